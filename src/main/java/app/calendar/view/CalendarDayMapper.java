package app.calendar.view;

import app.calendar.util.CalendarHelper;

import java.util.Calendar;

public final class CalendarDayMapper implements c.b.a.f.a_2 {
    public static final CalendarDayMapper INSTANCE = new CalendarDayMapper();

    /**
     * Wraps the argument itself, not a copy, in a CalendarDay whose dayView stays null.
     */
    @Override
    public final Object a(Object object) {
        Calendar date = (Calendar) object;
        CalendarHelper.clearTime(date);
        return new CalendarDay(date);
    }
}
