package app.ui;

import android.view.View;

public class DialogDismissListener implements View.OnClickListener {

    public final b.b.c.g dialog;

    public DialogDismissListener(b.b.c.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only cancels the dialog; no callback runs, unlike DialogConfirmListener.
        this.dialog.cancel();
    }
}
