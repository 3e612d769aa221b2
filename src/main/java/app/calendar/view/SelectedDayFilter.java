package app.calendar.view;

/**
 * Keeps CalendarDay items whose date appears in the model's selectedDays, matched with
 * Calendar.equals through List.contains.
 */
public final class SelectedDayFilter implements com.annimon.stream.function.Predicate {
    public final CalendarModel calendar;

    @Override
    public final boolean test(Object object) {
        return calendar.selectedDays.contains(((CalendarDay) object).date);
    }

    public SelectedDayFilter(CalendarModel calendar) {
        this.calendar = calendar;
    }
}
