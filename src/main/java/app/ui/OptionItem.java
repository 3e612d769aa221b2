/*
 * Holds one selectable option: three text fields, an integer id and a selected flag, all public
 * and changeable after construction.
 */
package app.ui;

public class OptionItem {

    public String title;
    public String subtitle;
    public String detail;
    public int id;
    public boolean selected;

    public OptionItem(String title, String subtitle, String detail, int id, boolean selected) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.id = id;
        this.selected = selected;
    }
}
