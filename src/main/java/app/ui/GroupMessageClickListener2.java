/*
 * Click listener that passes its GroupMessage screen, together with a MessageNavigationAction for
 * that screen, to ApiClient.confirmLogout.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.GroupMessage;

import app.network.ApiClient;

public final class GroupMessageClickListener2 implements View.OnClickListener {
    public final GroupMessage groupMessage;

    @Override
    public final void onClick(View v) {
        GroupMessage activity = this.groupMessage;
        // A new action is built on each click, always bound to the same screen.
        ApiClient.confirmLogout(activity,
                new MessageNavigationAction(activity));
    }

    public GroupMessageClickListener2(GroupMessage groupMessage)
    {
        this.groupMessage = groupMessage;
    }
}
