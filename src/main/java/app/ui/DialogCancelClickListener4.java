/*
 * Click listener whose only effect is cancelling the AlertDialog it was built with. No action
 * runs.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogCancelClickListener4 implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogCancelClickListener4(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
