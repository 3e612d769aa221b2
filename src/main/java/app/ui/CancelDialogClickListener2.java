/*
 * Click handler whose only effect is to cancel the dialog passed to its constructor.
 */
package app.ui;

import android.view.View;

public class CancelDialogClickListener2 implements View.OnClickListener {
  public final androidx.appcompat.app.AlertDialog dialog;

  public CancelDialogClickListener2(androidx.appcompat.app.AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    dialog.cancel();
  }
}
