package app.model;

public class FlagRecord {
    public String label;
    public boolean selected;

    /**
     * The year argument is accepted but not stored; only label and selected are kept.
     */
    public FlagRecord(String label, int year, boolean selected) {
        this.label = label;
        this.selected = selected;
    }
}
