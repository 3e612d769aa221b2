package app.ui;

import android.view.View;

public class ActionDialogClickListener implements View.OnClickListener {
  public final DialogCallback action;
  public final b.b.c.g dialog;

  public ActionDialogClickListener(DialogCallback action, b.b.c.g dialog) {

    this.action = action;
    this.dialog = dialog;
  }

  /**
   * The action runs first, and the dialog is cancelled after it unless execute throws.
   */
  @Override public void onClick(View v) {
    action.execute();
    dialog.cancel();
  }
}
