/*
 * On click, asks ApiClient.confirmLogout to confirm and hands it a ChangePasswordCoachExitAction
 * built for the coach change-password activity.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.ChangePasswordCoach;

import java.util.Objects;

public final class ChangePasswordCoachClickListener implements View.OnClickListener {
    public final ChangePasswordCoach activity;

    public ChangePasswordCoachClickListener(ChangePasswordCoach changePasswordCoach) {
        activity = changePasswordCoach;
    }

    @Override
    public final void onClick(View view) {
        ChangePasswordCoach changePasswordCoach = activity;
        // requireNonNull throws NullPointerException here if the listener was built with a null
        // activity, so confirmLogout is never called with null.
        Objects.requireNonNull(changePasswordCoach);
        ApiClient.confirmLogout(changePasswordCoach, new ChangePasswordCoachExitAction(changePasswordCoach));
    }
}
