/*
 * Runs an Action and then cancels the AlertDialog, so one confirm button both performs the chosen
 * step and closes its popup.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ActionConfirmClickListener implements View.OnClickListener {
    public final Action action;
    public final AlertDialog dialog;

    public ActionConfirmClickListener(Action action, AlertDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        action.execute();
        dialog.cancel();
    }
}
