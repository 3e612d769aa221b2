/*
 * An Action that calls PreferenceStore.clear2 on the ProfileCoach screen, starts MainActivity and
 * then finishes the coach screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.ProfileCoach;

public class ProfileCoachExitHandler implements Action {

    public final ProfileCoach coach;

    public ProfileCoachExitHandler(ProfileCoach activity)
    {
        this.coach = activity;
    }

    @Override
    public void execute()
    {
        PreferenceStore.clear2(coach);
        Intent intent = new Intent(coach, MainActivity.class);
        coach.startActivity(intent);
        // Finishing drops the coach screen, so Back from MainActivity does not reach it.
        coach.finish();
    }
}
