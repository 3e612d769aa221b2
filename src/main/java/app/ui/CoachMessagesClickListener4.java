/*
 * Button listener for a CoachMessagesParentActivity. Each click passes the activity to
 * ApiClient.confirmLogout, together with a new CoachMessagesExitHandler built for it.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.CoachMessagesParentActivity;

import app.network.ApiClient;

/**
 * Back/exit button listener that asks through ApiClient.confirmLogout before leaving.
 */
public final class CoachMessagesClickListener4 implements View.OnClickListener {
    public final CoachMessagesParentActivity coachMessages;

    public CoachMessagesClickListener4(CoachMessagesParentActivity coachMessages) {
        this.coachMessages = coachMessages;
    }

    @Override
    public final void onClick(View v) {
        CoachMessagesParentActivity activity = this.coachMessages;
        // A fresh handler is created on every click, bound to the same activity.
        ApiClient.confirmLogout(activity, new CoachMessagesExitHandler(activity));
    }
}
