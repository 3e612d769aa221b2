/*
 * Row click handler that does the same navigation as GroupMessageItemClickListener: it starts
 * GroupMessagingIndividualActivity from the adapter's context, with the bound entry's id as
 * "group_id" and its name as "name".
 */
package app.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.brilevo.empower.GroupMessagingIndividualActivity;

public class GroupMessageRowClickListener implements View.OnClickListener {


    public final StudentParentAdapter holder;
    public final GroupMessagesEntry item;

    public GroupMessageRowClickListener(StudentParentAdapter holder_, GroupMessagesEntry item_) {
        holder = holder_;
        item = item_;
    }

    @Override
    public void onClick(View view) {
        // Writes the same log tag and text as the item listener, so the log does not show which of
        // the two listeners fired.
        Log.d("GroupMessages", "1CIL");
        Intent coachMessages = new Intent(holder.context, GroupMessagingIndividualActivity.class);
        coachMessages.putExtra("group_id", item.id);
        coachMessages.putExtra("name", item.name);
        holder.context.startActivity(coachMessages);
    }
}
