package app.model;

public class OrderItem {
    public String title;
    public String subtitle;
    public String author;
    public String url;
    public int priority;

    /**
     * The id argument is not stored; the other arguments go to fields of the same name, and
     * priority is not range checked.
     */
    public OrderItem(String id, String title, String subtitle, String author, String url, int priority) {
        this.title = title;
        this.subtitle = subtitle;
        this.author = author;
        this.url = url;
        this.priority = priority;
    }
}
