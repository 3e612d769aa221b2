/*
 * An activity for entering or editing an hours entry with one shared date (year, month and day
 * pickers) and separate start and end hour, minute and AM/PM pickers. onCreate seeds the public
 * fields from the current clock and attaches listener objects that receive this activity. When a
 * nonzero id is passed, it parses the startDate and endDate extras and moves the pickers to that
 * stored entry. The static submit methods post the fields the listeners share with this activity.
 * isWithinProgramYear checks a start and end against the program dates kept in preferences.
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

import app.ui.BackButtonClickListener;
import app.ui.CheckingHourClickListener;
import app.ui.CheckingHourNewAction;
import app.ui.CheckingHourResponseListener;
import app.ui.CheckingHourNoOpAction;
import app.ui.CheckingHourCreateResponseListener;
import app.ui.CheckingHourNewDayListener;
import app.ui.CheckingHourNewStartHourListener;
import app.ui.CheckingHourNewEndHourListener;
import app.ui.ProgressDialogManager;
import app.ui.CheckingHourNewStartMinuteListener;
import app.ui.CheckingHourNewEndMinuteListener;
import app.ui.CheckingHourNewStartAmPmListener;
import app.ui.CheckingHourNewEndAmPmListener;
import app.ui.CheckingHourNewYearListener;
import app.ui.CheckingHourNewMonthListener;
import app.ui.PreferenceStore;
import app.calendar.util.PickerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.network.ApiClient;

public class CheckingHourNew extends AppCompatActivity {
    /**
     * A shared instance from getInstance, used by the submit methods to show progress during a
     * request.
     */
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    public FirebaseAnalytics analytics;
    /**
     * Month fields use Calendar's zero-based numbering; hours run 1 to 12 with AM/PM 0 or 1;
     * minutes are multiples of five. id is 0 unless an "id" extra was passed, and that 0 selects
     * the create path in onCreate.
     */
    public int id, startYear, startMonth, startDate, startHour, startMinute, startAmPm, endYear, endMonth, endDate, endHour, endMinute, endAmPm;
    /**
     * startDateText and endDateText come from the startDate and endDate extras and are parsed only
     * on the edit path.
     */
    public String startTime, endTime, startDateText, endDateText;

    /**
     * Returns true only when startTime1 is on or after the program start and endTime1 is on or
     * before the program end; both bounds count as inside. The program dates are parsed with no
     * time, so they fall at midnight at the start of their day, and an end time later on the
     * program's last day compares as after it and yields false. A ParseException, for example from
     * the empty default when "enddate" is missing, is printed and the result stays false.
     */
    public static boolean isWithinProgramYear(CheckingHourNew context, Date startTime1, Date endTime1) {
        Date progEndDate = null;
        boolean ret = false;
        try {
            // The stored program dates use English "MMM" month names.
            Date progStartDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).parse(PreferenceStore.getStartdate(context));
            // This replaces the shared static prefs field with the LoginPreferences store before
            // reading "enddate"; other code reading that static field sees this instance
            // afterwards.
            PreferenceStore.prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
            progEndDate = new SimpleDateFormat("MMM dd, yyyy", Locale.US).parse(PreferenceStore.prefs.getString("enddate", ""));
            int startDateRes = progStartDate.compareTo(startTime1);
            int endDateRes = startTime1.compareTo(progEndDate);
            Log.d("Values", "S" + progStartDate + "E" + progEndDate);
            Log.d("Values", "S" + startDateRes + "E" + endDateRes);
            // Both tests must pass for ret to become true; a failed start test skips the end test.
            if (startTime1.compareTo(progStartDate) >= 0) {
                if (progEndDate.compareTo(endTime1) >= 0) {
                    ret = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checking_hour_new);
        this.analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Checking Hour", "Checking Hour");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            this.id = bundle.getInt("id");
            // These texts must match "MMM dd, yyyy HH:mm a" with English month names for the edit
            // path below to parse them.
            this.startDateText = bundle.getString("startDate");
            this.endDateText = bundle.getString("endDate");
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
        int iHour = cal.get(Calendar.HOUR);
        final int iMinute = cal.get(Calendar.MINUTE);
        final int iAmPm = cal.get(Calendar.AM_PM);

        startYear = endYear = iYear;
        startMonth = endMonth = iMonth;
        startDate = endDate = iDay;
        // an hour of 0 (twelve o'clock) is replaced by 12
        startHour = endHour = iHour = iHour == 0 ? iHour + 12 : iHour;
        // With the next line, this rounds the minute down to a multiple of five, e.g. 58 gives
        // index 11, then 55.
        startMinute = endMinute = iMinute / 5;
        endMinute = startMinute = startMinute * 5;
        startAmPm = endAmPm = iAmPm;
        startHour = endHour = iHour;
        // print dt
        System.out.println("Current time => Year " + iYear + " month " + iMonth + " Date " + iDay + " Hour " + iHour + " Minute " + iMinute + " AM PM" + iAmPm);


        // Years come from a fixed resource array, so positions are looked up with indexOf. A year
        // missing from the array gives -1, which is passed to setCurrentPositions as it is.
        List<String> year = Arrays.asList(getResources().getStringArray(R.array.year));
        List<String> month = Arrays.asList(getResources().getStringArray(R.array.months));
        List<String> timeList = Arrays.asList(getResources().getStringArray(R.array.timelist));
        List<String> minutes = Arrays.asList(getResources().getStringArray(R.array.minutelist));
        List<String> ampm = Arrays.asList(getResources().getStringArray(R.array.ampm));
        Context mContext = new AlertDialog.Builder(this).getContext();

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final PickerView startYearPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.startyear)).addView(startYearPicker);
        startYearPicker.setPicker(year);
        startYearPicker.setCurrentPositions(year.indexOf(String.valueOf(iYear)));

        final PickerView startMonthPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.startmonth)).addView(startMonthPicker);
        startMonthPicker.setPicker(month); /// current month
        startMonthPicker.setCurrentPositions(iMonth);

        final PickerView startDayPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.startdates)).addView(startDayPicker);
        // getDayList takes a one-based month, hence iMonth + 1; the day position is iDay - 1
        // because day 1 is index 0.
        startDayPicker.setPicker(getDayList(iYear, iMonth + 1));
        startDayPicker.setCurrentPositions(iDay - 1);
        // Only one day picker exists here, so this listener is the single place where the day
        // changes.
        startDayPicker.setOnOptionChangedListener(new CheckingHourNewDayListener(this));

        final PickerView startHourPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.starttime)).addView(startHourPicker);
        startHourPicker.setPicker(timeList);
        // The hour position is the hour minus one: 12 gives position 11 and 3 gives position 2.
        int Hr = iHour;
        Hr = Hr - 1;
        startHourPicker.setCurrentPositions(Hr);
        startHourPicker.setOnOptionChangedListener(new CheckingHourNewStartHourListener(this));

        final PickerView endHourPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.endtime)).addView(endHourPicker);
        endHourPicker.setPicker(timeList);
        endHourPicker.setCurrentPositions(Hr);
        endHourPicker.setOnOptionChangedListener(new CheckingHourNewEndHourListener(this));

        final PickerView startMinutePicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.starttimeminute)).addView(startMinutePicker);
        startMinutePicker.setPicker(minutes);
        // Minute positions are five-minute steps: minute 58 gives position 11.
        startMinutePicker.setCurrentPositions(iMinute / 5);
        startMinutePicker.setOnOptionChangedListener(new CheckingHourNewStartMinuteListener(this));

        final PickerView endMinutePicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.endtimeminute)).addView(endMinutePicker);
        endMinutePicker.setPicker(minutes);
        endMinutePicker.setCurrentPositions(iMinute / 5);
        endMinutePicker.setOnOptionChangedListener(new CheckingHourNewEndMinuteListener(this));

        final PickerView startAmPmPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.startampm)).addView(startAmPmPicker);
        startAmPmPicker.setPicker(ampm);
        // AM_PM is 0 or 1 and is used directly as the picker index.
        startAmPmPicker.setCurrentPositions(iAmPm);
        startAmPmPicker.setOnOptionChangedListener(new CheckingHourNewStartAmPmListener(this));

        final PickerView endAmPmPicker = new PickerView(this);
        ((FrameLayout) findViewById(R.id.endampm)).addView(endAmPmPicker);
        endAmPmPicker.setPicker(ampm);
        endAmPmPicker.setCurrentPositions(iAmPm);
        endAmPmPicker.setOnOptionChangedListener(new CheckingHourNewEndAmPmListener(this));


        // Built after the day picker exists because both constructors take it.
        startYearPicker.setOnOptionChangedListener(new CheckingHourNewYearListener(this, year, startDayPicker));
        startMonthPicker.setOnOptionChangedListener(new CheckingHourNewMonthListener(this, startDayPicker));

        TextView CancelButton = (TextView) findViewById(R.id.cancel);
        TextView saveButton = (TextView) findViewById(R.id.save);
        CancelButton.setOnClickListener(new BackButtonClickListener(this));
        // Save scenario

        saveButton.setOnClickListener(new CheckingHourClickListener(this));
        // The edit path runs only for a nonzero id; without extras, id stays 0 and the pickers
        // keep today's values.
        if (id != 0) {
            try {
                Calendar calStart = Calendar.getInstance();
                Calendar calEnd = Calendar.getInstance();
                Date sDate = new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.US).parse(startDateText);
                Date eDate = new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.US).parse(endDateText);
                calStart.setTime(sDate);
                calEnd.setTime(eDate);
                startYear = calStart.get(Calendar.YEAR);
                endYear = calStart.get(Calendar.YEAR);
                startMonth = calStart.get(Calendar.MONTH);
                endMonth = calStart.get(Calendar.MONTH);
                startDate = calStart.get(Calendar.DATE);
                endDate = calStart.get(Calendar.DATE);
                // Calendar.HOUR is 0 to 11 on the 12-hour clock, with AM_PM giving the half of the
                // day.
                int hour = calStart.get(Calendar.HOUR);
                // Same 0-to-12 replacement as the default path, giving picker position 11.
                startHour = hour == 0 ? hour + 12 : hour;
                hour = calEnd.get(Calendar.HOUR);
                endHour = hour == 0 ? hour + 12 : hour;
                // Start and end minutes are read from their own calendars and rounded separately
                // below.
                int minute = calStart.get(Calendar.MINUTE);
                startAmPm = calStart.get(Calendar.AM_PM);
                endAmPm = calEnd.get(Calendar.AM_PM);
                startMinute = minute / 5;
                startMinute =  startMinute * 5;

                int minute1 = calEnd.get(Calendar.MINUTE);
                endMinute = minute1 / 5;
                endMinute =  endMinute * 5;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The day list is rebuilt for the loaded year and month before the day position is
            // set, so a stored day such as 31 has a matching entry; setting the position first
            // could point past a shorter list.
            startYearPicker.setCurrentPositions(year.indexOf(String.valueOf(startYear)));
            startMonthPicker.setCurrentPositions(startMonth);
            startDayPicker.setPicker(getDayList(startYear, startMonth + 1));
            startDayPicker.setCurrentPositions(startDate - 1);
            // Hours 1 to 12 map to positions 0 to 11, the same offset used for the defaults.
            startHourPicker.setCurrentPositions(startHour - 1);
            endHourPicker.setCurrentPositions(endHour - 1);
            // Dividing by five turns the rounded minute back into a step index, e.g. 55 becomes
            // 11.
            startMinutePicker.setCurrentPositions(startMinute/5);
            endMinutePicker.setCurrentPositions(endMinute/5);
            startAmPmPicker.setCurrentPositions(startAmPm);
            endAmPmPicker.setCurrentPositions(endAmPm);
        }
    }

    /**
     * Picks the 31, 30, 29 or 28 entry array from the month length getMaxDays gives for a
     * one-based month; each repeated call gets the same arguments and gives the same result.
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

    /**
     * Takes a one-based month; values outside 1 to 12 keep the starting 31. The leap rule gives
     * February 29 days for years divisible by 400, or by 4 but not by 100, so 1900 gets 28 and
     * 2000 gets 29.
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

    public static final int INITIAL_VALUE = 0;

    /**
     * Shows the creating_hours progress, then posts the token, program year id and both time
     * strings to the add endpoint, with CheckingHourCreateResponseListener handling the reply. No
     * id or action is sent.
     */
    public static void addHours(CheckingHourNew hours) {
        Log.d("Send back", "All the values");

        hours.loadingDialog.showProgress(hours, R.string.creating_hours, true, new CheckingHourNoOpAction(hours));

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getToken(hours));
        params.put("start_time", hours.startTime);
        params.put("end_time", hours.endTime);
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(hours)));
        ApiClient.post("https://api.service.example/api/hours/add",
                params, hours, new CheckingHourCreateResponseListener(hours));
    }

    /**
     * Sends the same fields as addHours plus the entry id and action "update" to the update
     * endpoint, with CheckingHourResponseListener handling the reply and CheckingHourNewAction
     * passed to the progress dialog.
     */
    public static void updateHours(CheckingHourNew hours) {
        Log.d("Send back", "All the values");

        hours.loadingDialog.showProgress(hours, R.string.updating_hours, true, new CheckingHourNewAction(hours));

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", PreferenceStore.getToken(hours));
        params.put("start_time", hours.startTime);
        params.put("end_time", hours.endTime);
        params.put("id", String.valueOf(hours.id));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(hours)));
        params.put("action", "update");

        ApiClient.post("https://api.service.example/api/hours/update",
                params, hours, new CheckingHourResponseListener(hours));
    }
}
