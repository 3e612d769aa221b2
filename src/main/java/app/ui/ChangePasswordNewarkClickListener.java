/*
 * Click handler for a ChangePasswordNewark screen. Each click hands that activity, together with a
 * ChangePasswordExitHandler built on it, to ApiClient.confirmLogout.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.ChangePasswordNewark;

import app.network.ApiClient;

public final class ChangePasswordNewarkClickListener implements View.OnClickListener {
    public final ChangePasswordNewark changePassword;

    public ChangePasswordNewarkClickListener(ChangePasswordNewark changePassword) {
        this.changePassword = changePassword;
    }

    @Override
    public final void onClick(View view) {
        // A new handler object is built on every click, each bound to the same activity.
        ApiClient.confirmLogout(changePassword,
                new ChangePasswordExitHandler(changePassword));
    }
}
