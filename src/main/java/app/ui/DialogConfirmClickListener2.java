package app.ui;

import android.view.View;

public class DialogConfirmClickListener2 implements View.OnClickListener {
    public final DialogCallback callback;
    public final b.b.c.g dialog;

    public DialogConfirmClickListener2(DialogCallback callback, b.b.c.g dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before cancel, while the dialog is still showing.
        callback.execute();
        dialog.cancel();
    }
}
