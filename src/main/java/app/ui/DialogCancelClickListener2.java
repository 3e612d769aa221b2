/*
 * Cancels the given AlertDialog when the view it is set on is clicked; it does nothing else.
 */
package app.ui;

import android.view.View;

public class DialogCancelClickListener2 implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogCancelClickListener2(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
