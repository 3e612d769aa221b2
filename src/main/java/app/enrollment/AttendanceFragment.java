/*
 * Shows a roster of students for one chosen day and lets the user step that day back or forward,
 * or pick it, reloading the roster from the server after each change. The day is kept in
 * SelectedDate as a yyyy-MM-dd string. Every date change updates dateText and then calls
 * loadAttendance, which posts the day and refills orderList, the list the adapter displays.
 * markAttendance sends one student's value for the same day, using appUserid, attendanceValue and
 * selectedIndex, and writes the value the server returns into that row. Both requests show the
 * shared progress dialog and close it in onFinish.
 */
package app.enrollment;

import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.Action;
import app.ui.AttendanceAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.AttendanceEntry;

import app.network.ApiClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceFragment extends Fragment {
    private TextView dateText,messageText;
    private LinearLayout leftButton,rightButton;

    private RecyclerView recyclerView;
    private AttendanceAdapter adapter;
    /**
     * Current day as yyyy-MM-dd. Both requests and the date label use it, and the arrow buttons
     * parse it back to step it by one day.
     */
    String SelectedDate;
    FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Shared instance from getInstance. Both requests show it before posting and dismiss it in
     * onFinish.
     */
    private ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    /**
     * Sent as app_user_id by markAttendance, and empty until something sets it.
     */
    public String appUserid = "";
    private final String TAG = AttendanceFragment.class.getSimpleName();
    /**
     * The adapter holds this same list object, so the list is only cleared and refilled, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<AttendanceEntry> orderList = new ArrayList<>();
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_attendance, container, false);

    mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
    mFirebaseAnalytics.setCurrentScreen(getActivity(), "Attendance", "Attendance");

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);


        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Starts on today's date, written with ASCII digits. The right button compares against a
        // string built the same way to stop at today.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = df.format(new Date());
        SelectedDate = date;


        dateText = view.findViewById(R.id.textView2);
        leftButton=view.findViewById(R.id.left_button);
        rightButton=view.findViewById(R.id.right_button);
        messageText = view.findViewById(R.id.message);
        dateText.setText(SelectedDate);

        dateText.setOnClickListener(v -> {

            // The DatePickerDialog constructor that takes only a context exists from API 24, so
            // older devices get a toast instead of a picker.
            if (Build.VERSION.SDK_INT >= 24) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity());
                // Days after today cannot be picked, which matches the right button's stop at
                // today.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.setOnDateSetListener((view12, year, month, dayOfMonth) -> {
                    // return the day monthOfYear and year in text view as string
                    int j=month+1;
                    // The picker's month is zero-based, so j adds one. Month and day are then
                    // zero-padded to two digits: month 0 and day 7 become "01" and "07", giving
                    // the same yyyy-MM-dd form that the arrow buttons parse.
                    String monthOfYear = j < 10 ? "0" + j : String.valueOf(j);
                    String Selectdate1 = year + "-" + monthOfYear + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth));
                    dateText.setText(Selectdate1);
                    SelectedDate = Selectdate1;
                    loadAttendance();

                });
                datePickerDialog.show();
            }else{
                Toast.makeText(getActivity(),"DatePicker Not support ",Toast.LENGTH_SHORT).show();
            }
        });

        leftButton.setOnClickListener(view1 -> {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            try {
                // Stepping through Calendar lets the change cross month and year ends: the first
                // day of a month goes back to the last day of the previous month.
                Date strDate = sdf.parse(SelectedDate);
                Calendar c = Calendar.getInstance();
                c.setTime(strDate);
                c.add(Calendar.DATE, -1);
                SelectedDate = sdf.format(c.getTime());
                System.out.println(SelectedDate);
                Log.d("DATE",SelectedDate);
                dateText.setText(SelectedDate);
                loadAttendance();
            } catch (ParseException e) {
                // If SelectedDate cannot be parsed, the day stays as it was and no reload happens.
                e.printStackTrace();
            }

        });

        rightButton.setOnClickListener(view12 -> {
            DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String date1 = df1.format(new Date());
            // Only an exact match with today's string blocks the step. Since the picker and the
            // left button do not move past today, this keeps the chosen day at or before today.
            if (SelectedDate.equals(date1)) {
                Toast.makeText(getActivity(),"Not allowed",Toast.LENGTH_SHORT).show();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    Date strDate = sdf.parse(SelectedDate);
                    Calendar c = Calendar.getInstance();
                    c.setTime(strDate);
                    c.add(Calendar.DATE, 1);
                    SelectedDate = sdf.format(c.getTime());
                    System.out.println(SelectedDate);
                    Log.d("DATE", SelectedDate);
                    dateText.setText(SelectedDate);
                    loadAttendance();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        adapter = new AttendanceAdapter(orderList, this, getActivity());
        recyclerView.setAdapter(adapter);
        // The first load runs only after the adapter is attached, because onSuccess calls
        // notifyDataSetChanged on it.
        loadAttendance();
        return view;
    }

    /**
     * Row of orderList that markAttendance marks. markAttendance takes the row when it sends the
     * request, and the response writes into that row only while it is still in orderList.
     */
    public int selectedIndex = 0;

    /**
     * Posts token, SelectedDate and program_year_id, then rebuilds orderList from the response's
     * data array. The date is read when the request is built, so a retry sends whichever day is
     * selected at that moment.
     */
    public final void loadAttendance() {
        loadingDialog.showProgress(getActivity(), R.string.loading_attendance_list, true, new Action() {
            @Override
            public void execute() {

            }
        });
        Log.d("VALUES",PreferenceStore.getToken(getActivity())+"--"+SelectedDate+"--"+String.valueOf(PreferenceStore.getProgramId(getActivity())));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("date", SelectedDate);
        params.put("program_year_id",String.valueOf(PreferenceStore.getProgramId(getActivity())));



        ApiClient.post("https://portal.example/api/get_student_list_for_attendance", params, getActivity(), new ResponseCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onRetry() {
                // A retry calls loadAttendance again, which shows the progress dialog again and
                // rebuilds the params from the current fields.
                loadAttendance();
            }

            @Override
            public void onRetryAlt() {
                loadAttendance();
            }

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                try {
                    // Without a success key nothing changes, and the list and message keep their
                    // previous state.
                    if (jsonObject.has("success")) {

                        // The list is cleared before success is read, so a response with success
                        // false still leaves orderList empty. The adapter is told at once, since it
                        // shows this same list.
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                        final boolean success = jsonObject.getBoolean("success");

                        if (success) {


                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                int length = jsonArray.length();

                                // Each row needs an app_user object and every key read here. A
                                // missing one throws JSONException, which ends the loop, leaves
                                // the rows added before it in orderList and skips the notify
                                // below.
                                for (int index = 0; index < length; index++) {
                                    final JSONObject jsonOutcome = jsonArray.getJSONObject(index);
                                    final JSONObject appUser = jsonOutcome.getJSONObject("app_user");
                                    orderList.add(new AttendanceEntry(
                                            jsonOutcome.getString("attendance_status"),
                                            appUser.getString("image"),
                                            appUser.getString("first_name")
                                            ,appUser.getString("last_name")
                                            ,appUser.getString("app_user_id"),
                                            jsonOutcome.getInt("attendance_value")));
                                }
                                adapter.notifyDataSetChanged();



                            }
                            // The message is handled only on a successful response. When the
                            // response has no message the text is hidden, so a message from an
                            // earlier day does not stay on screen.
                            if (jsonObject.has("message")) {
                                String message = jsonObject.getString("message");
                                messageText.setText(message);
                                messageText.setVisibility(View.VISIBLE);
                            }else {
                                messageText.setVisibility(View.GONE);
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                loadingDialog.dismissDialog();
            }
        });
    }

    /**
     * Sends appUserid, SelectedDate and attendanceValue as they stand at call time, so a caller
     * must set them and selectedIndex first. On success, the value the server returns is stored in
     * the marked row, not the value that was sent.
     */
    public final void markAttendance() {

        Log.d(TAG, "Sending value" + attendanceValue);

        loadingDialog.showProgress(getActivity(), R.string.marking_attendance, true, new Action() {
            @Override
            public void execute() {

            }
        });


        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));

        params.put("app_user_id", appUserid);
        params.put("date", SelectedDate);
        params.put("attendance_value", String.valueOf(attendanceValue));
        // The row is captured now, before the request goes out. A reload or index change during
        // the request therefore cannot move the result to another student. An index outside 0 to
        // size minus one gives null, and the response then updates no row.
        final AttendanceEntry markedItem = selectedIndex >= 0 && selectedIndex < orderList.size() ? orderList.get(selectedIndex) : null;
        params.put("program_year_id",String.valueOf(PreferenceStore.getProgramId(getActivity())));



        ApiClient.post("https://portal.example/api/mark_attendance", params, getActivity(), new ResponseCallback() {


            @Override
            public void onStart() {

            }

            @Override
            public void onRetry() {
                // A retry rebuilds everything from the current fields, including a new row capture
                // from selectedIndex.
                markAttendance();
            }

            @Override
            public void onRetryAlt() {
                markAttendance();
            }

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                try {
                    if (jsonObject.has("success")) {

                        final boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            int value=jsonObject.getInt("attendance_value");
                            Log.d(TAG, "Received value" + value);
                            if (markedItem != null && orderList.contains(markedItem)) {
                                markedItem.attendanceValue = value;
                            }
                            // The refresh runs even when no row was updated.
                            adapter.notifyDataSetChanged();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                loadingDialog.dismissDialog();
            }
        });
    }
    /**
     * Sent as a decimal string in attendance_value, and starts at 0.
     */
    public int attendanceValue = 0;

}
