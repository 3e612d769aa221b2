/*
 * Cancels the given AlertDialog when the view it is attached to is clicked, and does nothing else.
 */
package app.ui;

import android.view.View;

public class CancelDialogClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public CancelDialogClickListener(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
