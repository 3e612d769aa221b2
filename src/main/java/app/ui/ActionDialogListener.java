/*
 * Runs a stored Action when a view is clicked, then cancels the dialog it was paired with.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ActionDialogListener implements View.OnClickListener {
    public final Action action;
    public final AlertDialog dialog;

    public ActionDialogListener(Action action2, AlertDialog alertDialog) {
        this.action = action2;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Execute comes first, so an exception thrown here leaves the dialog open.
        this.action.execute();
        this.dialog.cancel();
    }
}
