/*
 * Click listener that flips the expanded flag of the StudentHoursAdapter cell at the stored index,
 * then refreshes every row with notifyDataSetChanged.
 */
package app.ui;

import android.view.View;

import app.model.HoursEntry;

public class ToggleSecureListener implements View.OnClickListener {
    public final StudentHoursAdapter adapter;
    public final HoursEntry setting;
    public final int index;

    public ToggleSecureListener(StudentHoursAdapter adapter, HoursEntry setting, int index) {
        this.adapter = adapter;
        this.setting = setting;
        this.index = index;
    }

    @Override
    public void onClick(View v) {

        // The condition reads the held setting but the write goes to adapter.cells.get(index).
        // They match only while setting is the entry stored at that index.
        if (setting.expanded) {
            adapter.cells.get(index).expanded = false;
        } else {
            adapter.cells.get(index).expanded = true;
        }

        adapter.notifyDataSetChanged();
    }
}
