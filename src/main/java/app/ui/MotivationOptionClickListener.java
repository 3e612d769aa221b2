/*
 * Handles a click on a motivation option by recording the option's position and id on the
 * Motivation screen, then assigning or deleting it according to the row's checkbox.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.brilevo.empower.Motivation;

public class MotivationOptionClickListener implements View.OnClickListener {

    public final MotivationCellAdapter adapter;
    public final int position;
    public final MotivationCellAdapter.MotivationViewHolder holder;
    public final OptionItem item;

    public MotivationOptionClickListener(MotivationCellAdapter adapter, int position, MotivationCellAdapter.MotivationViewHolder holder, OptionItem item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Context context = this.adapter.context;
        // Clicks do nothing unless the adapter's context is a Motivation activity.
        if (context instanceof Motivation) {
            Motivation motivation = (Motivation) context;
            boolean checked = this.holder.checkBox.isChecked();
            // selectedIndex and selectedImageId are set first, so the no-argument assignMotivation
            // or deleteMotivation call runs while they hold this option's values.
            motivation.selectedIndex = this.position;
            motivation.selectedImageId = this.item.id;
            if (checked) {
                motivation.assignMotivation();
            } else {
                motivation.deleteMotivation();
            }
        }
    }
}
