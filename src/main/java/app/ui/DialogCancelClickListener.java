/*
 * Click handler that only cancels the dialog it was built with. LogoutPopupListener attaches it to
 * its popup's cancel button.
 */
package app.ui;

import android.view.View;

public class DialogCancelClickListener implements View.OnClickListener {

    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogCancelClickListener(androidx.appcompat.app.AlertDialog dialog_) {
        this.dialog = dialog_;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
