/*
 * Action that calls showAppIconPrompt on the LoginActivity it was built with, each time it is
 * executed.
 */
package app.ui;

import com.brilevo.empower.LoginActivity;

public class LoginCallback implements Action {

    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        activity.showAppIconPrompt();
    }
}
