/*
 * Click handler for a dialog button that runs the given Action and then cancels the dialog.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ConfirmDialogClickListener2 implements View.OnClickListener {
    public final Action callback;
    public final AlertDialog dialog;

    public ConfirmDialogClickListener2(Action callback, AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The action runs while the dialog is still showing, and cancel comes after it.
        callback.execute();
        dialog.cancel();
    }
}
