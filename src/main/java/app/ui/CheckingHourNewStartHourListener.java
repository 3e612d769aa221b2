/*
 * Handles a start hour picked on the CheckingHourNew screen. It stores the zero-based index plus
 * one as startHour, so index 0 gives hour 1. It then sends the same start/end text summary as the
 * day listener through ViewUtils.logAndRestart and ViewUtils.log. The end fields are left
 * unchanged.
 */
package app.ui;

import android.util.Log;

import com.brilevo.empower.CheckingHourNew;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;

public class CheckingHourNewStartHourListener implements OnItemSelectedListener {
    public final CheckingHourNew checkingHour;

    public CheckingHourNewStartHourListener(CheckingHourNew checkingHour) {
        this.checkingHour = checkingHour;
    }

    @Override
    public void onItemSelected(int index) {
        checkingHour.startHour = index+1;
        Log.d("Test","sss" + index);
        // Builds the same space-separated start/end summary as CheckingHourNewDayListener for the
        // ViewUtils helpers.
        StringBuilder t = ViewUtils.logAndRestart(new StringBuilder().append(checkingHour.startYear).append(" ").append(checkingHour.startMonth).append(" ")
                .append(checkingHour.startDate).append(" ").append(checkingHour.startDate).append(" ").append(checkingHour.startHour).append(" ")
                .append(checkingHour.startMinute).append(" "), checkingHour.startAmPm, "Start")
                .append(checkingHour.endHour).append(" ").append(checkingHour.endMinute).append(" ");
        // The builder returned by logAndRestart, now holding the end fields, goes to ViewUtils.log
        // with the end AM/PM value and an "End" label.
        ViewUtils.log(t, checkingHour.endAmPm, "End");
    }
}
