/*
 * On click, calls onRetryAlt on the stored ResponseCallback, then cancels the dialog. For the
 * shown handlers that call is CoachHours.submitApproval or Savings.loadSavings.
 */
package app.ui;

import android.view.View;

public class RetryActionClickListener implements View.OnClickListener {

    public final ResponseCallback handler;
    public final androidx.appcompat.app.AlertDialog dialog;

    public RetryActionClickListener(ResponseCallback handler, androidx.appcompat.app.AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.handler.onRetryAlt();
        this.dialog.cancel();
    }
}
