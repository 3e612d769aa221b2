/*
 * On click, inflates popup_logout into an AlertDialog that asks whether to exit, with white OK and
 * cancel buttons. Cancel only dismisses the dialog. OK gets an ActionDialogClickListener holding
 * an ExitToMainListener for this activity together with the dialog. Each click builds a fresh
 * dialog and fresh listeners.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilevo.empower.ApplicationConclusion;
import com.brilevo.empower.R;

public final class LogoutPopupListener implements View.OnClickListener {
    public final ApplicationConclusion activity;

    public LogoutPopupListener(ApplicationConclusion activity_) {
        this.activity = activity_;
    }

    @Override
    public final void onClick(View view) {
        ApplicationConclusion activity = this.activity;
        // Created on every click and handed to the OK button's listener further down.
        ExitToMainListener logoutAction = new ExitToMainListener(activity);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        // No parent is passed because the view is placed into the dialog through setView, not into
        // a view group.
        View popupView = activity.getLayoutInflater().inflate(R.layout.popup_logout, null);
        TextView titleView = (TextView) popupView.findViewById(R.id.textView);
        TextView messageView = (TextView) popupView.findViewById(R.id.textView3);
        Button okButton = (Button) popupView.findViewById(R.id.ok_button);
        Button cancelButton = (Button) popupView.findViewById(R.id.cancel_button);
        okButton.setBackgroundColor(Color.WHITE);
        cancelButton.setBackgroundColor(Color.WHITE);
        titleView.setText(R.string.popup_title);
        messageView.setText(R.string.are_you_sure_you_to_exit);
        // put the popup view into the dialog parameters
        builder.setView(popupView);
        // The back button can also dismiss the dialog, and that path does not go through the OK
        // listener.
        builder.setCancelable(true);
        // show() builds, displays and returns the dialog. Both button listeners below need this
        // instance, which is why they are attached afterwards.
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        cancelButton.setOnClickListener(new DialogCancelClickListener(dialog));
        okButton.setOnClickListener(new ActionDialogClickListener(logoutAction, dialog));
    }
}
