package app.model;

public class StatusRecord {
    public String name;
    public int count;
    public boolean checked;

    /**
     * Stores name, count and checked as given; count may be negative.
     */
    public StatusRecord(String name, int count, boolean checked) {
        this.name = name;
        this.count = count;
        this.checked = checked;
    }
}
