/*
 * On click, runs the given action and then cancels the given dialog. Because of that order, the
 * action executes before the dialog is cancelled.
 */
package app.ui;

import android.view.View;

public class DialogCancelClickListener3 implements View.OnClickListener {

    public final Action action;

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogCancelClickListener3(Action action, androidx.appcompat.app.AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        action.execute();
        dialog.cancel();
    }
}
