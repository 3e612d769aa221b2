/*
 * Save-button listener for the CheckingHour screen. It builds start and end strings from the
 * screen's date fields and parses them in the device time zone. It stores both as Unix seconds on
 * the screen, then calls CheckingHour.addHours when id is 0 and CheckingHour.updateHours
 * otherwise. An end that is not after the start shows a message instead of saving.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.brilevo.empower.CheckingHour;
import com.brilevo.empower.R;

import app.network.ApiClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class HourSaveClickListener implements View.OnClickListener {
    public final CheckingHour hour;

    public HourSaveClickListener(CheckingHour hour) {
        this.hour = hour;
    }

    @Override
    public void onClick(View v) {

        // With hh and a the pattern reads a 12-hour clock plus a marker, and Locale.US fixes the
        // marker text used when parsing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm a", Locale.US);
        dateFormat.setTimeZone(TimeZone.getDefault());

        try {

            int AmPmEnd = hour.endAmPm;
            // Index 0 becomes "am" and any other index becomes "pm".
            String endAmPm = AmPmEnd == 0 ? "am" : "pm";
            int AmPmStart = hour.startAmPm;
            String startAmPm = AmPmStart == 0 ? "am" : "pm";
            // Months are stored from 0, so one is added. For example, endYear Y, endMonth 2,
            // endDate 9, endHour 4, endMinute 5 and endAmPm 1 give "Y-3-9-4-5 pm".
            int endMonth = hour.endMonth + 1;
            String endData = hour.endYear +"-"+ endMonth +"-"+ hour.endDate +"-"+ hour.endHour +"-"+
                    hour.endMinute +" "+ endAmPm;

            Date endDate = dateFormat.parse(endData);
            Log.d("DateTimeEnd", String.valueOf(endDate.getTime() / 1000));

            int startMonth = hour.startMonth + 1;
            String startData = hour.startYear +"-"+  startMonth +"-"+  hour.startDate +"-"+  hour.startHour +"-"+
                    hour.startMinute +" "+  startAmPm;

            Date startDate = dateFormat.parse(startData);
            Log.d("DateTimeStart", String.valueOf(startDate.getTime() / 1000));

            // Formatting and reparsing with this same UTC format returns the instant parsed above,
            // because that instant has no seconds. The stored seconds are therefore the
            // device-zone times.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm a");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            System.out.println();

            String formattedStartDate = dateFormat.format(startDate);
            String formattedEndDate = dateFormat.format(endDate);

            Date date1 = dateFormat.parse(formattedStartDate);
            Date date2 = dateFormat.parse(formattedEndDate);

            // Integer division by 1000 turns milliseconds into whole seconds, which are stored as
            // strings on the screen.
            hour.startTime = String.valueOf(date1.getTime() / 1000);
            hour.endTime = String.valueOf(date2.getTime() / 1000);

            dateFormat.setTimeZone(TimeZone.getDefault());

            // Equal times are rejected too. Only an end strictly later than the start is saved.
            if (date2.getTime() / 1000 > date1.getTime() / 1000) {
                if (hour.id == 0) {
                    CheckingHour.addHours(hour);

                } else {
                    CheckingHour.updateHours(hour);
                }
                Log.d("Greatest", "Start");

            } else {
                Log.d("Greatest", "End");
                ApiClient.showMessage(R.string.end_time_should_be_greater, hour);
            }

        } catch (ParseException e) {

            // A parse failure is only logged. Nothing is saved and no message is shown.
            Log.v("Exception", e.getLocalizedMessage());
        }
    }
}
