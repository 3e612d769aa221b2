package app.model;

public class ProductDetail {
    public String name;
    public String alias;
    public String description;
    public String category;
    public String brand;
    public String model;

    /**
     * Only the six string fields are kept; quantity and sortOrder are accepted but dropped, so
     * nothing can read them back.
     */
    public ProductDetail(String name, String alias, String description, String category, String brand, String model, int quantity, int sortOrder) {
        this.name = name;
        this.alias = alias;
        this.description = description;
        this.category = category;
        this.brand = brand;
        this.model = model;
    }
}
