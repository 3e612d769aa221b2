package app.model;

public class NameHolder {
    public String text;

    /**
     * Stores the text as given, with no null or empty check.
     */
    public NameHolder(String text) {
        this.text = text;
    }
}
