package app.model;

public class BudgetItem {
    public int id;
    public int itemId;
    public int categoryId;
    public double value;
    public String itemName;
    public String categoryName;

    /**
     * The RTL flag is accepted but not stored; the ids, value and names are kept as given, without
     * range checks.
     */
    public BudgetItem(int id, int itemId, int categoryId, double value, String itemName, String categoryName, boolean RTL) {
        this.id = id;
        this.itemId = itemId;
        this.categoryId = categoryId;
        this.value = value;
        this.itemName = itemName;
        this.categoryName = categoryName;
    }
}
