/*
 * Callback that SelectedItemNotifier calls with the picker LoopView's selected index.
 */
package app.calendar.util;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
