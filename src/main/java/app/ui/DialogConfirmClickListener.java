/*
 * Click handler for a dialog's confirm button. It runs the given Action and then cancels the
 * dialog.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogConfirmClickListener implements View.OnClickListener {

    public final Action action;
    public final AlertDialog dialog;

    public DialogConfirmClickListener(Action action, AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The action runs first; if it throws, cancel is never reached and the dialog stays open.
        action.execute();
        dialog.cancel();
    }
}
