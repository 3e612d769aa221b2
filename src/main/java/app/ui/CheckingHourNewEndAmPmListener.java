/*
 * Spinner listener that stores the chosen end AM/PM index on the CheckingHourNew screen, then logs
 * the screen's current start and end fields.
 */
package app.ui;

import android.util.Log;

import com.brilevo.empower.CheckingHourNew;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;

public class CheckingHourNewEndAmPmListener implements OnItemSelectedListener {
    public final CheckingHourNew screen;

    public CheckingHourNewEndAmPmListener(CheckingHourNew screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(int position) {
        // The index is stored before logging, so the log line shows the new selection.
        screen.endAmPm = position;
        Log.d("Test", "sss"+position);
        // The builder gets year, month, date, date, hour and minute, then goes to
        // ViewUtils.logAndRestart with startAmPm and "Start". Its result gets the end hour and
        // minute, then goes to ViewUtils.log with endAmPm and "End".
        ViewUtils.log(ViewUtils.logAndRestart(new StringBuilder().append(screen.startYear).append(" ")
                .append(screen.startMonth).append(" ").append(screen.startDate).append(" ").append(screen.startDate)
                .append(" ").append(screen.startHour).append(" ").append(screen.startMinute).append(" "),
                screen.startAmPm, "Start").append(screen.endHour).append(" ").append(screen.endMinute).append(" "),
                screen.endAmPm, "End");
    }
}
