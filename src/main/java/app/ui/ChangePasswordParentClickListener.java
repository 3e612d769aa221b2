/*
 * Click handler for a ChangePasswordParent screen. Each click passes that activity, plus a
 * ChangePasswordNavigator wrapping it, to ApiClient.confirmLogout.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.ChangePasswordParent;

import app.network.ApiClient;

public final class ChangePasswordParentClickListener implements View.OnClickListener {
    public final ChangePasswordParent changePassword;

    public ChangePasswordParentClickListener(ChangePasswordParent changePassword) {
        this.changePassword = changePassword;
    }

    @Override
    public final void onClick(View view) {
        // The navigator is created fresh on every click.
        ApiClient.confirmLogout(changePassword,
                new ChangePasswordNavigator(changePassword));
    }
}
