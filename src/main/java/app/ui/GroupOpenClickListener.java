/*
 * Opens CoachMessagesGroupActivity for one group from the adapter's context. It passes the id of
 * the entry captured at bind time as "group_id" and its name as "name".
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.brilevo.empower.CoachMessagesGroupActivity;

public class GroupOpenClickListener implements View.OnClickListener {
    public final GroupAdapter adapter;
    public final GroupMessagesEntry group;

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, CoachMessagesGroupActivity.class);
        intent.putExtra("group_id", this.group.id);
        intent.putExtra("name", this.group.name);
        this.adapter.context.startActivity(intent);
    }

    public GroupOpenClickListener(GroupAdapter groupAdapter, GroupMessagesEntry groupMessagesEntry) {
        this.adapter = groupAdapter;
        this.group = groupMessagesEntry;
    }
}
