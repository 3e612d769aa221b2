/*
 * On click, calls ApiClient.confirmLogout for the coach messages activity. It passes a
 * CoachMessagesExitAction, built for that same activity, as the action to hand over.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.CoachMessagesActivity;

import app.network.ApiClient;

public final class CoachMessagesClickListener3 implements View.OnClickListener {
    public final CoachMessagesActivity activity;

    public CoachMessagesClickListener3(CoachMessagesActivity coachMessagesActivity) {
        this.activity = coachMessagesActivity;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(this.activity, new CoachMessagesExitAction(this.activity));
    }
}
