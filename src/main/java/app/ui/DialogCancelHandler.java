/*
 * Cancels the given AlertDialog when the view it is attached to is clicked, and does nothing else.
 */
package app.ui;

import android.view.View;

public class DialogCancelHandler implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogCancelHandler(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
