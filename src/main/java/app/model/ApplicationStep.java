package app.model;

public class ApplicationStep {
    public String label;
    public boolean done;

    /**
     * The year argument is accepted but not stored; only label and done are kept.
     */
    public ApplicationStep(String label, int year, boolean done) {
        this.label = label;
        this.done = done;
    }
}
