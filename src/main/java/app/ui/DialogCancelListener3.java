/*
 * Click listener that cancels the AlertDialog given to its constructor and does nothing else,
 * whichever view was clicked.
 */
package app.ui;

import android.view.View;

public class DialogCancelListener3 implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogCancelListener3(androidx.appcompat.app.AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
