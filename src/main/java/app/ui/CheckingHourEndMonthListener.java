/*
 * Picker listener for a CheckingHour's end month: it stores the selection, refills the end day
 * picker and logs the full start and end state.
 */
package app.ui;

import android.util.Log;

import app.calendar.util.OnItemSelectedListener;
import app.calendar.util.PickerView;
import app.util.ViewUtils;
import com.brilevo.empower.CheckingHour;

// End month selected: reloads the end day list and resets the end day to 1.
public class CheckingHourEndMonthListener implements OnItemSelectedListener {
    public final CheckingHour hour;
    public final PickerView picker;

    public CheckingHourEndMonthListener(CheckingHour hour, PickerView picker) {
        this.hour = hour;
        this.picker = picker;
    }

    @Override
    public void onItemSelected(int value) {
        CheckingHour checkingHour = this.hour;
        checkingHour.endMonth = value;
        // endMonth keeps the picker value as given, while getDayList receives value + 1. Selecting
        // value 1 stores 1 and requests the list for month 2 of endYear.
        this.picker.setPicker(checkingHour.getDayList(checkingHour.endYear, value + 1));
        this.hour.endDate = 1;
        Log.d("Test", "sss" + value);
        // One chained expression: the start fields go to ViewUtils.logAndRestart with startAmPm
        // and "Start", its result gets the end fields, and ViewUtils.log takes that with endAmPm
        // and "End".
        ViewUtils.log(ViewUtils.logAndRestart(new StringBuilder().append(this.hour.startYear).append(" ").append(this.hour.startMonth).append(" ").append(this.hour.startDate).append(" ").append(this.hour.startDate).append(" ").append(this.hour.startHour).append(" ").append(this.hour.startMinute).append(" "), this.hour.startAmPm, "Start").append(this.hour.endYear).append(" ").append(this.hour.endMonth).append(" ").append(this.hour.endDate).append(" ").append(this.hour.endDate).append(" ").append(this.hour.endHour).append(" ").append(this.hour.endMinute).append(" "), this.hour.endAmPm, "End");
    }
}
