package app.ui;

import android.view.View;

import b.b.c.g;

public class SubmitConfirmListener implements View.OnClickListener {

    public final Action callback;

    public final g dialog;

    public SubmitConfirmListener(Action dialogCallback, g dialog) {
        this.callback = dialogCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before the dialog is cancelled, so an exception in it leaves the
        // dialog open.
        this.callback.run();
        this.dialog.cancel();
    }
}
