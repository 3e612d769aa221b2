/*
 * On click, calls ApiClient.confirmLogout for the Profile activity and passes a
 * ProfileToMainAction built for that same activity.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Profile;

import app.network.ApiClient;

public final class ProfileClickListener implements View.OnClickListener {
    public final Profile activity;

    public ProfileClickListener(Profile profile) {
        this.activity = profile;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(this.activity, new ProfileToMainAction(this.activity));
    }
}
