/*
 * Stores the selected item index in the CheckingHour's startAmPm field and then logs the start and
 * end fields.
 */
package app.ui;

import android.util.Log;

import com.brilevo.empower.CheckingHour;

import app.calendar.util.OnItemSelectedListener;
import app.util.ViewUtils;

public class CheckingHourStartAmPmListener implements OnItemSelectedListener {
    public final CheckingHour hour;

    @Override
    public void onItemSelected(int item)
    {
        CheckingHour hour = this.hour;
        // Written before the logging below, so the logged start values include the new selection.
        hour.startAmPm = item;
        Log.d("Test", "sss" + item);
        // The start fields go into a builder that is passed to ViewUtils.logAndRestart with
        // startAmPm and the label "Start". The end fields are appended to that call's result,
        // which is passed to ViewUtils.log with endAmPm and "End".
        ViewUtils.log(ViewUtils.logAndRestart(
                new StringBuilder().append(hour.startYear).append(" ").append(hour.startMonth).append(" ").
                        append(hour.startDate).append(" ").append(hour.startDate).append(" ").append(hour.startHour).append(" ").
                        append(hour.startMinute).append(" "), hour.startAmPm, "Start")
                .append(hour.endYear).append(" ").append(hour.endMonth).append(" ").
                append(hour.endDate).append(" ").append(hour.endDate).append(" ").append(hour.endHour).append(" ").
                append(hour.endMinute).append(" "), hour.endAmPm, "End");
    }

    public CheckingHourStartAmPmListener(CheckingHour hour)
    {
        this.hour = hour;
    }
}
