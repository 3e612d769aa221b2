/*
 * Picker callback for a year choice on CheckingHourNew. The chosen label in items is parsed and
 * becomes both startYear and endYear. The day list and both days are refreshed for only one month
 * value, and then the current start and end fields are logged.
 */
package app.ui;

import android.util.Log;

import com.brilevo.empower.CheckingHourNew;

import java.util.List;

import app.calendar.util.OnItemSelectedListener;
import app.calendar.util.PickerView;
import app.util.ViewUtils;

public class CheckingHourNewYearListener implements OnItemSelectedListener {
  public final CheckingHourNew hour;
  /**
   * Raw list whose entries must be Strings holding integers; otherwise the cast or parseInt
   * throws.
   */
  public final List items;
  public final PickerView picker;

  public CheckingHourNewYearListener(CheckingHourNew hour, List items, PickerView picker) {
    this.hour = hour;
    this.items = items;
    this.picker = picker;
  }

  @Override public void onItemSelected(int selectedIndex) {
    hour.startYear = Integer.parseInt((String) items.get(selectedIndex));
    hour.endYear = hour.startYear;
    // startMonth 1 is one-based month 2 for getDayList; for any other month a year change leaves
    // the day picker and the chosen days untouched.
    if (hour.startMonth == 1) {
      picker.setPicker(hour.getDayList(hour.startYear, hour.startMonth + 1));
      hour.startDate = 1;
      hour.endDate = 1;
    }
    Log.d("Test", "sss" + selectedIndex);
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
