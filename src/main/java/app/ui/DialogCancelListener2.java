/*
 * Click handler that only cancels the given dialog, so any cancel listener set on that dialog
 * runs.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogCancelListener2 implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogCancelListener2(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
