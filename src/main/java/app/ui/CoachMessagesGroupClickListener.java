/*
 * On click, calls ApiClient.confirmLogout for the coach group messages activity. It passes a
 * CoachGroupMessagesExitAction, built for that same activity, as the action it supplies.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.CoachMessagesGroupActivity;

import app.network.ApiClient;

public final class CoachMessagesGroupClickListener implements View.OnClickListener {
    public final CoachMessagesGroupActivity activity;

    public CoachMessagesGroupClickListener(CoachMessagesGroupActivity coachMessagesGroupActivity) {
        this.activity = coachMessagesGroupActivity;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(this.activity, new CoachGroupMessagesExitAction(this.activity));
    }
}
