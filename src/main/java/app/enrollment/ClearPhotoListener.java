/*
 * Passed to the upload success dialog; when run, it drops the fragment's held photo bitmap.
 */
package app.enrollment;

import app.ui.Action;

public class ClearPhotoListener implements Action {

    public final EnrollmentDocsFragment.UploadListener uploadListener;

    public ClearPhotoListener(EnrollmentDocsFragment.UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    @Override
    public void execute() {
        uploadListener.fragment.photo = null;
    }
}
