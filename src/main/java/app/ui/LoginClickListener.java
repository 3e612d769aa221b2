/*
 * On a click, sets the LoginActivity's userRole to 1 and then calls attemptLogin, so the attempt
 * runs with that role value.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    @Override
    public final void onClick(View view) {
        LoginActivity activity = this.activity;
        activity.userRole = 1;
        activity.attemptLogin();
    }

    public LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }
}
