/*
 * Holds a title, subtitle and detail string set by the constructor.
 */
package app.ui;

public class InfoItem {
    public String detail;
    public String subtitle;
    public String title;

    public InfoItem(int i, int i2, int i3, String str, String str2, String str3) {
        this.title = str;
        this.subtitle = str2;
        this.detail = str3;
    }
}
