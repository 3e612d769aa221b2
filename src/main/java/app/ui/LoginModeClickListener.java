/*
 * On click, sets userRole on the LoginActivity to 2 and only then calls attemptLogin, so the
 * attempt runs with that role.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.LoginActivity;

public final class LoginModeClickListener implements View.OnClickListener {

    public final LoginActivity login;

    public LoginModeClickListener(LoginActivity login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        login.userRole = 2;
        login.attemptLogin();
    }
}
