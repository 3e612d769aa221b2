/*
 * Handles a dialog button on the parent profile screen: it calls uploadProfileWithImage on the
 * ProfileParent held by the callback and then cancels the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.brilevo.empower.ProfileParent;

public class ProfileParentDialogClickListener implements View.OnClickListener {
    public final ProfileParent.ProfileParentCallback parentCallback;
    public final AlertDialog dialog;

    @Override
    public void onClick(View view) {
        ProfileParent base = parentCallback.profileParent;
        // The upload call is made before cancel, so it is started even though the dialog closes
        // right after.
        base.uploadProfileWithImage();
        dialog.cancel();
    }

    public ProfileParentDialogClickListener(ProfileParent.ProfileParentCallback callback, AlertDialog alertDialog2){
        parentCallback = callback;
        dialog = alertDialog2;
    }
}
