/*
 * Listener for the end AM/PM picker of a CheckingHour screen. It stores the picked value in
 * hour.endAmPm, then writes one debug log line holding the start and end date and time fields,
 * each with its AM/PM value.
 */
package app.ui;

import android.util.Log;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;
import com.brilevo.empower.CheckingHour;

public class CheckingHourEndAmPmListener implements OnItemSelectedListener {

    public final CheckingHour hour;

    public CheckingHourEndAmPmListener(CheckingHour hour) {
        this.hour = hour;
    }

    @Override
    public void onItemSelected(int AMORPM) {
        // The field is assigned before logging so that the end value in the log is the one just
        // picked.
        hour.endAmPm = AMORPM;
        Log.d("Test", "sss" + AMORPM);
        // The start fields are joined with single spaces and a trailing space, for example "2024 5
        // ..." followed by the hour and minute.
        StringBuilder ss = new StringBuilder().append(hour.startYear).append(" ").append(hour.startMonth).append(" ").append(hour.startDate).append(" ").append(hour.startDate).append(" ").append(hour.startHour).append(" ").append(hour.startMinute).append(" ");
        // ViewUtils.logAndRestart adds the start AM/PM value before the end fields; ViewUtils.log adds
        // the end value last.
        ss = ViewUtils.logAndRestart(ss, hour.startAmPm, "Start").append(hour.endYear).append(" ").append(hour.endMonth).append(" ").append(hour.endDate).append(" ").append(hour.endDate).append(" ").append(hour.endHour).append(" ").append(hour.endMinute).append(" ");
        ViewUtils.log(ss, hour.endAmPm, "End");
    }


}
