/*
 * Each click passes the ProfileNewark activity to ApiClient.confirmLogout, together with a
 * NewarkToMainCallback created for it. A new callback is built on every click.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.ProfileNewark;

import app.network.ApiClient;

public final class ProfileNewarkClickListener implements View.OnClickListener {
    public final ProfileNewark profileNewark;

    public ProfileNewarkClickListener(ProfileNewark profileNewark) {
        this.profileNewark = profileNewark;
    }

    @Override
    public final void onClick(View v) {
        ProfileNewark activity = this.profileNewark;
        ApiClient.confirmLogout(activity, new NewarkToMainCallback(activity));
    }
}
