package app.ui;

import android.view.View;

/**
 * Confirm-button handler for an AlertDialog: a click first runs the given Action and only then
 * cancels the dialog, so the action starts while the dialog is still showing.
 */
public class ConfirmLogoutClickListener implements View.OnClickListener {
    public final Action callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public void onClick(View view) {
        this.callback.execute();
        this.dialog.cancel();
    }

    public ConfirmLogoutClickListener(Action dialogCallback, androidx.appcompat.app.AlertDialog alertDialog) {
        this.callback = dialogCallback;
        this.dialog = alertDialog;
    }
}
