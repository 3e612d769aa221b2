/*
 * Click listener that passes its GroupMessagingIndividualActivity, together with a
 * GroupMessagingExitAction for it, to ApiClient.confirmLogout on each click.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.GroupMessagingIndividualActivity;

import app.network.ApiClient;

public final class GroupMessagingClickListener2 implements View.OnClickListener {
    public final GroupMessagingIndividualActivity activity;

    @Override
    public final void onClick(View v) {
        GroupMessagingIndividualActivity activity = this.activity;
        // The action wraps the same activity, so both arguments refer to a single screen.
        ApiClient.confirmLogout(activity,
                new GroupMessagingExitAction(activity));
    }

    public GroupMessagingClickListener2(GroupMessagingIndividualActivity activity)
    {
        this.activity = activity;
    }
}
