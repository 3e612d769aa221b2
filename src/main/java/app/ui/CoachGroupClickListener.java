/*
 * Click handler for a message-group row. It opens CoachMessagesGroupActivity with the group's id
 * and name as extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.brilevo.empower.CoachMessagesGroupActivity;

public class CoachGroupClickListener implements View.OnClickListener {

    public final GroupAdapter owner;
    public final GroupMessagesEntry group;

    public CoachGroupClickListener(GroupAdapter owner, GroupMessagesEntry group) {
        this.owner = owner;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context launches the activity, so the Intent is built from the context the
        // adapter holds.
        Intent intent = new Intent(owner.context, CoachMessagesGroupActivity.class);
        intent.putExtra("group_id", group.id);
        intent.putExtra("name", group.name);
        owner.context.startActivity(intent);
    }
}
