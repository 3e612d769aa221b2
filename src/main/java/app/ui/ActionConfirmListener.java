package app.ui;

import android.view.View;

import b.b.c.g;

public class ActionConfirmListener implements View.OnClickListener {

    public final Action callback;

    public final g dialog;

    public ActionConfirmListener(Action dialogCallback, g dialog) {
        this.callback = dialogCallback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs first, so if it throws, the dialog is not cancelled.
        this.callback.run();
        this.dialog.cancel();
    }
}
