/*
 * On a click, starts the SelectProgram activity from the LoginActivity. The login screen is not
 * finished, so back returns to it.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brilevo.empower.LoginActivity;
import com.brilevo.empower.SelectProgram;

public final class LoginSelectProgramClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    @Override
    public final void onClick(View view) {
        // Only Activity methods are needed here, so the field is used as a plain Activity.
        Activity activity = this.activity;
        Intent intent = new Intent(activity, SelectProgram.class);
        activity.startActivity(intent);
    }

    public LoginSelectProgramClickListener(LoginActivity activity) {
        this.activity = activity;
    }
}
