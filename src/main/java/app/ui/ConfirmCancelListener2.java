/*
 * Click listener that first runs the given Action and then cancels the dialog, so the callback
 * executes while the dialog is still showing.
 */
package app.ui;

import android.view.View;

public class ConfirmCancelListener2 implements View.OnClickListener {
    public final Action callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ConfirmCancelListener2(Action callback, androidx.appcompat.app.AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.execute();
        dialog.cancel();
    }
}
