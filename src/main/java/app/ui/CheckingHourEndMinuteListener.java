/*
 * Item listener for the end-minute picker. It turns the chosen position into a minute value,
 * stores it on the shared CheckingHour, and logs the full start and end fields for debugging.
 */
package app.ui;

import android.util.Log;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;
import com.brilevo.empower.CheckingHour;

public class CheckingHourEndMinuteListener implements OnItemSelectedListener {
    public final CheckingHour hour;

    public CheckingHourEndMinuteListener(CheckingHour hour_) {
        this.hour = hour_;
    }

    @Override
    public void onItemSelected(int pos) {
        // Each position is a five-minute step, so position 3 stores endMinute 15. The assignment
        // sits inside the log argument, so the value is saved and printed in the same step.
        Log.d("Test", "sss" + (this.hour.endMinute = pos * 5));
        // The start fields are appended into one builder and passed with startAmPm and "Start" to
        // ViewUtils.logAndRestart. The end fields are appended to the builder it returns, which
        // then goes with endAmPm and "End" to ViewUtils.log.
        ViewUtils.log(ViewUtils.logAndRestart(new StringBuilder().append(hour.startYear).append(" ").append(hour.startMonth).append(" ").append(hour.startDate)
                .append(" ").append(hour.startDate).append(" ").append(hour.startHour).append(" ").append(hour.startMinute).append(" "), hour.startAmPm, "Start")
                .append(hour.endYear).append(" ").append(hour.endMonth).append(" ").append(hour.endDate).append(" ").append(hour.endDate).append(" ")
                .append(hour.endHour).append(" ").append(hour.endMinute).append(" "), hour.endAmPm, "End");
    }
}
