/*
 * Holds one question category: its name, whether it is selected and its question entries; the two
 * int arguments are ignored.
 */
package app.ui;

import java.util.List;

public class ApplicationQuestionCategory {

    // Name of the category
    public String name;

    public boolean selected;

    public List<ListEntry> questions;

    public ApplicationQuestionCategory(int arg1,int arg2, String top, boolean mid, List<ListEntry> bottom) {
        this.name = top;
        this.selected = mid;
        this.questions = bottom;
    }
}
