/*
 * Serializable holder for one list row. The constructor keeps its fourth, fifth and sixth int
 * arguments as id, count and type, and its three strings as title, subtitle and imageUrl.
 */
package app.ui;

import java.io.Serializable;

public class ListEntry implements Serializable {
    public int count;
    public int id;
    public String imageUrl;
    public String subtitle;
    public String title;
    public int type;

    public ListEntry(int i, int i2, int i3, int i4, int i5, int i6, String str, String str2, String str3) {
        this.id = i4;
        this.count = i5;
        this.type = i6;
        this.title = str;
        this.subtitle = str2;
        this.imageUrl = str3;
    }
}
