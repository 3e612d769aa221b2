/*
 * On click, logs under the GroupMessages tag and asks the adapter's helper to open messages for
 * the stored entry's name and id.
 */
package app.ui;

import android.util.Log;
import android.view.View;

public class GroupMessageSecondClickListener implements View.OnClickListener {
    public final GroupListAdapter controller;
    public final GroupMessagesEntry item;

    public GroupMessageSecondClickListener(GroupListAdapter groupListAdapter, GroupMessagesEntry groupMessagesEntry) {
        this.controller = groupListAdapter;
        this.item = groupMessagesEntry;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Log.d("GroupMessages", "3CIL");
        // Name and id are read at click time from the entry held since construction.
        this.controller.helper.openMessage(this.item.name, this.item.id);
    }
}
