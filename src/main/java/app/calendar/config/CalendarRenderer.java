package app.calendar.config;

import app.calendar.CalendarDecorator;

/**
 * Told when a day of the calendar is tapped. The method has a default, so a listener overrides it
 * only when it cares.
 */
public interface CalendarRenderer {
    /**
     * day holds the tapped date and the drawable it is marked with, 0 when it has none.
     */
    default void onDayClick(CalendarDecorator day) {
    }
}
