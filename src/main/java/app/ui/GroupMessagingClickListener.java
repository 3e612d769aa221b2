/*
 * Opens GroupMessagingIndividualActivity for one group when clicked. It passes the group's id and
 * name as the extras group_id and name, and starts the activity from the StudentParentAdapter's
 * context.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.brilevo.empower.GroupMessagingIndividualActivity;

public class GroupMessagingClickListener implements View.OnClickListener {

    public final StudentParentAdapter parent;
    public final GroupMessagesEntry group;

    public GroupMessagingClickListener(StudentParentAdapter parent, GroupMessagesEntry group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        Log.d("GroupMessages", "1CIL");
        Intent intent = new Intent(this.parent.context, GroupMessagingIndividualActivity.class);
        // The id and name are read from the entry at click time, so any later changes to that
        // entry are what get sent.
        intent.putExtra("group_id", this.group.id);
        intent.putExtra("name", this.group.name);
        this.parent.context.startActivity(intent);
    }
}
