package app.ui;

import android.view.View;

import app.calendar.util.LoginCallback;

import com.brilevo.empower.LoginActivity;

public class LoginDeclineClickListener implements View.OnClickListener {
    public final LoginCallback callback;
    public final b.b.c.g dialog;

    @Override
    public void onClick(View view) {
        // The callback must be a LoginActivityCallback or the cast throws. This stores the icon
        // choice as false, routes onward, then closes the dialog.
        LoginActivityCallback callbackImpl = (LoginActivityCallback) callback;
        LoginPrefs.setIcon(callbackImpl.activity, false);
        LoginActivity.routeAfterLogin(callbackImpl.activity);
        dialog.cancel();
    }

    public LoginDeclineClickListener(LoginCallback loginCallback, b.b.c.g alertDialog){
        callback = loginCallback;
        dialog = alertDialog;
    }
}
