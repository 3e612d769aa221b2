/*
 * On click, has the Profile screen reached through the confirm listener upload its profile, then
 * cancels the dialog.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brilevo.empower.Profile;

public class ProfileConfirmListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final Profile.ConfirmListener profileListener;

    public ProfileConfirmListener(Profile.ConfirmListener confirmListener, AlertDialog alertDialog) {
        this.profileListener = confirmListener;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.profileListener.outer.uploadProfile();
        // Cancel comes after the upload call, so an exception from that call leaves the dialog
        // showing.
        this.dialog.cancel();
    }
}
