/*
 * Click handler for a group row that passes the group's name and id to the adapter's
 * helper.openMessage; the log call only writes a debug line.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public class GroupMessagesClickListener implements View.OnClickListener {

    public final GroupListAdapter adapter;

    public final GroupMessagesEntry group;

    public GroupMessagesClickListener(GroupListAdapter groupListAdapter, GroupMessagesEntry groupMessagesEntry) {
        this.adapter = groupListAdapter;
        this.group = groupMessagesEntry;
    }

    @Override
    public void onClick(View v) {
        Log.d("GroupMessages", "1CIL");
        this.adapter.helper.openMessage(this.group.name, this.group.id);
    }
}
