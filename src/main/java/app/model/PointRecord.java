package app.model;

public class PointRecord {
    public int row;
    public int column;
    public double ratio;
    public String tag;

    /**
     * label, minRatio and maxRatio are dropped, and ratio is not clamped to them.
     */
    public PointRecord(int row, int column, String label, double ratio, double minRatio, double maxRatio, String tag) {
        this.row = row;
        this.column = column;
        this.ratio = ratio;
        this.tag = tag;
    }
}
