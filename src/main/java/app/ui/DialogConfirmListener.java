package app.ui;

import android.view.View;

public class DialogConfirmListener implements View.OnClickListener {

    public final DialogCallback handler;
    public final b.b.c.g dialog;

    public DialogConfirmListener(DialogCallback handler, b.b.c.g dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The callback runs before cancel(), so if it throws, the dialog stays open.
        this.handler.execute();
        this.dialog.cancel();
    }
}
