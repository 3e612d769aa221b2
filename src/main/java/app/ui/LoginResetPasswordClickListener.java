/*
 * On click, opens the ResetPassword screen from the login activity. The login activity is not
 * finished, so going back returns to it.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brilevo.empower.LoginActivity;
import com.brilevo.empower.ResetPassword;

import java.util.Objects;

public final class LoginResetPasswordClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginResetPasswordClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public final void onClick(View view) {
      Activity  loginActivity = activity;
      // requireNonNull throws NullPointerException if the listener was built with a null activity.
      Objects.requireNonNull(loginActivity);
      loginActivity.startActivity(new Intent(loginActivity, ResetPassword.class));
    }
}
