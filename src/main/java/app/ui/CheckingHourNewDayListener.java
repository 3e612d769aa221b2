/*
 * Handles a day picked on the CheckingHourNew screen. It converts the zero-based index to a
 * one-based day and stores it as both the start and end date, so index 4 gives day 5 for each. It
 * then builds a text summary of the screen's start and end fields and passes it through the
 * ViewUtils helpers.
 */
package app.ui;

import android.util.Log;

import com.brilevo.empower.CheckingHourNew;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;

public class CheckingHourNewDayListener implements OnItemSelectedListener {
    public final CheckingHourNew checkingHour;

    public CheckingHourNewDayListener(CheckingHourNew checkingHour) {
        this.checkingHour = checkingHour;
    }

    @Override
    public void onItemSelected(int index) {
        checkingHour.startDate = index+1;
        checkingHour.endDate = index+1;
        Log.d("Test","sss" + index);
        // Builds a space-separated summary of the start and end fields for the ViewUtils helpers.
        StringBuilder t = ViewUtils.logAndRestart(new StringBuilder().append(checkingHour.startYear).append(" ").append(checkingHour.startMonth).append(" ")
                .append(checkingHour.startDate).append(" ").append(checkingHour.startDate).append(" ").append(checkingHour.startHour).append(" ")
                .append(checkingHour.startMinute).append(" "), checkingHour.startAmPm, "Start")
                .append(checkingHour.endHour).append(" ").append(checkingHour.endMinute).append(" ");
        ViewUtils.log(t, checkingHour.endAmPm, "End");
    }
}
