package app.ui;

import android.util.Log;
import android.view.View;

/**
 * Opens the entry's messages by group name and id through the adapter's helper. The entry is fixed
 * at construction.
 */
public class GroupMessageClickListener implements View.OnClickListener {
    public final GroupListAdapter controller;
    public final GroupMessagesEntry item;

    public GroupMessageClickListener(GroupListAdapter groupListAdapter, GroupMessagesEntry groupMessagesEntry) {
        this.controller = groupListAdapter;
        this.item = groupMessagesEntry;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Log.d("GroupMessages", "2CIL");
        this.controller.helper.openMessage(this.item.name, this.item.id);
    }
}
