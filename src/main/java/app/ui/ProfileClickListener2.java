/*
 * Click listener for the ProfileParent screen that calls ApiClient.confirmLogout, passing a
 * ReturnToMainCallback for the same screen as the follow-up.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.ProfileParent;

import app.network.ApiClient;

public final class ProfileClickListener2 implements View.OnClickListener {

    public final ProfileParent profile;

    public ProfileClickListener2(ProfileParent profile) {
        this.profile = profile;
    }

    @Override
    public final void onClick(View v) {
        ApiClient.confirmLogout(profile, new ReturnToMainCallback(profile));
    }
}
