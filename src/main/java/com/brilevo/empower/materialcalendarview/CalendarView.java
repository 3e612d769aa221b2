/*
 * Builds a month calendar in code: a header row with arrows and a month label, a row of weekday
 * names, and a pager whose pages are month grids. Page numbers map to months through monthOf,
 * counted from the month of properties.today at the middle page. Each page has a seven-column grid
 * fed by a MonthDayAdapter covering 42 consecutive days. setEvents swaps the decorator list, and
 * getItemPosition returning POSITION_NONE makes the pager rebuild its pages, so cells look markers
 * up again through eventOf. Taps on a cell go to properties.renderer.
 */
package com.brilevo.empower.materialcalendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.calendar.CalendarDecorator;
import app.calendar.config.CalendarRenderer;
import app.calendar.util.CalendarHelper;
import app.calendar.view.CalendarDay;
import app.calendar.view.CalendarModel;

import com.brilevo.empower.R;
import com.brilevo.empower.materialcalendarview.extensions.CalendarGridView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar: a header with the month name and arrows, the weekday names, and a pager of month
 * grids. Each page is one month; the page in the middle of the pager is the current month.
 */
public class CalendarView extends LinearLayout {
    /**
     * Pages in the pager, so about a hundred years either side of the current month.
     */
    private static final int CALENDAR_SIZE = 2401;
    /**
     * Page 1200 shows the current month; page p shows the month p - 1200 away from it.
     */
    private static final int FIRST_VISIBLE_PAGE = CALENDAR_SIZE / 2;
    /**
     * Six weeks always fit a month: a 31-day month whose 1st falls on the last weekday spans 6 +
     * 31 = 37 cells, more than five rows.
     */
    private static final int ROWS = 6;
    /**
     * Also fixes the pager height at 6 × 44 = 264 dp.
     */
    private static final int CELL_HEIGHT_DP = 44;

    public ViewPager viewPager;
    /**
     * Holds today, the decorators and the click renderer that the pages read each time they build
     * cells.
     */
    public CalendarModel properties;
    private TextView monthLabel;

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        properties = new CalendarModel(context);
        properties.showHeader = true;

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow(context, "<");
        monthLabel = new TextView(context);
        monthLabel.setGravity(Gravity.CENTER);
        monthLabel.setTypeface(null, Typeface.BOLD);
        monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        TextView next = arrow(context, ">");
        header.addView(previous);
        // The zero width with weight 1 makes the label take all space left between the arrows.
        header.addView(monthLabel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout weekdays = new LinearLayout(context);
        weekdays.setOrientation(HORIZONTAL);
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int firstDay = Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            // getShortWeekdays is indexed by the Calendar day constants 1 to 7, and index 0 is
            // never used. The formula starts the row at firstDay. With firstDay 2, i = 0 gives
            // index 2 and i = 6 gives (1 + 6) % 7 + 1 = 1, so the row wraps round to the first
            // constant.
            name.setText(names[(firstDay - 1 + i) % 7 + 1]);
            weekdays.addView(name, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekdays, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new MonthPagerAdapter());
        viewPager.setCurrentItem(FIRST_VISIBLE_PAGE);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and arrow taps alike, so the label always follows the page.
                showMonthName();
            }
        });
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ROWS * CELL_HEIGHT_DP)));

        // Moves one page with animation; the page change listener then updates the label.
        previous.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true));
        next.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true));
        showMonthName();
    }

    private TextView arrow(Context context, String text) {
        TextView arrow = new TextView(context);
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        arrow.setPadding(dp(16), dp(8), dp(16), dp(8));
        return arrow;
    }

    private int dp(int value) {
        // The pixel value is truncated towards zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void showMonthName() {
        monthLabel.setText(CalendarHelper.formatMonthYear(getContext(), getCurrentPageDate()));
    }

    /**
     * The listener is told of every tapped day, marked or not.
     */
    public void setOnDayClickListener(CalendarRenderer listener) {
        properties.renderer = listener;
    }

    /**
     * The first day of the month shown, at midnight.
     */
    public Calendar getCurrentPageDate() {
        return monthOf(viewPager.getCurrentItem());
    }

    /**
     * Replaces the marked days and redraws the pages; each marked day shows its drawable.
     */
    public void setEvents(List<CalendarDecorator> events) {
        // Copies the list, so later changes to the caller's list do not reach the cells.
        properties.decorators = new ArrayList<>(events);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null) {
            // Combined with POSITION_NONE, this makes every live page be recreated with the new
            // decorators.
            adapter.notifyDataSetChanged();
        }
    }

    private Calendar monthOf(int page) {
        // The clone keeps properties.today unchanged. Setting day 1 before adding months avoids
        // clamping to shorter months: from today 15 March, page 1201 gives 1 April.
        Calendar month = (Calendar) properties.today.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, page - FIRST_VISIBLE_PAGE);
        return month;
    }

    private CalendarDecorator eventOf(Calendar day) {
        // The first matching decorator wins when two share a date. Comparing YEAR and DAY_OF_YEAR
        // ignores the time of day, and decorators with no calendar are skipped.
        for (CalendarDecorator event : properties.decorators) {
            if (event.calendar != null
                    && event.calendar.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && event.calendar.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                return event;
            }
        }
        return null;
    }

    private class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return CALENDAR_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after setEvents, so the new markers show.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fresh grid and adapter are built each time the pager needs this page.
            CalendarGridView grid = new CalendarGridView(getContext(), null);
            grid.setNumColumns(7);
            grid.setAdapter(new MonthDayAdapter(monthOf(position)));
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Six weeks of days, starting on the first day of the week that holds the 1st of the month.
     */
    private class MonthDayAdapter extends BaseAdapter {
        private final List<CalendarDay> days = new ArrayList<>();
        /**
         * A 42-day window spans at most three consecutive months, so comparing only the month
         * number is enough to tell days of this month from neighbours.
         */
        private final int month;

        MonthDayAdapter(Calendar firstOfMonth) {
            month = firstOfMonth.get(Calendar.MONTH);
            Calendar day = (Calendar) firstOfMonth.clone();
            // Counts the days from the week's first day to the 1st. If the 1st is Wednesday (4)
            // and weeks start Sunday (1), lead is 3. Adding 7 keeps it non-negative: Sunday with a
            // Monday start gives (1 - 2 + 7) % 7 = 6.
            int lead = (day.get(Calendar.DAY_OF_WEEK) - day.getFirstDayOfWeek() + 7) % 7;
            day.add(Calendar.DAY_OF_MONTH, -lead);
            for (int i = 0; i < ROWS * 7; i++) {
                // Each cell gets its own copy because day keeps being advanced.
                days.add(new CalendarDay((Calendar) day.clone()));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        @Override
        public int getCount() {
            return days.size();
        }

        @Override
        public Object getItem(int position) {
            return days.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            final CalendarDay item = days.get(position);
            final Calendar day = item.date;

            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.setMinimumHeight(dp(CELL_HEIGHT_DP));
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            ImageView marker = new ImageView(context);
            cell.addView(label, new LayoutParams(dp(28), dp(24)));
            cell.addView(marker, new LayoutParams(dp(8), dp(8)));
            // Points the day at the cell built most recently for it.
            item.dayView = cell;

            if (day.get(Calendar.MONTH) == month) {
                // Days of this month are styled by the helper against today; days of the
                // neighbouring months get the next-month colour and a transparent background.
                CalendarHelper.styleDayCell(day, properties.today, label, properties);
            } else {
                CalendarHelper.applyDayStyle(label, ContextCompat.getColor(context, R.color.nextMonthDayColor),
                        Typeface.NORMAL, R.drawable.background_transparent);
            }
            final CalendarDecorator event = eventOf(day);
            if (event != null) {
                // Only marked days get an image; on other days the 8 dp marker stays empty and
                // only holds space.
                marker.setImageResource(event.drawable);
            }
            cell.setOnClickListener(v -> {
                if (properties.renderer != null) {
                    // Unmarked days still reach the listener, as a new decorator with drawable 0
                    // and a copy of the date, so the listener cannot change this cell's date.
                    properties.renderer.onDayClick(event != null ? event : new CalendarDecorator((Calendar) day.clone(), 0));
                }
            });
            return cell;
        }
    }
}
