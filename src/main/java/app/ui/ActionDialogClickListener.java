/*
 * Click handler that runs the given Action, then cancels the dialog; the action executes while the
 * dialog is still showing.
 */
package app.ui;

import android.view.View;

public class ActionDialogClickListener implements View.OnClickListener {
  public final Action action;
  public final androidx.appcompat.app.AlertDialog dialog;

  public ActionDialogClickListener(Action action, androidx.appcompat.app.AlertDialog dialog) {

    this.action = action;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    action.execute();
    dialog.cancel();
  }
}
