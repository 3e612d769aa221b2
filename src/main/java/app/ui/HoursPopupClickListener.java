/*
 * Row click listener for StudentHoursAdapter. When the adapter's context is an Hours screen, it
 * records the clicked position on that screen and shows a dialog built from popup_logout with the
 * hours confirmation text. The OK button runs a HoursRefreshAction for that screen through
 * ConfirmLogoutClickListener, and the cancel button uses DialogDismissListener.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilevo.empower.Hours;
import com.brilevo.empower.R;

/**
 * Asks for confirmation when an hours entry is clicked.
 */
public class HoursPopupClickListener implements View.OnClickListener {
    public final StudentHoursAdapter adapter;
    public final int position;

    public HoursPopupClickListener(StudentHoursAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // With any other context type the click does nothing.
        if (adapter.context instanceof Hours) {

            Hours screen = (Hours) adapter.context;

            // remember which entry was clicked
            screen.selectedPosition = position;

            // callback run when the user confirms
            HoursRefreshAction action = new HoursRefreshAction(screen);

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(screen);

            View dialogView = screen.getLayoutInflater().inflate(R.layout.popup_logout, null);

            final TextView title = (TextView) dialogView.findViewById(R.id.textView);
            final TextView message = (TextView) dialogView.findViewById(R.id.textView3);
            final Button ok_button = (Button) dialogView.findViewById(R.id.ok_button);
            final Button cancel_button = (Button) dialogView.findViewById(R.id.cancel_button);

            title.setText(R.string.popup_title);
            message.setText(R.string.are_you_sure_you_to_hour);

            builder.setView(dialogView);
            // The Back button can also close the dialog without running the action.
            builder.setCancelable(true);

            // Listeners are attached after show() because both need the dialog instance it
            // returns.
            androidx.appcompat.app.AlertDialog dialog = builder.show();
            cancel_button.setOnClickListener(new DialogDismissListener(dialog));
            ok_button.setOnClickListener(new ConfirmLogoutClickListener(action, dialog));
        }
    }
}
