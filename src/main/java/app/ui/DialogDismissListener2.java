/*
 * Click handler that only cancels the given AlertDialog; Dialog.cancel also runs the dialog's
 * cancel listener, if one is set.
 */
package app.ui;

import android.view.View;

public class DialogDismissListener2 implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogDismissListener2(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
