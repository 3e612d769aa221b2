package app.calendar.util;

/**
 * Links a PickerView's LoopView back to the PickerView, whose listener SelectedItemNotifier calls.
 */
public class LoopPickerAdapter implements PickerAdapter {
    public final PickerView picker;

    public LoopPickerAdapter(PickerView picker) {
        this.picker = picker;
    }
}
