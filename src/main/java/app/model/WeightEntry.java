package app.model;

public class WeightEntry {
    public int index;
    public String word;
    public double score;

    /**
     * Stores index, word and score as given, without range or null checks.
     */
    public WeightEntry(int index, String word, double score) {
        this.index = index;
        this.word = word;
        this.score = score;
    }
}
