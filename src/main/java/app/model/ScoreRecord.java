package app.model;

public class ScoreRecord {
    public int x;
    public int y;
    public String text;

    /**
     * Coordinates and text are stored as given; x and y have no bounds check.
     */
    public ScoreRecord(int x, int y, String text) {
        this.x = x;
        this.y = y;
        this.text = text;
    }

}
