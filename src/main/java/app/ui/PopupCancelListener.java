/*
 * Click handler whose only job is to cancel the dialog it was built with, closing it without any
 * further work.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class PopupCancelListener implements View.OnClickListener {

    public final AlertDialog dialog;

    public PopupCancelListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
