/*
 * Click handler that only cancels the given dialog, which also fires the dialog's cancel listener
 * if one was set.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogCancelListener4 implements View.OnClickListener {

    public final AlertDialog dialog;

    public DialogCancelListener4(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
