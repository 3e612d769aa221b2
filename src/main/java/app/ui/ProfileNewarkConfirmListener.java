/*
 * Confirm-button handler for a ProfileNewark dialog. A click calls updateProfile on the activity
 * reached through the UpdateListener's outer field, then cancels the dialog.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.ProfileNewark;

public class ProfileNewarkConfirmListener implements View.OnClickListener {
    public final ProfileNewark.UpdateListener owner;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ProfileNewarkConfirmListener(ProfileNewark.UpdateListener updateListener, androidx.appcompat.app.AlertDialog alertDialog) {
        this.owner = updateListener;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        ProfileNewark.UpdateListener updateListener = this.owner;
        ProfileNewark profileNewark = updateListener.outer;

        // The update is started before the dialog closes.
        profileNewark.updateProfile();
        this.dialog.cancel();
    }
}
