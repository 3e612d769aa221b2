/*
 * Writes a picked day into a shared CheckingHour as its start day, then logs the start and end
 * fields through ViewUtils. The CheckingHour is changed in place, so every holder of that object
 * sees the new day.
 */
package app.ui;

import android.util.Log;

import app.calendar.util.OnItemSelectedListener;

import app.util.ViewUtils;

import com.brilevo.empower.CheckingHour;

public class CheckingHourStartDayListener implements OnItemSelectedListener {
    public final CheckingHour hour;

    public CheckingHourStartDayListener(CheckingHour checkingHour) {
        this.hour = checkingHour;
    }

    @Override // app.calendar.util.OnItemSelectedListener
    public void onItemSelected(int i) {
        CheckingHour checkingHour = this.hour;
        // The picker position is zero-based and the stored day one-based: position 0 stores 1, and
        // position 30 stores 31.
        checkingHour.startDate = i + 1;
        Log.d("Test", "sss" + i);
        // logs the current start and end values
        ViewUtils.log(ViewUtils.logAndRestart(new StringBuilder().append(checkingHour.startYear).append(" ").append(checkingHour.startMonth)
                .append(" ").append(checkingHour.startDate).append(" ").append(checkingHour.startDate).append(" ")
                .append(checkingHour.startHour).append(" ").append(checkingHour.startMinute).append(" "),
                checkingHour.startAmPm, "Start")
                .append(checkingHour.endYear).append(" ").append(checkingHour.endMonth).append(" ")
                .append(checkingHour.endDate).append(" ").append(checkingHour.endDate).append(" ")
                .append(checkingHour.endHour).append(" ").append(checkingHour.endMinute).append(" "),
                checkingHour.endAmPm, "End");
    }
}
