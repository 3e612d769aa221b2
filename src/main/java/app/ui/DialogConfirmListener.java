/*
 * Button listener that runs an Action and then cancels the dialog the button belongs to.
 */
package app.ui;

import android.view.View;

public class DialogConfirmListener implements View.OnClickListener {

    public final Action handler;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogConfirmListener(Action handler, androidx.appcompat.app.AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The action runs first, while the dialog is still shown; if it throws, the dialog stays
        // open.
        this.handler.execute();
        this.dialog.cancel();
    }
}
