package app.model;

public class PairRecord {
    public String first;
    public String second;

    /**
     * Both strings are stored as given, so either may be null.
     */
    public PairRecord(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
