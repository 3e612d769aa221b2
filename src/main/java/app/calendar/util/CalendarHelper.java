/*
 * Static helpers for a month-grid calendar view and for choosing which launcher component of the
 * app is enabled. styleDayCell and styleSelectedDay read colors from a CalendarModel, fall back to
 * color resources when a color field is 0, and pass the result to applyDayStyle, which sets
 * typeface, text color and background on the day's TextView. Matching a cell against today or the
 * disabled days uses Calendar.equals, so callers build those Calendars with getToday or clearTime,
 * which zero the time of day first. getDaysInRange orders two Calendars and delegates to
 * getDaysBetween, which lists the days strictly between them. formatMonthYear builds a header
 * label, isDateInPast parses a fixed-pattern timestamp string, and setLauncherIcon maps a stored
 * logo id onto component enable and disable calls.
 */
package app.calendar.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.PreferenceStore;

import app.util.ViewUtils;

import app.calendar.CalendarDecorator;

import app.calendar.view.CalendarModel;

import com.annimon.stream.Stream;

import com.brilevo.empower.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.Locale;

/**
 * Holds no fields, and every member is static, so calls share nothing except the CalendarModel,
 * Context and Calendars passed in.
 */
public class CalendarHelper {

    public static boolean checkEvents(Calendar day, CalendarModel monthView) {
        // With no decorators and the header hidden there is nothing to scan, so the method returns
        // before a stream is built over the list.
        if (monthView.decorators == null && !monthView.showHeader)
            return false;

        // Walks the decorators without acting on a match, so the result is always false.
        Iterator<? extends CalendarDecorator> events = Stream.of(monthView.decorators).iterator();
        while (events.hasNext())
            events.next().calendar.equals(day);

        return false;
    }

    /**
     * The branches are tried in order, so a cell that is both today and listed in disabledDays
     * gets today's bold style. today.equals(calendar) and disabledDays.contains(calendar) both
     * rely on Calendar.equals, which compares the instant and the calendar settings, so every
     * Calendar involved must carry identical time fields, for example all cleared by clearTime.
     */
    public static void styleDayCell(Calendar calendar, Calendar today, TextView dayLabel, CalendarModel view) {
        if (today.equals(calendar)) {
            int tc = view.todayColor;
            // A stored color of 0 counts as unset and falls back to the default color resource,
            // which also means a fully transparent ARGB value of 0 cannot be chosen through this
            // field.
            if (tc == 0)
                tc = ContextCompat.getColor(view.context, R.color.defaultColor);
            // Bold marks today. The transparent background replaces any background left by earlier
            // styling, such as the selected-day circle set by styleSelectedDay.
            applyDayStyle(dayLabel,
                    tc,
                    Typeface.BOLD,
                    R.drawable.background_transparent);
        } else if (checkEvents(calendar, view)) {
        } else if (view.disabledDays.contains(calendar)) {
            // Disabled days use disabledDayColor, or the next-month day color resource when that
            // field is 0, and keep normal weight.
            int dc = view.disabledDayColor;
            if (dc == 0)
                dc = ContextCompat.getColor(view.context, R.color.nextMonthDayColor);
            applyDayStyle(dayLabel,
                    dc,
                    Typeface.NORMAL,
                    R.drawable.background_transparent);
        } else {
            // Every other day uses dayColor, or the current-month day color resource when that
            // field is 0.
            int cmd = view.dayColor;
            if (cmd == 0)
                cmd = ContextCompat.getColor(view.context, R.color.currentMonthDayColor);
            applyDayStyle(dayLabel,
                    cmd,
                    Typeface.NORMAL,
                    R.drawable.background_transparent);
        }
    }

    /**
     * Text color falls back to white when selectedTextColor is 0, and the text is set to normal
     * weight with the circle selector drawable as its background.
     */
    public static void styleSelectedDay(TextView dayLabel, CalendarModel view) {
        int sdy = view.selectedTextColor;
        if (sdy == 0)
            sdy = ContextCompat.getColor(view.context, android.R.color.white);
        applyDayStyle(dayLabel,
                sdy,
                Typeface.NORMAL,
                R.drawable.background_color_circle_selector);
        // This step has to come after applyDayStyle, because getBackground below must return the
        // circle drawable that setBackgroundResource has just installed.
        int dayBg = view.selectedDayColor;
        if (dayBg == 0)
            dayBg = ContextCompat.getColor(view.context, R.color.defaultColor);

        // MULTIPLY multiplies each pixel of the drawable by dayBg channel by channel, so white
        // areas take dayBg's color and transparent areas stay transparent.
        dayLabel.getBackground().setColorFilter(
                dayBg, PorterDuff.Mode.MULTIPLY);
    }

    // Enables the launcher alias that matches the program logo and disables the others.
    public static void setLauncherIcon(Context context) {
        // The id comes from PreferenceStore. A value of 0 is handled here, before the switch, and
        // selects the default component.
        int logo = PreferenceStore.getProgramLogoId(context);
        if (logo == 0) {
            // For id 0 the first call passes 1 and the next ten calls pass 2, the same value the
            // direct PackageManager call below uses for disabling. Every branch of the method
            // follows this pattern of one 1 and ten 2s.
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 1, 1);
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
            ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
            // This call goes to PackageManager directly rather than through ViewUtils. State 2 is
            // COMPONENT_ENABLED_STATE_DISABLED and flag 1 is DONT_KILL_APP, so the change does not
            // kill the running process.
            context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
            return;
        }
        // The id is read a second time for the switch. Several ids share one branch through
        // fall-through labels, and any id that is not listed reaches default.
        switch (PreferenceStore.getProgramLogoId(context)) {
            // Id 1 selects the Miami component, which is the same result that ids 31, 41 and 46
            // produce further down.
            case 1:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            // Each branch has the same shape: one of the eleven component names gets 1 and the
            // other ten get 2. Adding a new component therefore means adding a disable call for it
            // to every branch, including the id 0 block above, or it will be left in whatever
            // state it had before.
            case 25:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            case 29:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            // Id 48 selects the StLouis component.
            case 48:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            // Ids 35 and 40 both select Baltimore, which is a different component from
            // BaltimoreCounty, selected by id 42.
            case 35:
            case 40:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            // Ids 37, 52 and 60 select the Oyc component.
            case 37:
            case 52:
            case 60:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            // Ids 32, 33 and 123 select Detroit, the same outcome as ids 55, 56, 58, 59 and 61.
            case 32:
            case 33:
            case 123:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            case 42:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            case 31:
            case 41:
            case 46:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            case 50:
            case 125:
            case 126:
                // This is the only branch that sets the Chicago component through ViewUtils, and
                // it passes 1. Every other branch disables Chicago with a direct PackageManager
                // call.
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Chicago", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                return;
            case 36:
            case 38:
            case 53:
                // Ids 36, 38 and 53 select the Newark component.
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            case 55:
            case 56:
            case 58:
            case 59:
            case 61:
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", context.getPackageManager(), 1, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", context.getPackageManager(), 2, 1);
                ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", context.getPackageManager(), 2, 1);
                context.getPackageManager().setComponentEnabledSetting(new ComponentName("com.brilevo.empower", "com.brilevo.empower.Chicago"), 2, 1);
                return;
            // Unlisted ids, negative ones included, make no calls at all, so every component keeps
            // the state it had before.
            default:
                return;
        }
    }

    /**
     * Returns true only when the parsed instant is strictly earlier than the current time. An
     * equal instant, a later one, or text that fails to parse all give false.
     */
    public static boolean isDateInPast(String date_string) {

        // The pattern takes an abbreviated month, the day, a four-digit year, and a 12-hour time
        // with seconds and an AM/PM marker. Month names and the marker are read in English, as the
        // server writes them, and the time in the device's default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy, h:mm:ss a", Locale.ENGLISH);
        try {
            // DateFormat.parse(String) throws ParseException when the start of the text does not
            // match the pattern, but it ignores any characters after a successful match. The
            // default lenient mode also rolls out-of-range fields over, so a day of 32 moves into
            // the next month.
            Date givenDate = dateFormat.parse(date_string);
            System.out.println("Given" + givenDate);

            // Date.compareTo compares epoch milliseconds, so once the string is parsed, the zone
            // used to read "now" no longer affects the result.
            Date currentDate = Calendar.getInstance().getTime();
            System.out.println("Current" + currentDate);

            // The result is negative when givenDate is earlier, 0 when the two are equal, and
            // positive when givenDate is later.
            int receivedint = givenDate.compareTo(currentDate);
            System.out.println("Received" + receivedint);
            if (receivedint < 0) {
                return true;
            }

        } catch (ParseException e) {
            // A parse failure is only printed. Execution then falls through to false, so a caller
            // cannot tell a malformed string apart from a future time.
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns midnight at the start of the current day in the default zone, which is the form the
     * equality checks in styleDayCell expect.
     */
    public static Calendar getToday() {
        Calendar t = Calendar.getInstance();
        clearTime(t);
        return t;
    }

    /**
     * Lists the days strictly between start and end, each at start's time of day. For example,
     * start at 00:00 on day 1 and end at 12:00 on day 5 are 4 days 12 hours apart, so dayDiff is
     * 4, i runs over 1, 2 and 3, and the list holds days 2, 3 and 4.
     */
    public static ArrayList<Calendar> getDaysBetween(Date start, Date end) {
        ArrayList<Calendar> resultList = new ArrayList<Calendar>();

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(start);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(end);
        // When end is not after start, timeDiff is zero or negative, dayDiff is at most 0, and the
        // loop never runs, which leaves the list empty.
        long timeDiff = endCal.getTimeInMillis() - startCal.getTimeInMillis();
        // toDays truncates toward zero, so any span under 24 hours gives 0. A span that crosses a
        // 23-hour day is cut to one day fewer: 47 hours gives 1, not 2.
        long dayDiff = TimeUnit.MILLISECONDS.toDays(timeDiff);

        for (int i = 1; i < dayDiff; i++) {
            // The clone gives each entry its own Calendar. Shifting startCal itself would move
            // every entry together.
            Calendar c = (Calendar) startCal.clone();
            resultList.add(c);
            // The shift happens after the list add, but the list holds the same object, so the
            // stored entry still receives it. Calendar.add with DATE carries over month and year
            // boundaries.
            c.add(Calendar.DATE, i);
        }
        return resultList;
    }

    /**
     * Accepts the two ends in either order and returns the days strictly between them.
     */
    public static ArrayList<Calendar> getDaysInRange(Calendar dateInput1, Calendar dateInput2) {
        // Putting the earlier date first keeps timeDiff positive. Equal inputs fail before, take
        // the second call, and yield an empty list.
        if (dateInput2.before(dateInput1))
            return getDaysBetween(dateInput2.getTime(), dateInput1.getTime());
        return getDaysBetween(dateInput1.getTime(), dateInput2.getTime());
    }

    public static String formatMonthYear(Context context, Calendar cal) {
        String[] months = context.getResources().getStringArray(R.array.material_calendar_months_array);
        // Calendar.MONTH is zero-based with January as 0, so the array must hold twelve names
        // starting at January. A shorter array throws ArrayIndexOutOfBoundsException for the later
        // months.
        String monthName = months[cal.get(Calendar.MONTH)];
        int year = cal.get(Calendar.YEAR);
        // %s prints the int year through toString, with no digit grouping. Two spaces separate the
        // month name from the year.
        String text = String.format("%s  %s", monthName, year);
        return text;
    }

    /**
     * A null TextView is ignored, so callers can style a cell that has no label without checking
     * first.
     */
    public static void applyDayStyle(TextView tv, int color, int style, int bgResource) {
        if (tv == null)
            return;
        // With a null typeface, TextView falls back to the default font family in the requested
        // style, which replaces any custom font previously set on the label.
        tv.setTypeface(null, style);
        tv.setTextColor(color);
        // bgResource is a drawable resource id, and setting it replaces the previous background
        // drawable outright, together with any color filter that was applied to it.
        tv.setBackgroundResource(bgResource);
    }

    /**
     * Mutates the given Calendar in place and returns nothing. A null argument is skipped.
     */
    public static void clearTime(Calendar cal) {
        if (cal != null) {
            // HOUR_OF_DAY is used rather than HOUR, because setting HOUR to 0 on a PM time would
            // land on noon instead of midnight.
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        }
    }
}
