package app.model;

public class SessionRecord {
    public String name;
    public String label;
    public String code;

    /**
     * Keeps name, label and code; id, type and extra are accepted but not stored.
     */
    public SessionRecord(int id, int type, String name, String label, String code, String extra) {
        this.name = name;
        this.label = label;
        this.code = code;
    }
}
