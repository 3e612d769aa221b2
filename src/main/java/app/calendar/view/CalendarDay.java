/*
 * Pairs a date with the view that shows it.
 */
package app.calendar.view;

import android.view.View;

import java.util.Calendar;

public class CalendarDay {
    public View dayView;
    public Calendar date;

    /**
     * Matches on date against another CalendarDay or a bare Calendar, so date must be non-null;
     * any other object falls back to identity.
     */
    @Override
    public boolean equals(Object object) {
        if (object instanceof CalendarDay) {
            return date.equals(((CalendarDay) object).date);
        } else if (object instanceof Calendar) {
            return date.equals((Calendar) object);
        } else {
            return super.equals(object);
        }
    }

    public CalendarDay(View dayView, Calendar date) {
        this.dayView = dayView;
        this.date = date;
    }

    /**
     * Leaves dayView null.
     */
    public CalendarDay(Calendar date) {
        this.date = date;
    }
}
