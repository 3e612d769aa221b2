/*
 * Click handler that flips the completed flag of the checklist item at position and redraws the
 * list, but only while PreferenceStore.getChecklistItemsOn is true for the adapter's controller
 * activity.
 */
package app.ui;

import android.view.View;

public class ToggleItemClickListener implements View.OnClickListener {

    public final CheckListAdapter adapter;
    public final int position;

    public ToggleItemClickListener(CheckListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (PreferenceStore.getChecklistItemsOn(adapter.controller.getActivity())) {
            adapter.items.get(position).completed = adapter.items.get(position).completed ? false : true;
            // notifyDataSetChanged rebinds every row, not just the toggled one.
            adapter.notifyDataSetChanged();
        }
    }
}
