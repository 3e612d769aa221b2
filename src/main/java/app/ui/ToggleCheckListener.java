/*
 * Click listener that flips the expanded flag of the BudgetAdapter section at the stored index,
 * then redraws the whole list with notifyDataSetChanged.
 */
package app.ui;

import android.view.View;

import app.model.BudgetCategory;

public class ToggleCheckListener implements View.OnClickListener {
    public final BudgetAdapter adapter;
    public final BudgetCategory item;
    public final int index;

    public ToggleCheckListener(BudgetAdapter adapter, BudgetCategory item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v) {

        // The test reads the held item but writes to adapter.sections.get(index). The two agree
        // only while item is the object at that index.
        if (item.expanded) {
            adapter.sections.get(index).expanded = false;
        } else {
            adapter.sections.get(index).expanded = true;
        }

        adapter.notifyDataSetChanged();
    }
}
