/*
 * Handles the decline button of a login dialog: it stores false through PreferenceStore.setICON,
 * routes the user at once without touching the launcher icon and then cancels the dialog.
 */
package app.ui;

import android.view.View;

import app.calendar.util.LoginCallback;

import com.brilevo.empower.LoginActivity;

public class LoginDeclineClickListener implements View.OnClickListener {
    public final LoginCallback callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public void onClick(View view) {
        // As in the confirm listener, this cast throws ClassCastException for any callback other
        // than LoginActivityCallback.
        LoginActivityCallback callbackImpl = (LoginActivityCallback) callback;
        PreferenceStore.setICON(callbackImpl.activity, false);
        LoginActivity.routeUser(callbackImpl.activity);
        dialog.cancel();
    }

    public LoginDeclineClickListener(LoginCallback loginCallback, androidx.appcompat.app.AlertDialog alertDialog){
        callback = loginCallback;
        dialog = alertDialog;
    }
}
