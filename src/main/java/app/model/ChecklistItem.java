package app.model;

public class ChecklistItem {
    public int id;
    public String name;
    public String link;
    public boolean completed;

    /**
     * Argument order differs from field order: completed comes before link here.
     */
    public ChecklistItem(int id, String name, boolean completed, String link) {
        this.id = id;
        this.name = name;
        this.link = link;
        this.completed = completed;
    }
}
