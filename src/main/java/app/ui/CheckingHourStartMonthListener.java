/*
 * Picker listener for a CheckingHour's start month: it stores the selection, refills the start day
 * picker and logs the full start and end state.
 */
package app.ui;

import android.util.Log;

import app.calendar.util.OnItemSelectedListener;
import app.calendar.util.PickerView;
import app.util.ViewUtils;
import com.brilevo.empower.CheckingHour;

// Start month selected: reloads the start day list and resets the start day to 1.
public class CheckingHourStartMonthListener implements OnItemSelectedListener {
    public final CheckingHour hour;
    public final PickerView picker;

    public CheckingHourStartMonthListener(CheckingHour hour, PickerView picker) {
        this.hour = hour;
        this.picker = picker;
    }

    @Override
    public void onItemSelected(int value) {
        CheckingHour checkingHour = this.hour;
        checkingHour.startMonth = value;
        // startMonth keeps the picker value as given, while getDayList receives value + 1.
        // Selecting value 0 stores 0 and requests the list for month 1 of startYear.
        this.picker.setPicker(checkingHour.getDayList(checkingHour.startYear, value + 1));
        Log.d("Test", "sss" + value);
        this.hour.startDate = 1;
        // The log is built after startDate is reset, so it shows day 1. The start fields go
        // through logAndRestart with "Start", and the end fields then go through ViewUtils.log
        // with "End".
        ViewUtils.log(ViewUtils.logAndRestart(new StringBuilder().append(this.hour.startYear).append(" ").append(this.hour.startMonth).append(" ").append(this.hour.startDate).append(" ").append(this.hour.startDate).append(" ").append(this.hour.startHour).append(" ").append(this.hour.startMinute).append(" "), this.hour.startAmPm, "Start").append(this.hour.endYear).append(" ").append(this.hour.endMonth).append(" ").append(this.hour.endDate).append(" ").append(this.hour.endDate).append(" ").append(this.hour.endHour).append(" ").append(this.hour.endMinute).append(" "), this.hour.endAmPm, "End");
    }
}
