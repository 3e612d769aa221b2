/*
 * Exit action for the coach messages screen. It runs PreferenceStore.clear2 with the activity,
 * starts MainActivity from the same activity, and finishes it last, so the messages screen leaves
 * the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.CoachMessagesActivity;
import com.brilevo.empower.MainActivity;

public class CoachMessagesExitAction implements Action {

    public final CoachMessagesActivity activity;

    public CoachMessagesExitAction(CoachMessagesActivity activity_) {
        activity = activity_;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(activity);
        Intent mainActivity = new Intent(activity, MainActivity.class);
        activity.startActivity(mainActivity);
        activity.finish();
    }
}
