/*
 * Each click passes the ProfileCoach activity to ApiClient.confirmLogout, together with a
 * ProfileCoachExitHandler created for it. A new handler is built on every click.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.ProfileCoach;

import app.network.ApiClient;

public final class ProfileCoachClickListener implements View.OnClickListener {
    public final ProfileCoach profileCoach;

    public ProfileCoachClickListener(ProfileCoach profileCoach) {
        this.profileCoach = profileCoach;
    }

    @Override
    public final void onClick(View v) {
        ProfileCoach activity = this.profileCoach;
        ApiClient.confirmLogout(activity, new ProfileCoachExitHandler(activity));
    }
}
