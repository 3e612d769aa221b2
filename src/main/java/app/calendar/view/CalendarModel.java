package app.calendar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.calendar.CalendarDecorator;
import app.calendar.config.CalendarRenderer;
import app.calendar.config.CalendarStyle;
import app.calendar.util.CalendarHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds a calendar's settings, colors and day lists as public mutable fields that other classes
 * read and write directly; only context is set by the constructor, so the rest keep Java defaults
 * until assigned.
 */
public class CalendarModel {
    public Context context;
    public boolean showHeader;
    public CalendarStyle dayStyle;
    public CalendarStyle headerStyle;
    public Drawable selectedBackground;
    public Drawable todayBackground;
    public int headerTextSize;
    public int headerPadding;
    public int dayTextSize;
    public int monthTextSize;
    /**
     * Set once, when the model is built.
     */
    public Calendar today = CalendarHelper.getToday();
    public Calendar minDate;
    public Calendar maxDate;
    public int dividerColor;
    public int weekdayColor;
    public int headerColor;
    public int borderColor;
    public int selectedTextColor;
    public int todayTextColor;
    public int dayColor;
    public int disabledDayColor;
    public int todayColor;
    public int selectedDayColor;
    public int cellPadding;
    public int rowSpacing;
    public int columnSpacing;
    public boolean enabled;
    /**
     * The lists start empty rather than null.
     */
    public List<CalendarDecorator> decorators = new ArrayList<>();
    /**
     * SelectedDayFilter compares these by Calendar.equals, so entries must match the day items'
     * dates exactly, time fields included.
     */
    public List<Calendar> selectedDays = new ArrayList<>();
    public List<Calendar> disabledDays = new ArrayList<>();
    public List<CalendarDay> dayItems = new ArrayList<>();
    public CalendarRenderer renderer;

    public CalendarModel(Context context) {
        this.context = context;
    }
}
