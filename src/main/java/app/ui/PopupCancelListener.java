package app.ui;

import android.view.View;

import b.b.c.g;

public class PopupCancelListener implements View.OnClickListener {

    public final g dialog;

    public PopupCancelListener(g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Closing is the only effect, and no callback is invoked.
        this.dialog.cancel();
    }
}
