/*
 * Click handler for a dialog's confirm button. It runs the supplied Action first and only then
 * cancels the dialog, so the action executes while the dialog is still showing.
 */
package app.ui;

import android.view.View;

public class ConfirmDialogClickListener implements View.OnClickListener {
    public final Action onConfirm;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ConfirmDialogClickListener(Action onConfirm_, androidx.appcompat.app.AlertDialog dialog_) {
        this.onConfirm = onConfirm_;
        this.dialog = dialog_;
    }

    @Override
    public void onClick(View v) {
        onConfirm.execute();
        this.dialog.cancel();
    }
}
