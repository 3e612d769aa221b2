package app.model;

public class CounterRecord {
    public String label;
    public int min;
    public int max;
    public int step;
    public int value;
    public int limit;

    /**
     * No ordering is enforced: value may lie outside min to max, and step may be zero or negative.
     */
    public CounterRecord(String label, int min, int max, int step, int value, int limit) {
        this.label = label;
        this.min = min;
        this.max = max;
        this.step = step;
        this.value = value;
        this.limit = limit;
    }
}
