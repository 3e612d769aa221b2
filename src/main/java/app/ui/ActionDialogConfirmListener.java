package app.ui;

import android.view.View;

public class ActionDialogConfirmListener implements View.OnClickListener {
  public final DialogCallback action;
  public final b.b.c.g dialog;

  public ActionDialogConfirmListener(DialogCallback action, b.b.c.g dialog) {

    this.action = action;
    this.dialog = dialog;
  }

  /**
   * The action runs before cancel. If execute throws, the dialog is left as it was.
   */
  @Override public void onClick(View v) {
    action.execute();
    dialog.cancel();
  }
}
