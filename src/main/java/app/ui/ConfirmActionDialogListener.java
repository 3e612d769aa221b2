/*
 * Runs the stored Action and then cancels the dialog. The action executes first, so it runs before
 * the dialog is dismissed.
 */
package app.ui;

import android.view.View;

public class ConfirmActionDialogListener implements View.OnClickListener {

    public final Action action;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ConfirmActionDialogListener(Action action ,androidx.appcompat.app.AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.action.execute();
        this.dialog.cancel();
    }
}
