package app.ui;

import android.view.View;

/**
 * Cancels the dialog without running any callback.
 */
public class DialogCancelClickListener2 implements View.OnClickListener {
    public final b.b.c.g dialog;

    public DialogCancelClickListener2(b.b.c.g dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
