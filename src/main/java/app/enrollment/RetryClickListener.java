/*
 * Retry handler for the upload error dialog: a click starts the fragment's upload again with the
 * photo it still holds, then cancels the dialog.
 */
package app.enrollment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class RetryClickListener implements View.OnClickListener {

    public final EnrollmentDocsFragment.UploadListener uploadListener;
    public final AlertDialog dialog;

    public RetryClickListener(EnrollmentDocsFragment.UploadListener uploadListener, AlertDialog dialog) {
        this.uploadListener = uploadListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        uploadListener.fragment.uploadDocument();
        dialog.cancel();
    }
}
