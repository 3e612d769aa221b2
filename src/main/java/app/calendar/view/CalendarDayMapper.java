package app.calendar.view;

import app.calendar.util.CalendarHelper;

import java.util.Calendar;

/**
 * Turns a Calendar into a CalendarDay after passing it through CalendarHelper.clearTime; the same
 * instance is wrapped, with no copy made here.
 */
public final class CalendarDayMapper implements com.annimon.stream.function.Function {
    public static final CalendarDayMapper INSTANCE = new CalendarDayMapper();

    @Override
    public final Object apply(Object object) {
        Calendar date = (Calendar) object;
        CalendarHelper.clearTime(date);
        return new CalendarDay(date);
    }
}
