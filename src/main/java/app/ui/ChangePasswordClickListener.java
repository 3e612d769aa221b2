/*
 * On click, asks ApiClient.confirmLogout to confirm and hands it a ChangePasswordExitAction built
 * for the change-password activity.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.ChangePassword;

import java.util.Objects;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final ChangePassword activity;

    public ChangePasswordClickListener(ChangePassword changePassword) {
        activity = changePassword;
    }

    @Override
    public final void onClick(View view) {
        ChangePassword changePasswordActivity = activity;
        // requireNonNull throws NullPointerException here if the listener was built with a null
        // activity, before confirmLogout is reached.
        Objects.requireNonNull(changePasswordActivity);
        ApiClient.confirmLogout(changePasswordActivity, new ChangePasswordExitAction(changePasswordActivity));
    }
}
