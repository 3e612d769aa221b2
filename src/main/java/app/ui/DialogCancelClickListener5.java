/*
 * Click handler that cancels the dialog given to its constructor and does nothing else.
 */
package app.ui;

import android.view.View;

public class DialogCancelClickListener5 implements View.OnClickListener {
  public final androidx.appcompat.app.AlertDialog dialog;

  public DialogCancelClickListener5(androidx.appcompat.app.AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    dialog.cancel();
  }
}
