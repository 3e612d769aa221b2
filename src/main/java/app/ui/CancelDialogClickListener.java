package app.ui;

import android.view.View;

/**
 * Click handler that only cancels the given dialog.
 */
public class CancelDialogClickListener implements View.OnClickListener {

    public final b.b.c.g dialog;

    public CancelDialogClickListener(b.b.c.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
