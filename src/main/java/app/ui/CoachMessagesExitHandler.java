/*
 * An Action that calls PreferenceStore.clear2 on the parent coach-messages screen, starts
 * MainActivity and then finishes that screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.CoachMessagesParentActivity;
import com.brilevo.empower.MainActivity;

public class CoachMessagesExitHandler implements Action {

    public final CoachMessagesParentActivity activity;

    public CoachMessagesExitHandler(CoachMessagesParentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void execute()
    {
        PreferenceStore.clear2(activity);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing after startActivity keeps this screen from staying under MainActivity in the
        // back stack.
        activity.finish();
    }
}
