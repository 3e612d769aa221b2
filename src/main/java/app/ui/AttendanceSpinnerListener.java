/*
 * Handles a choice in one row's attendance spinner. A choice that differs from the row's value at
 * bind time is written into the adapter's AttendanceFragment and sent with markAttendance.
 * Choosing the current value again only shows an "Already Selected" toast.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.model.AttendanceEntry;
import app.enrollment.AttendanceFragment;

public class AttendanceSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AttendanceAdapter controller;
    public final int selectedPosition;
    public final int index;
    public final AttendanceEntry item;

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // selectedPosition is the row's value at bind time; for example, a default of 1 with a
        // choice of 2 marks attendance, while a choice of 1 shows the toast.
        if (selectedPosition != position) {
            Log.d("Attendance", "if Default " + selectedPosition + " selected " + position);
            AttendanceFragment fragment = controller.fragment;
            int index = this.index;
            String url = item.appUserId;
            // The fragment fields are set first so they hold this row's index, user id and chosen
            // value by the time markAttendance is called.
            fragment.selectedIndex = index;
            fragment.appUserid = url;
            fragment.attendanceValue = position;
            fragment.markAttendance();
            return;
        }
        Log.d("Attendance", "else Default " + selectedPosition + " selected " + position);
        Toast.makeText(controller.context, "Already Selected", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    public AttendanceSpinnerListener(AttendanceAdapter attendanceAdapter, int defaultValue, int position, AttendanceEntry entry){
        controller = attendanceAdapter;
        selectedPosition = defaultValue;
        index = position;
        item = entry;
    }
}
