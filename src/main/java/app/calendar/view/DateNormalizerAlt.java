package app.calendar.view;

import app.calendar.util.CalendarHelper;

import java.util.Calendar;

/**
 * Does exactly what DateNormalizer does: runs CalendarHelper.clearTime on the given Calendar and
 * returns the same instance.
 */
public final class DateNormalizerAlt implements com.annimon.stream.function.Function {
    public static final DateNormalizerAlt INSTANCE = new DateNormalizerAlt();

    @Override
    public final Object apply(Object object) {
        Calendar date = (Calendar) object;
        CalendarHelper.clearTime(date);
        return date;
    }
}
