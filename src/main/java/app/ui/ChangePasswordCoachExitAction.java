/*
 * Exit action for the coach password screen: it calls PreferenceStore.clear2 on that screen,
 * launches MainActivity with the screen as the Intent's context, and then finishes the screen so
 * it drops off the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ChangePasswordCoach;
import com.brilevo.empower.MainActivity;

public class ChangePasswordCoachExitAction implements Action {

    public final ChangePasswordCoach coach;

    public ChangePasswordCoachExitAction(ChangePasswordCoach coach_) {
        coach = coach_;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(coach);
        Intent mainActivity = new Intent(coach, MainActivity.class);
        coach.startActivity(mainActivity);
        coach.finish();
    }
}
