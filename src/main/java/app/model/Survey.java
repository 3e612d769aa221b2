package app.model;

public class Survey {
    public String title;
    public int id;
    public boolean completed;

    /**
     * Stores title, id and completed as given; id may be negative.
     */
    public Survey(String title, int id, boolean completed) {
        this.title = title;
        this.id = id;
        this.completed = completed;
    }
}
