package app.calendar.config;

/**
 * Text style of the day or header labels. The calendar draws with its defaults, so nothing is read
 * from it yet.
 */
public class CalendarStyle {
}
