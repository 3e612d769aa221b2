/*
 * Action that leaves the coach group-messages screen. It calls PreferenceStore.clear2 on the
 * activity, opens MainActivity using the activity as context and launcher, and then finishes the
 * activity, so pressing back does not return to the group messages.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.CoachMessagesGroupActivity;
import com.brilevo.empower.MainActivity;

public class CoachGroupMessagesExitAction implements Action {

    public final CoachMessagesGroupActivity messagesGroupActivity;

    public CoachGroupMessagesExitAction(CoachMessagesGroupActivity messagesGroupActivity_) {
        messagesGroupActivity = messagesGroupActivity_;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(messagesGroupActivity);
        Intent mainActivity = new Intent(messagesGroupActivity, MainActivity.class);
        messagesGroupActivity.startActivity(mainActivity);
        messagesGroupActivity.finish();
    }
}
