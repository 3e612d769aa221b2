package app.model;

public class UserProfile {
    public int level;
    public String label;
    public String hint;
    public boolean enabled;

    /**
     * Argument order differs from field order: enabled comes before hint here.
     */
    public UserProfile(int level, String label, boolean enabled, String hint) {
        this.level = level;
        this.label = label;
        this.hint = hint;
        this.enabled = enabled;
    }
}
