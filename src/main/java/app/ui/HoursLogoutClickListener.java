/*
 * Builds a confirmation popup from the popup_logout layout over an Hours activity, and ties its
 * buttons to a HoursCheckingHourAction for the tapped row position.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brilevo.empower.Hours;
import com.brilevo.empower.R;

// Asks for confirmation before editing the hour entry at the given position.
public class HoursLogoutClickListener implements View.OnClickListener {
    public final StudentHoursAdapter adapter;
    public final int position;

    public HoursLogoutClickListener(StudentHoursAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be an Hours activity. From any other context the click does
        // nothing.
        if (this.adapter.context instanceof Hours) {
            Hours hours = (Hours) this.adapter.context;
            int position = this.position;
            HoursCheckingHourAction action = new HoursCheckingHourAction(hours, position);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(hours);
            View promptView = hours.getLayoutInflater().inflate(R.layout.popup_logout, null);
            TextView titleText = (TextView) promptView.findViewById(R.id.textView);
            TextView bodyText = (TextView) promptView.findViewById(R.id.textView3);
            Button okBtn = (Button) promptView.findViewById(R.id.ok_button);
            Button cancelBtn = (Button) promptView.findViewById(R.id.cancel_button);
            titleText.setText(R.string.popup_title);
            bodyText.setText(R.string.are_you_sure_you_to_hour_edit);
            alertDialogBuilder.setView(promptView);
            // The dialog is cancelable, so Back can close it without running the action.
            alertDialogBuilder.setCancelable(true);
            AlertDialog alertDialog = alertDialogBuilder.show();
            // The buttons are wired after show() returns. They belong to promptView, which the
            // dialog displays, so the listeners still apply. OK gets a ConfirmActionDialogListener
            // holding the action and dialog; Cancel gets a CancelDialogClickListener holding only
            // the dialog.
            cancelBtn.setOnClickListener(new CancelDialogClickListener(alertDialog));
            okBtn.setOnClickListener(new ConfirmActionDialogListener(action, alertDialog));
        }
    }
}
