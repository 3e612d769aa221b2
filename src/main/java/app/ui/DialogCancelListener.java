package app.ui;

import android.view.View;

import b.b.c.g;

/**
 * Cancels the given dialog on click and does nothing else.
 */
public class DialogCancelListener implements View.OnClickListener {
    public final g dialog;

    public DialogCancelListener(g alertDialog) {
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
