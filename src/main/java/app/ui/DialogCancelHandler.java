package app.ui;

import android.view.View;

/**
 * Click handler that only cancels the given dialog.
 */
public class DialogCancelHandler implements View.OnClickListener {

    public final b.b.c.g dialog;

    public DialogCancelHandler(b.b.c.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
