/*
 * Action that calls PreferenceStore.clear2 on the SupMessageCoach screen, then starts MainActivity
 * from it and finishes it, so that screen leaves the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.SupMessageCoach;

public class CoachSupToMainCallback implements Action {

    public final SupMessageCoach coach;

    public CoachSupToMainCallback(SupMessageCoach coach) {
        this.coach = coach;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(coach);
        Intent redirect = new Intent(coach, MainActivity.class);
        coach.startActivity(redirect);
        coach.finish();
    }
}
