/*
 * Picker callback for a month choice on CheckingHourNew. It sets both start and end month to the
 * chosen index, gives the picker the day list for that month of startYear, resets both days to 1
 * and logs the resulting fields.
 */
package app.ui;

import android.util.Log;

import com.brilevo.empower.CheckingHourNew;

import app.calendar.util.OnItemSelectedListener;
import app.calendar.util.PickerView;
import app.util.ViewUtils;

public class CheckingHourNewMonthListener implements OnItemSelectedListener {
  public final CheckingHourNew hour;
  public final PickerView picker;

  public CheckingHourNewMonthListener(CheckingHourNew hour, PickerView picker) {
    this.hour = hour;
    this.picker = picker;
  }

  @Override public void onItemSelected(int selectedIndex) {
    hour.startMonth = selectedIndex;
    hour.endMonth = selectedIndex;
    // Indexes are zero-based while getDayList takes a one-based month, so index 0 asks for month
    // 1.
    picker.setPicker(hour.getDayList(hour.startYear, selectedIndex + 1));
    Log.d("Test", "sss" + selectedIndex);
    // Both days become 1, whatever day was selected before the month changed.
    hour.startDate = 1;
    hour.endDate = 1;
    // Builds a debug line from the current start and end fields for ViewUtils.logAndRestart and ViewUtils.log.
    StringBuilder s = new StringBuilder();
    s.append(hour.startYear);
    s.append(" ");
    s.append(hour.startMonth);
    s.append(" ");
    s.append(hour.startDate);
    s.append(" ");
    s.append(hour.startDate);
    s.append(" ");
    s.append(hour.startHour);
    s.append(" ");
    s.append(hour.startMinute);
    s.append(" ");
    s = ViewUtils.logAndRestart(s, hour.startAmPm, "Start");
    s.append(hour.endHour);
    s.append(" ");
    s.append(hour.endMinute);
    s.append(" ");
    ViewUtils.log(s, hour.endAmPm, "End");
  }
}
