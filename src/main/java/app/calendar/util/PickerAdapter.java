package app.calendar.util;

/**
 * Marker type for the object a LoopView notifies once a selection settles.
 */
public interface PickerAdapter {
}
