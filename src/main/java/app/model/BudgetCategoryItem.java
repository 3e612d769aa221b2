package app.model;

public class BudgetCategoryItem {
    public int itemId;
    public String name;
    public double value;

    /**
     * Stores itemId, name and value as given, without range or null checks.
     */
    public BudgetCategoryItem(int itemId, String name, double value) {
        this.itemId = itemId;
        this.name = name;
        this.value = value;
    }
}
