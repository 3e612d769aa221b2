/*
 * Handles a tap on one row of the coach-hours list by recording which row was tapped and showing a
 * two-button confirmation popup. The row index goes into the CoachHours screen's selectedIndex
 * before a CoachHoursResetAction is built from that screen. The popup's cancel button gets a
 * DialogDismissListener and its ok button a SubmitConfirmListener, and both are given the shown
 * dialog.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brilevo.empower.CoachHours;
import com.brilevo.empower.R;

public class LogoutClickListener2 implements View.OnClickListener {
    public final CoachHoursAdapter adapter;
    public final int position;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Context context = this.adapter.context;
        // Only a CoachHours context can hold the selection. With any other context the tap does
        // nothing at all.
        if (context instanceof CoachHours) {
            CoachHours coachHours = (CoachHours) context;
            coachHours.selectedIndex = this.position;
            CoachHoursResetAction resetAction = new CoachHoursResetAction(coachHours);
            AlertDialog.Builder builder = new AlertDialog.Builder(coachHours);
            View inflate = coachHours.getLayoutInflater().inflate(R.layout.popup_logout, null);
            TextView textView = (TextView) inflate.findViewById(R.id.textView);
            TextView textView2 = (TextView) inflate.findViewById(R.id.textView3);
            Button button = (Button) inflate.findViewById(R.id.ok_button);
            Button button2 = (Button) inflate.findViewById(R.id.cancel_button);
            textView.setText(R.string.popup_title);
            textView2.setText(R.string.approve);
            builder.setView(inflate);
            builder.setCancelable(true);
            // show() is what returns the AlertDialog, so the button listeners that need it can
            // only be attached after it. The buttons sit in the inflated view already set on the
            // dialog, so wiring them after showing still works.
            AlertDialog dialog = builder.show();
            button2.setOnClickListener(new DialogDismissListener(dialog));
            button.setOnClickListener(new SubmitConfirmListener(resetAction, dialog));
        }
    }

    public LogoutClickListener2(CoachHoursAdapter hoursAdapter, int i) {
        this.adapter = hoursAdapter;
        this.position = i;
    }
}
