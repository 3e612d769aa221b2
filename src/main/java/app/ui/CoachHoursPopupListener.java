/*
 * Row click handler for the coach hours list that asks for confirmation before running
 * CoachHoursDecrementAction. It acts only when the adapter's context is a CoachHours activity;
 * with any other context the click does nothing.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brilevo.empower.CoachHours;
import com.brilevo.empower.R;

public class CoachHoursPopupListener implements View.OnClickListener {

    public final CoachHoursAdapter adapter;

    public final int position;

    public CoachHoursPopupListener(CoachHoursAdapter adapter2, int i) {
        this.adapter = adapter2;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        Context context = this.adapter.context;
        if (context instanceof CoachHours) {
            CoachHours activity = (CoachHours) context;
            // The row index is stored on the activity before the dialog opens, and it stays set
            // even if the user cancels.
            activity.selectedIndex = position;
            Action action = new CoachHoursDecrementAction(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View inflate = activity.getLayoutInflater().inflate(R.layout.popup_logout, null);
            TextView textView = (TextView) inflate.findViewById(R.id.textView);
            TextView textView2 = (TextView) inflate.findViewById(R.id.textView3);
            Button button = (Button) inflate.findViewById(R.id.ok_button);
            Button button2 = (Button) inflate.findViewById(R.id.cancel_button);
            // Reuses the logout popup layout, with its texts replaced by the title and the
            // disapprove prompt.
            textView.setText(R.string.popup_title);
            textView2.setText(R.string.disapprove);
            builder.setView(inflate);
            builder.setCancelable(true);
            AlertDialog dialog = builder.show();
            button2.setOnClickListener(new DialogCancelListener(dialog));
            // The ok button gets the action and the dialog; the cancel button only closes the
            // dialog.
            button.setOnClickListener(new ConfirmActionClickListener(action, dialog));
        }
    }
}
