package app.ui;

import android.view.View;

import app.model.HoursEntry;

/**
 * Click handler that flips the expanded flag of the item at the captured position and redraws the
 * list.
 */
public class MessageStarToggleListener implements View.OnClickListener {

    public final CoachHoursAdapter adapter;

    public final int position;

    public final HoursEntry setting;

    public MessageStarToggleListener(CoachHoursAdapter adapter, HoursEntry entry, int i) {
        this.adapter = adapter;
        this.setting = entry;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The new value negates the captured entry's flag, so false becomes true, and it is
        // written to the adapter item at this position.
        this.adapter.items.get(position).expanded = !setting.expanded;
        // notifyDataSetChanged rebinds every row, not just this one.
        this.adapter.notifyDataSetChanged();
    }
}
