package app.ui;

import android.view.View;

public class DialogConfirmClickListener3 implements View.OnClickListener {

    public final DialogCallback action;

    public final b.b.c.g dialog;

    public DialogConfirmClickListener3(DialogCallback action, b.b.c.g dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * Runs the action first and cancels the dialog after, so the action runs while the dialog is
     * still showing.
     */
    @Override
    public void onClick(View v) {
        action.execute();
        dialog.cancel();
    }
}
