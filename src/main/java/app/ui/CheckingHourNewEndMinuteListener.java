/*
 * Picker listener for a CheckingHourNew's end minute: it turns the picked index into minutes,
 * stores the result and logs the start and end state.
 */
package app.ui;

import android.util.Log;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;
import com.brilevo.empower.CheckingHourNew;

// End minute selected; the picker steps in five-minute increments.
public class CheckingHourNewEndMinuteListener implements OnItemSelectedListener {
    public final CheckingHourNew checkingHour;

    public CheckingHourNewEndMinuteListener(CheckingHourNew checkingHour) {
        this.checkingHour = checkingHour;
    }

    @Override
    public void onItemSelected(int value) {
        CheckingHourNew checkingHourNew = this.checkingHour;
        // Index 7 becomes 35 minutes and index 11 becomes 55, so the stored value is always a
        // multiple of five.
        int i = value * 5;
        checkingHourNew.endMinute = i;
        Log.d("Test", "sss" + i);
        // On the end side only endHour and endMinute are logged. The start side also includes
        // year, month and day.
        ViewUtils.log(ViewUtils.logAndRestart(new StringBuilder().append(this.checkingHour.startYear).append(" ").append(this.checkingHour.startMonth).append(" ").append(this.checkingHour.startDate).append(" ").append(this.checkingHour.startDate).append(" ").append(this.checkingHour.startHour).append(" ").append(this.checkingHour.startMinute).append(" "), this.checkingHour.startAmPm, "Start").append(this.checkingHour.endHour).append(" ").append(this.checkingHour.endMinute).append(" "), this.checkingHour.endAmPm, "End");
    }
}
