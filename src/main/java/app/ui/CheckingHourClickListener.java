/*
 * On click, turns a CheckingHourNew entry's start and end fields into epoch-second strings, then
 * either saves the entry or shows a message. startTime and endTime are written before any check,
 * so they stay set even when the entry is rejected. Saving needs
 * CheckingHourNew.isWithinProgramYear to accept the entry and the end to be strictly after the
 * start; id 0 means add and any other id means update. A ParseException is only logged.
 */
package app.ui;

import android.util.Log;
import android.view.View;

import com.brilevo.empower.CheckingHourNew;
import com.brilevo.empower.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Locale;

import app.network.ApiClient;

public class CheckingHourClickListener implements View.OnClickListener {

    public final CheckingHourNew checkingHour;

    public CheckingHourClickListener(CheckingHourNew checkingHour) {
        this.checkingHour = checkingHour;
    }

    @Override
    public void onClick(View v) {
        // Locale.US makes the a field parse the English am and pm markers built below, whatever
        // the device language is.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm a", Locale.US);
        TimeZone timeZone = TimeZone.getDefault();
        simpleDateFormat.setTimeZone(timeZone);

        try {

            // A zero AmPm field counts as am and any nonzero value counts as pm.
            String endamPmString = "am";
            if (checkingHour.endAmPm != 0) {
                endamPmString = "pm";
            }
            String startamPmString = "am";
            if (checkingHour.startAmPm != 0) {
                startamPmString = "pm";
            }

            // The +1 turns the stored month into the 1-based MM the pattern expects; for example,
            // endHour 2, endMinute 5 and endAmPm 1 give a time part of 2-5 pm, which is 14:05
            // local time.
            Date edate = simpleDateFormat.parse((checkingHour.endYear) + "-" + (checkingHour.endMonth + 1) + "-" + checkingHour.endDate + "-" + checkingHour.endHour + "-" + checkingHour.endMinute + " " + endamPmString);
            Log.d("DateTimeEnd", String.valueOf(edate.getTime()/1000));
            Date date = simpleDateFormat.parse((checkingHour.startYear) + "-" + (checkingHour.startMonth + 1) + "-" + checkingHour.startDate + "-" + checkingHour.startHour + "-" + checkingHour.startMinute + " " + startamPmString);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // sdf still has the default zone at this point, so startDate is local midnight of the
            // start day.
            Date startDate = sdf.parse((checkingHour.startYear) + "-" + (checkingHour.startMonth + 1) + "-" + checkingHour.startDate);

            Log.d("DateTimeStart", String.valueOf(date.getTime()/1000));
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd-hh-mm a");
            simpleDateFormat1.setTimeZone(TimeZone.getTimeZone("UTC"));
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            System.out.println();

            // Because sdf now uses UTC, sStart is the UTC calendar date of that local midnight; in
            // a zone ahead of UTC, that is the day before.
            String sStart = sdf.format(startDate);
            String dStart = simpleDateFormat1.format(date);
            String dEnd = simpleDateFormat1.format(edate);
            // Formatting and then parsing with the same UTC formatter gives back the same instant,
            // because the parsed times carry no seconds.
            date = simpleDateFormat1.parse(dStart);
            edate = simpleDateFormat1.parse(dEnd);

            // Set start and end time here
            checkingHour.startTime = String.valueOf(date.getTime() / 1000);
            checkingHour.endTime = String.valueOf(edate.getTime() / 1000);
            simpleDateFormat.setTimeZone(TimeZone.getDefault());
            Date sDate = sdf.parse(sStart);

            if (CheckingHourNew.isWithinProgramYear(checkingHour, date, sDate)) {
                // Check end time should be greater than the start time
                if ((edate.getTime() / 1000) > (date.getTime() / 1000)) {
                    if (checkingHour.id==0) {
                        CheckingHourNew.addHours(checkingHour);
                    } else {
                        CheckingHourNew.updateHours(checkingHour);
                    }
                    Log.d("Greatest", "Start");
                } else {
                    Log.d("Greatest", "End");
                    ApiClient.showMessage(R.string.end_time_should_be_greater, checkingHour);
                }
            } else {
                // Also assigns PreferenceStore.prefs as a side effect. The end date shows as
                // empty when unset.
                ApiClient.showMessage("Please select date between " + PreferenceStore.getStartdate(checkingHour) + " - " + (PreferenceStore.prefs = checkingHour.getSharedPreferences("LoginPreferences", 0)).getString("enddate", ""), checkingHour);
                Log.d("MAGIC", "Not in Program Date");
            }
        } catch (ParseException e) {
            Log.v("Exception", e.getLocalizedMessage());
        }
    }
}
