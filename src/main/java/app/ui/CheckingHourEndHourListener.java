/*
 * Reacts to a choice in the end-hour picker by storing the chosen hour on the CheckingHour screen
 * and logging its start and end date and time fields.
 */
package app.ui;

import android.util.Log;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;
import com.brilevo.empower.CheckingHour;

public class CheckingHourEndHourListener implements OnItemSelectedListener {

    public final CheckingHour checkingHour;

    public CheckingHourEndHourListener(CheckingHour checkingHour) {
        this.checkingHour = checkingHour;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions are zero-based while hours start at one, so position 0 stores hour 1 and
        // position 5 stores hour 6.
        this.checkingHour.endHour = position + 1;
        Log.d("Test", "sss" + position);
        // Builds the start fields into a StringBuilder and passes it, with startAmPm and the label
        // Start, to ViewUtils.logAndRestart. The end fields are appended to the value that call
        // returns, which goes with endAmPm and End to ViewUtils.log.
        ViewUtils.log(ViewUtils.logAndRestart(new StringBuilder().append(this.checkingHour.startYear).append(" ")
                .append(this.checkingHour.startMonth).append(" ").append(this.checkingHour.startDate).append(" ")
                .append(this.checkingHour.startDate).append(" ").append(this.checkingHour.startHour).append(" ")
                .append(this.checkingHour.startMinute).append(" "), this.checkingHour.startAmPm, "Start")
                .append(this.checkingHour.endYear).append(" ").append(this.checkingHour.endMonth).append(" ")
                .append(this.checkingHour.endDate).append(" ").append(this.checkingHour.endDate).append(" ")
                .append(this.checkingHour.endHour).append(" ").append(this.checkingHour.endMinute).append(" "),
                this.checkingHour.endAmPm, "End");
    }
}
