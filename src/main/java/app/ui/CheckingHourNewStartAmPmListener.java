/*
 * Spinner listener that stores the chosen start AM/PM index on the CheckingHourNew screen, then
 * logs the screen's current start and end fields.
 */
package app.ui;

import android.util.Log;

import com.brilevo.empower.CheckingHourNew;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;

public class CheckingHourNewStartAmPmListener implements OnItemSelectedListener {
    public final CheckingHourNew screen;

    public CheckingHourNewStartAmPmListener(CheckingHourNew screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(int position) {
        // Stored first, so the log built below already carries the new start index.
        screen.startAmPm = position;
        Log.d("Test", "sss"+position);
        // ViewUtils.logAndRestart receives the start fields with startAmPm and the "Start" label.
        // Its returned builder then takes the end hour and minute, and ViewUtils.log finishes it
        // with endAmPm and "End".
        ViewUtils.log(ViewUtils.logAndRestart(new StringBuilder().append(screen.startYear).append(" ")
                .append(screen.startMonth).append(" ").append(screen.startDate).append(" ").append(screen.startDate)
                .append(" ").append(screen.startHour).append(" ").append(screen.startMinute).append(" "),
                screen.startAmPm, "Start").append(screen.endHour).append(" ").append(screen.endMinute).append(" "),
                screen.endAmPm, "End");
    }
}
