package app.ui;

import android.view.View;

public class ConfirmCancelListener implements View.OnClickListener {

    public final DialogCallback listener;
    public final b.b.c.g dialog;

    public ConfirmCancelListener(DialogCallback listener, b.b.c.g dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the cancel, so if it throws, the dialog stays open.
        listener.execute();
        dialog.cancel();
    }
}
