package app.ui;

import android.view.View;

import b.b.c.g;

public class DialogCancelListener4 implements View.OnClickListener {

    public final g dialog;

    public DialogCancelListener4(g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This only closes the dialog, and no action callback runs.
        this.dialog.cancel();
    }
}
