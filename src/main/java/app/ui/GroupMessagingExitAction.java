/*
 * On execute, calls PreferenceStore.clear2, opens MainActivity and finishes the group messaging
 * screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.GroupMessagingIndividualActivity;
import com.brilevo.empower.MainActivity;

public class GroupMessagingExitAction implements Action {
    public final GroupMessagingIndividualActivity activity;

    public GroupMessagingExitAction(GroupMessagingIndividualActivity groupMessagingIndividualActivity) {
        activity = groupMessagingIndividualActivity;
    }

    @Override
    public void execute() {
        // clear2 runs before MainActivity is started, so the new screen sees preferences in the
        // state that call leaves.
        PreferenceStore.clear2(activity);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
