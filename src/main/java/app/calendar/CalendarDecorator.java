package app.calendar;

import app.calendar.util.CalendarHelper;

import java.util.Calendar;

/**
 * One marked day of the calendar: the day and the drawable shown under its number.
 */
public class CalendarDecorator {
    public Calendar calendar;
    public int drawable;

    /**
     * The day is moved to midnight, so it equals the day cell it belongs to whatever time of day
     * it was given with.
     */
    public CalendarDecorator(Calendar calendar, int drawable) {
        CalendarHelper.clearTime(calendar);
        this.calendar = calendar;
        this.drawable = drawable;
    }
}
