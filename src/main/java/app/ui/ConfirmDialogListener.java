package app.ui;

import android.view.View;

public class ConfirmDialogListener implements View.OnClickListener {
    public final DialogCallback callback;
    public final b.b.c.g dialog;

    public ConfirmDialogListener(DialogCallback callback, b.b.c.g dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Every click runs the callback first and then cancels the dialog.
        callback.execute();
        dialog.cancel();
    }
}
