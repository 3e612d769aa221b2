package app.model;

/**
 * Mutable string pair; neither key nor value is checked for null.
 */
public class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
