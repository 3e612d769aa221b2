/*
 * On click, sets the login activity's userRole to 3 and then calls attemptLogin, so the role is
 * already assigned when the login attempt starts.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.LoginActivity;

public final class LoginModeClickListener2 implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginModeClickListener2(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
        LoginActivity loginActivity = activity;
        loginActivity.userRole = 3;
        loginActivity.attemptLogin();
    }
}
