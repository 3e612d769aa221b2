package app.ui;

import android.view.View;

/**
 * Click handler whose only effect is cancelling the given dialog.
 */
public class DialogDismissListener2 implements View.OnClickListener {

    public final b.b.c.g dialog;

    public DialogDismissListener2(b.b.c.g dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
