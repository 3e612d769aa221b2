package app.model;

public class ContactEntry {
    public int count;
    public String summary;
    public int size;
    public String icon;
    public String color;

    /**
     * Stores all five arguments as given; count and size are not range checked.
     */
    public ContactEntry(int count, String summary, int size, String icon, String color) {
        this.count = count;
        this.summary = summary;
        this.size = size;
        this.icon = icon;
        this.color = color;
    }
}
