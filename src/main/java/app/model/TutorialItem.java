package app.model;

public class TutorialItem {
    public int tutorialId;
    public String title;
    public boolean completed;

    /**
     * Only tutorialId, title and completed are stored; the other six arguments are dropped.
     */
    public TutorialItem(int id, int typeId, int groupId, int tutorialId, String title, String description, int status, String extra, boolean completed) {
        this.tutorialId = tutorialId;
        this.title = title;
        this.completed = completed;
    }
}
