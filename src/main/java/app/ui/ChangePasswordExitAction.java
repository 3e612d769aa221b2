/*
 * Exit action for the change-password screen. It runs PreferenceStore.clear2 with the activity,
 * starts MainActivity from it, and finally calls finish(), so the user lands on MainActivity and
 * cannot go back here.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ChangePassword;
import com.brilevo.empower.MainActivity;

public class ChangePasswordExitAction implements Action {
    public final ChangePassword activity;

    public ChangePasswordExitAction(ChangePassword activity_) {
        this.activity = activity_;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.activity);
        Intent mainActivity = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(mainActivity);
        this.activity.finish();
    }
}
