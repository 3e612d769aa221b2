package app.ui;

import android.view.View;

import app.model.PageResult;

public class ToggleCheckListener implements View.OnClickListener {
    public final BudgetAdapter adapter;
    public final PageResult item;
    public final int index;

    public ToggleCheckListener(BudgetAdapter adapter, PageResult item, int index) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
    }

    @Override
    public void onClick(View v) {

        // The state is read from item but written to sections.get(index), so both must refer to
        // the same entry.
        if (item.active) {
            adapter.sections.get(index).active = false;
        } else {
            adapter.sections.get(index).active = true;
        }

        adapter.notifyDataSetChanged();
    }
}
