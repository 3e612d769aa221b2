/*
 * On click, executes the given action first and cancels the given dialog afterwards, so the action
 * runs while the dialog has not yet been cancelled.
 */
package app.ui;

import android.view.View;

public class DialogConfirmClickListener3 implements View.OnClickListener {

    public final Action action;

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogConfirmClickListener3(Action action, androidx.appcompat.app.AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        action.execute();
        dialog.cancel();
    }
}
