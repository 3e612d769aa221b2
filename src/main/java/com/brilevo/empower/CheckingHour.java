/*
 * An activity where the user picks a start and an end date-time on scroll pickers and then sends
 * them to the server as an hours entry. onCreate fills the public start and end fields from the
 * current clock. It then builds twelve PickerView instances, one each for year, month, day, hour,
 * minute and AM/PM on both sides, and attaches listener objects that receive this activity. So the
 * listeners and the two static submit methods share state through the public fields rather than
 * through parameters. addHours and updateHours post startTime and endTime, which onCreate sets to
 * empty strings, so they go out empty unless a listener has written them first.
 */
package com.brilevo.empower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.CheckingHourStartDayListener;
import app.ui.CheckingHourEndDayListener;
import app.ui.CheckingHourStartHourListener;
import app.ui.CheckingHourEndHourListener;
import app.ui.CheckingHourStartMinuteListener;
import app.ui.CheckingHourEndMinuteListener;
import app.ui.CheckingHourStartAmPmListener;
import app.ui.CheckingHourEndAmPmListener;
import app.ui.CheckingHourStartYearListener;
import app.ui.CheckingHourEndYearListener;
import app.ui.ProgressDialogManager;
import app.ui.CheckingHourStartMonthListener;
import app.ui.CheckingHourEndMonthListener;
import app.ui.CloseHourClickListener;
import app.ui.HourSaveClickListener;
import app.ui.EmptyNavigationAction;
import app.ui.CheckingHourCallback;
import app.ui.PreferenceStore;
import app.ui.NoOpCheckingHourCallback;
import app.ui.CheckingHourResponseHandler;
import app.calendar.util.PickerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import app.network.ApiClient;

public class CheckingHour extends AppCompatActivity {
    /**
     * A shared instance from getInstance; both submit methods use it to show a progress dialog
     * while the request runs.
     */
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();

    /**
     * The strings sent as start_time and end_time; onCreate resets both to empty.
     */
    public String startTime, endTime;
    /**
     * Month fields hold Calendar's zero-based month (0 for January), so calls to getDayList add 1.
     * Hour fields are 1 to 12 with AM/PM as Calendar.AM_PM gives it (0 or 1). Minute fields are
     * rounded down to a multiple of five. id stays 0 unless an "id" extra was passed.
     */
    public int id, startYear, startMonth, startDate, startHour, startMinute, startAmPm;
    public int endYear, endMonth, endDate, endHour, endMinute, endAmPm;

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checking_hour);
        this.analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Checking Hour", "Checking Hour");
        // id of the hours entry to update, if one was passed
        Intent intent = getIntent();
        // getExtras returns null when the activity was started without extras; id then keeps its
        // default of 0.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            this.id = bundle.getInt("id");

        }
        startTime = "";
        endTime = "";

        // set default values
        Date date = new Date();
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);

        final int iYear = cal.get(Calendar.YEAR);
        final int iMonth = cal.get(Calendar.MONTH);
        final int iDay = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.HOUR is the 12-hour clock value, 0 to 11, with AM_PM telling the half of the
        // day.
        int iHour = cal.get(Calendar.HOUR);
        final int iMinute = cal.get(Calendar.MINUTE);
        final int iAmPm = cal.get(Calendar.AM_PM);

        //  append initial values
        startYear = endYear = iYear;
        startMonth = endMonth = iMonth;
        startDate = endDate = iDay;
        // an hour of 0 (twelve o'clock) is replaced by 12
        startHour = endHour = iHour = iHour == 0 ? iHour + 12 : iHour;
        // This line and the next round the minute down to a multiple of five: minute 37 first
        // stores the step index 7, then the next line overwrites both fields with 7 * 5 = 35.
        startMinute = endMinute = iMinute / 5;
        endMinute = startMinute = startMinute * 5;
        startAmPm = endAmPm = iAmPm;
        startHour = endHour = iHour;
        // print dt
        System.out.println("Current time => Year " + iYear + " month " + iMonth + " Date " + iDay + " Hour " + iHour + " Minute " + iMinute + " AM PM" + iAmPm);

        // Three entries (last, current and next year) put the current year at index 1, which is
        // why both year pickers start at position 1.
        ArrayList<String> year = new ArrayList<>();
        year.add(String.valueOf(iYear - 1));
        year.add(String.valueOf(iYear));
        year.add(String.valueOf(iYear + 1));
        List<String> month = Arrays.asList(getResources().getStringArray(R.array.months));
        List<String> timeList = Arrays.asList(getResources().getStringArray(R.array.timelist));
        List<String> minutes = Arrays.asList(getResources().getStringArray(R.array.minutelist));
        List<String> ampm = Arrays.asList(getResources().getStringArray(R.array.ampm));
        Context mContext = new AlertDialog.Builder(this).getContext();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final PickerView startYearPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.startyear)).addView(startYearPicker);
        startYearPicker.setPicker(year);
        startYearPicker.setCurrentPositions(1);

        final PickerView endYearPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.endyear)).addView(endYearPicker);
        endYearPicker.setPicker(year);
        endYearPicker.setCurrentPositions(1);

        final PickerView startMonthPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.startmonth)).addView(startMonthPicker);
        startMonthPicker.setPicker(month); /// current month
        // The picker position is Calendar's zero-based month, so position and month share the same
        // numbering.
        startMonthPicker.setCurrentPositions(iMonth);

        final PickerView endMonthPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.endmonth)).addView(endMonthPicker);
        endMonthPicker.setPicker(month);
        endMonthPicker.setCurrentPositions(iMonth);

        final PickerView startDayPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.startdates)).addView(startDayPicker);
        // getDayList expects a one-based month, hence iMonth + 1; for February in a leap year
        // iMonth 1 becomes 2 and the 29-entry list is used. The day position is iDay - 1 because
        // day 1 sits at index 0.
        startDayPicker.setPicker(getDayList(iYear, iMonth + 1));
        startDayPicker.setCurrentPositions(iDay - 1);
        startDayPicker.setOnOptionChangedListener(new CheckingHourStartDayListener(this));

        final PickerView endDayPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.enddates)).addView(endDayPicker);
        endDayPicker.setPicker(getDayList(iYear, iMonth + 1));
        endDayPicker.setCurrentPositions(iDay - 1);
        endDayPicker.setOnOptionChangedListener(new CheckingHourEndDayListener(this));

        final PickerView startHourPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.starttime)).addView(startHourPicker);
        startHourPicker.setPicker(timeList);
        // The hour picker position is one less than the hour, for example 3 gives position 2, and
        // the replaced 0 (now 12) gives position 11.
        int Hr = iHour;
        Hr = Hr - 1;
        startHourPicker.setCurrentPositions(Hr);
        startHourPicker.setOnOptionChangedListener(new CheckingHourStartHourListener(this));

        final PickerView endHourPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.endtime)).addView(endHourPicker);
        endHourPicker.setPicker(timeList);
        endHourPicker.setCurrentPositions(Hr);
        endHourPicker.setOnOptionChangedListener(new CheckingHourEndHourListener(this));

        final PickerView startMinutePicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.starttimeminute)).addView(startMinutePicker);
        startMinutePicker.setPicker(minutes);
        // The minute list is indexed in five-minute steps, so minute 37 gives position 7, the same
        // index used when rounding the fields.
        startMinutePicker.setCurrentPositions(iMinute / 5);
        startMinutePicker.setOnOptionChangedListener(new CheckingHourStartMinuteListener(this));

        final PickerView endMinutePicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.endtimeminute)).addView(endMinutePicker);
        endMinutePicker.setPicker(minutes);
        endMinutePicker.setCurrentPositions(iMinute / 5);
        endMinutePicker.setOnOptionChangedListener(new CheckingHourEndMinuteListener(this));

        final PickerView startAmPmPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.startampm)).addView(startAmPmPicker);
        startAmPmPicker.setPicker(ampm);
        // AM_PM is 0 or 1 and is used directly as the picker index.
        startAmPmPicker.setCurrentPositions(iAmPm);
        startAmPmPicker.setOnOptionChangedListener(new CheckingHourStartAmPmListener(this));

        final PickerView endAmPmPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.endampm)).addView(endAmPmPicker);
        endAmPmPicker.setPicker(ampm);
        endAmPmPicker.setCurrentPositions(iAmPm);
        endAmPmPicker.setOnOptionChangedListener(new CheckingHourEndAmPmListener(this));


        // The year and month listeners are built only here, after both day pickers exist, because
        // their constructors take the matching day picker.
        startYearPicker.setOnOptionChangedListener(new CheckingHourStartYearListener(this, year, startDayPicker));

        endYearPicker.setOnOptionChangedListener(new CheckingHourEndYearListener(this, year, endDayPicker));

        startMonthPicker.setOnOptionChangedListener(new CheckingHourStartMonthListener(this, startDayPicker));

        endMonthPicker.setOnOptionChangedListener(new CheckingHourEndMonthListener(this, endDayPicker));

        // The cancel and save buttons hand this activity to their listeners, which reach the
        // fields and static methods above.
        TextView CancelButton = (TextView) findViewById(R.id.cancel);
        TextView saveButton = (TextView) findViewById(R.id.save);
        CancelButton.setOnClickListener(new CloseHourClickListener(this));
        // Save scenario

        saveButton.setOnClickListener(new HourSaveClickListener(this));
    }

    /**
     * Takes a one-based month, 1 to 12; any other value falls through the switch and keeps the
     * starting 31. February uses the Gregorian leap rule: a year divisible by 400, or by 4 but not
     * by 100, gets 29, so 2000 and 2024 give 29 and 1900 gives 28.
     */
    public final int getMaxDays(int year, int month) {
        int maxMonthDays = 31;
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                maxMonthDays = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                maxMonthDays = 30;
                break;
            case 2:
                if ((year % 400 == 0) || (year % 4 == 0 && year % 100 != 0))
                    maxMonthDays = 29;
                else
                    maxMonthDays = 28;
        }
        return maxMonthDays;
    }

    /**
     * Returns one of four string arrays chosen by the month length from getMaxDays. The length is
     * recomputed in each branch, but each call gets the same arguments and gives the same result.
     */
    public final List<String> getDayList(int iYear, int iMonth) {
        if (getMaxDays(iYear, iMonth) == 31) {
            return Arrays.asList(getResources().getStringArray(R.array.thirty_one));
        } else if (getMaxDays(iYear, iMonth) == 30) {
            return Arrays.asList(getResources().getStringArray(R.array.thirty));
        } else if (getMaxDays(iYear, iMonth) == 29) {
            return Arrays.asList(getResources().getStringArray(R.array.twenty_nine));
        } else {
            return Arrays.asList(getResources().getStringArray(R.array.twenty_eight));
        }
    }

    public static final int INITIAL_VALUE = 0;

    /**
     * Shows the creating_hours progress, then builds form parameters from the stored token and
     * program year id plus the two time strings and posts them to the add endpoint.
     * CheckingHourResponseHandler receives the reply. Unlike updateHours, no id or action is sent.
     */
    public static void addHours(CheckingHour hours) {
        Log.d("Send back", "All the values");

        hours.loadingDialog.showProgress(hours, R.string.creating_hours, true, new NoOpCheckingHourCallback(hours));

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getToken(hours));
        params.put("start_time", hours.startTime);
        params.put("end_time", hours.endTime);
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(hours)));
        ApiClient.post("https://api.service.example/api/hours/add",
                params, hours, new CheckingHourResponseHandler(hours));
    }

    /**
     * Sends the same fields as addHours plus the entry id and action "update" to the update
     * endpoint, with CheckingHourCallback receiving the reply. When no id extra was passed, the id
     * is sent as "0".
     */
    public static void updateHours(CheckingHour hours) {
        Log.d("Send back", "All the values");

        hours.loadingDialog.showProgress(hours, R.string.updating_hours, true, new EmptyNavigationAction(hours));

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getToken(hours));
        params.put("start_time", hours.startTime);
        params.put("end_time", hours.endTime);
        params.put("id", String.valueOf(hours.id));
        params.put("action", "update");
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(hours)));

        ApiClient.post("https://api.service.example/api/hours/update",
                params, hours, new CheckingHourCallback(hours));
    }
}
