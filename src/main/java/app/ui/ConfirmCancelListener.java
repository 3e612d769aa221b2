/*
 * Click handler that runs the given Action first and then cancels the dialog, so the action runs
 * while the dialog is still showing and before its cancel listener fires.
 */
package app.ui;

import android.view.View;

public class ConfirmCancelListener implements View.OnClickListener {

    public final Action listener;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ConfirmCancelListener(Action listener, androidx.appcompat.app.AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        listener.execute();
        dialog.cancel();
    }
}
