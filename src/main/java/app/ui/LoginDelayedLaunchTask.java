/*
 * A Runnable that calls LoginActivity.routeUser for the stored activity; LoginConfirmClickListener
 * posts it with a two-second delay.
 */
package app.ui;

import com.brilevo.empower.LoginActivity;

public class LoginDelayedLaunchTask implements Runnable {
    public final LoginActivity activity;

    public LoginDelayedLaunchTask(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void run() {
        LoginActivity.routeUser(activity);
    }
}
