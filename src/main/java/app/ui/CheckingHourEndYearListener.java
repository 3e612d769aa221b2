/*
 * Handles a selection in a year picker for a CheckingHour's end date. The chosen option string is
 * parsed as the end year. When the end month is February, the end day is reset and the given
 * picker is reloaded with that month's day list. Last, the start and end fields are logged through
 * ViewUtils.
 */
package app.ui;

import android.util.Log;

import com.brilevo.empower.CheckingHour;

import java.util.List;

import app.calendar.util.OnItemSelectedListener;
import app.calendar.util.PickerView;
import app.util.ViewUtils;

public class CheckingHourEndYearListener implements OnItemSelectedListener {

    public final CheckingHour hour;
    public final List options;
    public final PickerView picker;

    public CheckingHourEndYearListener(CheckingHour hour, List options, PickerView picker) {
        this.hour = hour;
        this.options = options;
        this.picker = picker;
    }

    @Override
    public void onItemSelected(int position) {

        // Every option must be a String holding a number: a non-String entry fails the cast, and a
        // non-numeric one makes parseInt throw NumberFormatException.
        hour.endYear = Integer.parseInt((String) options.get(position));
        // February: refresh the day list for the newly selected year
        if (hour.endMonth == 1) {
            // Day 1 exists in every month, so an earlier 29 cannot outlast a switch to a non-leap
            // year. endMonth is zero-based here, so 1 + 1 = 2 is passed to getDayList.
            hour.endDate = 1;
            picker.setPicker(hour.getDayList(hour.endYear, hour.endMonth + 1));
        }



        Log.d("Test", "sss" + position);
        StringBuilder buffer = new StringBuilder();
        buffer.append(hour.startYear).append(" ").append(hour.startMonth).append(" ").append(hour.startDate).append(" ").
                append(hour.startDate).append(" ").append(hour.startHour).append(" ").append(hour.startMinute).append(" ");
        // logAndRestart receives the start fields along with startAmPm, and the buffer it returns
        // is reused to collect the end fields.
        buffer = ViewUtils.logAndRestart(buffer, hour.startAmPm, "Start");
        buffer.append(hour.endYear).append(" ").append(hour.endMonth).append(" ").append(hour.endDate).append(" ").
                append(hour.endDate).append(" ").append(hour.endHour).append(" ").append(hour.endMinute).append(" ");
        ViewUtils.log(buffer, hour.endAmPm, "End");
    }
}
