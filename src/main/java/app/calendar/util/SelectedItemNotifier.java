/*
 * Reports a settled selection after LoopHandler posts it: reads the LoopView's selected item and,
 * unless it is -1, passes the picker's own loopView selection to its loopListener. The adapter
 * must be a LoopPickerAdapter, and a null adapter throws from requireNonNull.
 */
package app.calendar.util;

import android.util.Log;

import com.brilevo.empower.helper.LoopView;

import java.util.Objects;

public final class SelectedItemNotifier implements Runnable {
    public final LoopView loopView;

    @Override
    public final void run() {
        PickerAdapter adapter = this.loopView.pickerAdapter;
        int selectedItem = this.loopView.getSelectedItem();
        LoopPickerAdapter pickerAdapter = (LoopPickerAdapter) adapter;
        Objects.requireNonNull(pickerAdapter);
        Log.d("I am ", "Here");
        if (selectedItem != -1) {
            PickerView picker = pickerAdapter.picker;
            if (picker.loopListener != null) {
                int current = picker.loopView.getSelectedItem();
                picker.loopListener.onItemSelected(current);
            }
        }
    }

    public SelectedItemNotifier(LoopView loopView) {
        this.loopView = loopView;
    }
}
