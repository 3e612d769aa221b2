/*
 * Stores an hour picker's selection as the CheckingHourNew end hour, then logs the start fields
 * and the end time through ViewUtils.
 */
package app.ui;

import android.util.Log;

import com.brilevo.empower.CheckingHourNew;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;

public class CheckingHourNewEndHourListener implements OnItemSelectedListener {

    public final CheckingHourNew hour;

    public CheckingHourNewEndHourListener(CheckingHourNew hour) {
        this.hour = hour;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions start at 0 and hours start at 1, so position 0 becomes hour 1 and position 11
        // becomes hour 12.
        hour.endHour = position + 1;


        Log.d("Test", "sss" + position);
        StringBuilder buffer = new StringBuilder();
        buffer.append(hour.startYear).append(" ").append(hour.startMonth).append(" ").append(hour.startDate).append(" ").
                append(hour.startDate).append(" ").append(hour.startHour).append(" ").append(hour.startMinute).append(" ");
        buffer = ViewUtils.logAndRestart(buffer, hour.startAmPm, "Start");
        // For the end, only the hour and minute are logged; the start also includes its date
        // fields.
        buffer.append(hour.endHour).append(" ").append(hour.endMinute).append(" ");
        ViewUtils.log(buffer, hour.endAmPm, "End");
    }
}
