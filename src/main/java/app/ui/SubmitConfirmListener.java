/*
 * Confirm button handler: executes the given Action first and then cancels the dialog, so the
 * action runs while the dialog is still open.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class SubmitConfirmListener implements View.OnClickListener {

    public final Action callback;

    public final AlertDialog dialog;

    public SubmitConfirmListener(Action dialogCallback, AlertDialog dialog) {
        this.callback = dialogCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.callback.execute();
        this.dialog.cancel();
    }
}
