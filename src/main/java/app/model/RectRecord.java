package app.model;

public class RectRecord {
    public String label;
    public String unit;
    public double left;
    public double top;
    public double right;
    public double bottom;

    /**
     * Edges are stored as given, so left need not be less than right and top need not be less than
     * bottom.
     */
    public RectRecord(String label, String unit, double left, double top, double right, double bottom) {
        this.label = label;
        this.unit = unit;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
