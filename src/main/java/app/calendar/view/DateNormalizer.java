package app.calendar.view;

import app.calendar.util.CalendarHelper;

import java.util.Calendar;

/**
 * Passes a Calendar through CalendarHelper.clearTime and returns that same instance, for use as a
 * stream mapping function.
 */
public final class DateNormalizer implements com.annimon.stream.function.Function {
    public static final DateNormalizer INSTANCE = new DateNormalizer();

    @Override
    public final Object apply(Object object) {
        Calendar date = (Calendar) object;
        CalendarHelper.clearTime(date);
        return date;
    }
}
