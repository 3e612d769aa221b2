/*
 * Runs the stored Action on click and then cancels the stored dialog, the same steps as
 * ActionDialogClickListener with the same two public fields.
 */
package app.ui;

import android.view.View;

public class ActionDialogConfirmListener implements View.OnClickListener {
  public final Action action;
  public final androidx.appcompat.app.AlertDialog dialog;

  public ActionDialogConfirmListener(Action action, androidx.appcompat.app.AlertDialog dialog) {

    this.action = action;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    action.execute();
    dialog.cancel();
  }
}
