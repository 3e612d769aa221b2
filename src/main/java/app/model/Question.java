package app.model;

public class Question {
    public int id;
    public String options;
    public String text;

    /**
     * The status argument is not stored; only id, options and text are kept.
     */
    public Question(int status, int id, String options, String text) {
        this.id = id;
        this.options = options;
        this.text = text;
    }
}
