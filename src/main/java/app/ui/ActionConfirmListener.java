/*
 * Click handler for a dialog's confirm button: it runs the given Action and then cancels the
 * dialog it belongs to.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ActionConfirmListener implements View.OnClickListener {

    public final Action callback;

    public final AlertDialog dialog;

    public ActionConfirmListener(Action dialogCallback, AlertDialog dialog) {
        this.callback = dialogCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The action runs before the dialog is cancelled.
        this.callback.execute();
        this.dialog.cancel();
    }
}
