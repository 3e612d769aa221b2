/*
 * On a click, runs the callback and then cancels the dialog. The callback therefore runs while the
 * dialog is still showing.
 */
package app.ui;

import android.view.View;

public class DialogConfirmClickListener2 implements View.OnClickListener {
    public final Action callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogConfirmClickListener2(Action callback, androidx.appcompat.app.AlertDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        callback.execute();
        dialog.cancel();
    }
}
