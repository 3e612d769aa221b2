package app.ui;

import android.view.View;

import b.b.c.g;

public class ActionDialogListener implements View.OnClickListener {
    public final Action action;
    public final g dialog;

    public ActionDialogListener(Action action2, g alertDialog) {
        this.action = action2;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Runs the action before cancelling; if execute() throws, the dialog stays open.
        this.action.execute();
        this.dialog.cancel();
    }
}
