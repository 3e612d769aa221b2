/*
 * Handles a year chosen in the start-year picker. It stores the parsed year on the CheckingHour,
 * may rebuild the day picker, and then logs every start and end date-time field under the Start
 * and End tags.
 */
package app.ui;

import android.util.Log;

import app.calendar.util.OnItemSelectedListener;
import app.calendar.util.PickerView;
import app.util.ViewUtils;
import com.brilevo.empower.CheckingHour;

import java.util.List;

public class CheckingHourStartYearListener implements OnItemSelectedListener {
    public final CheckingHour hour;
    public final List values;
    public final PickerView picker;

    @Override
    public void onItemSelected(int i) {
        // The picked entry must be a numeric string, because parseInt throws NumberFormatException
        // on anything else.
        this.hour.startYear = Integer.parseInt((String)values.get(i));
        // The day list is rebuilt only when startMonth is 1, from getDayList(startYear, 1 + 1 =
        // 2), and then startDate is reset to 1. For every other month the day picker keeps its
        // current list.
        if (this.hour.startMonth == 1) {
            this.picker.setPicker(this.hour.getDayList(this.hour.startYear, this.hour.startMonth + 1));
            this.hour.startDate = 1;
        }
        Log.d("Test", "sss" + i);
        StringBuilder v = ViewUtils.logAndRestart(new StringBuilder().append(this.hour.startYear).append(" ").append(this.hour.startMonth).append(" ").append(this.hour.startDate).append(" ").append(this.hour.startDate).append(" ").append(this.hour.startHour).append(" ").append(this.hour.startMinute).append(" "), this.hour.startAmPm, "Start")
                .append(this.hour.endYear).append(" ").append(this.hour.endMonth).append(" ").append(this.hour.endDate).append(" ").append(this.hour.endDate).append(" ").append(this.hour.endHour).append(" ").append(this.hour.endMinute).append(" ");
        ViewUtils.log(v, this.hour.endAmPm, "End");
    }

    public CheckingHourStartYearListener(CheckingHour checkingHour, List list, PickerView pickerView) {
        this.hour = checkingHour;
        this.values = list;
        this.picker = pickerView;
    }
}
