package app.model;

public class ReminderItem {
    public String title;
    public String message;
    public String footer;
    public int duration;
    public boolean repeat;

    /**
     * The date argument is stored in footer; no field here is named date.
     */
    public ReminderItem(String title, String message, String date, int duration, boolean repeat) {
        this.title = title;
        this.message = message;
        this.footer = date;
        this.duration = duration;
        this.repeat = repeat;
    }
}
