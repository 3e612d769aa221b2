/*
 * Holds one announcement's text in a public field.
 */
package app.model;

public class Announcement {
    public String text;

    public Announcement(String text) {
        this.text = text;
    }
}
