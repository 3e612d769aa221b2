package app.ui;

import android.view.View;

public class DialogCancelClickListener3 implements View.OnClickListener {

    public final DialogCallback action;

    public final b.b.c.g dialog;

    public DialogCancelClickListener3(DialogCallback action, b.b.c.g dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    /**
     * Same order as the confirm listener: the action runs, then the dialog is cancelled.
     */
    @Override
    public void onClick(View v) {
        action.execute();
        dialog.cancel();
    }
}
