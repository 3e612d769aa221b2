package app.ui;

import android.view.View;

/**
 * Runs the callback before cancelling, so the action happens in the same click that closes the
 * dialog.
 */
public class ConfirmLogoutClickListener implements View.OnClickListener {
    public final DialogCallback callback;
    public final b.b.c.g dialog;

    @Override
    public void onClick(View view) {
        this.callback.execute();
        this.dialog.cancel();
    }

    public ConfirmLogoutClickListener(DialogCallback dialogCallback, b.b.c.g alertDialog) {
        this.callback = dialogCallback;
        this.dialog = alertDialog;
    }
}
