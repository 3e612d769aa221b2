/*
 * A LoginCallback that only holds a LoginActivity; the login dialog click listeners cast it back
 * to reach that activity.
 */
package app.ui;

import app.calendar.util.LoginCallback;

import com.brilevo.empower.LoginActivity;

// Callback for login actions
public class LoginActivityCallback implements LoginCallback {
    public final LoginActivity activity;

    public LoginActivityCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }
}
