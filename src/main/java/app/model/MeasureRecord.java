package app.model;

public class MeasureRecord {
    public int width;
    public int height;
    public int depth;
    public double weight;
    public String material;
    public String finish;

    /**
     * The RTL flag is accepted but not stored; dimensions and weight are kept as given, without
     * range checks.
     */
    public MeasureRecord(int width, int height, int depth, double weight, String material, String finish, boolean RTL) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.weight = weight;
        this.material = material;
        this.finish = finish;
    }
}
