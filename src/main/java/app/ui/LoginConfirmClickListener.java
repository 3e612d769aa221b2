/*
 * Handles the confirm button of a login dialog. It stores true through PreferenceStore.setICON,
 * calls CalendarHelper.setLauncherIcon, schedules LoginActivity.routeUser two seconds later and
 * closes the dialog.
 */
package app.ui;

import android.os.Handler;
import android.view.View;

import app.calendar.util.CalendarHelper;
import app.calendar.util.LoginCallback;

import com.brilevo.empower.LoginActivity;

import java.util.Objects;

public class LoginConfirmClickListener implements View.OnClickListener {
    public final LoginCallback callback;
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public void onClick(View view) {
        // The cast requires the callback to be a LoginActivityCallback; any other LoginCallback
        // throws ClassCastException.
        LoginActivityCallback callbackImpl = (LoginActivityCallback) callback;
        PreferenceStore.setICON(callbackImpl.activity, true);
        CalendarHelper.setLauncherIcon(callbackImpl.activity);
        LoginActivity activity = callbackImpl.activity;
        Objects.requireNonNull(activity);
        // routeUser runs 2000 ms after the icon change, while the dialog is cancelled at once
        // rather than after the delay.
        new Handler().postDelayed(new LoginDelayedLaunchTask(activity), 2000L);
        dialog.cancel();
    }

    public LoginConfirmClickListener(LoginCallback loginCallback, androidx.appcompat.app.AlertDialog alertDialog){
        callback = loginCallback;
        dialog = alertDialog;
    }
}
