package app.model;

public class TutorialSlide {
    public String title;
    public String description;
    public String imagePath;

    /**
     * Keeps title, description and imagePath; id, type and extra are accepted but not stored.
     */
    public TutorialSlide(int id, int type, String title, String description, String imagePath, String extra) {
        this.title = title;
        this.description = description;
        this.imagePath = imagePath;
    }
}
