/*
 * Click handler for the error dialog made by ResponseHandler: it calls the handler's callback
 * onStart and then cancels the dialog.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class ErrorDialogOkListener implements View.OnClickListener {

    public final ResponseHandler handler;

    public final AlertDialog dialog2;

    public ErrorDialogOkListener(ResponseHandler handler3, AlertDialog dialog) {
        this.handler = handler3;
        this.dialog2 = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only onStart is called here; this class sends no request itself.
        this.handler.callback.onStart();
        this.dialog2.cancel();
    }
}
