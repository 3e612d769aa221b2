/*
 * Starts CoachMessagesParentActivity for the member at the stored position, sending title as
 * app_user_id and the full name as extras and leaving the row's bitmap in
 * ApplicationController.cachedBitmap.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesParentActivity;

public class ParentChatItemClickListener implements View.OnClickListener {

    public final CoachMembersAdapter adapter;
    public final CoachMembersAdapter.MemberViewHolder holder;
    public final ApplicationController controller;
    /**
     * Captured when the listener is created, so it has to remain a valid index into
     * adapter.members when the click arrives.
     */
    public final int position;

    public ParentChatItemClickListener(CoachMembersAdapter adapter, CoachMembersAdapter.MemberViewHolder holder, ApplicationController controller, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException if checkboxView's drawable is not a BitmapDrawable.
        BitmapDrawable drawable = (BitmapDrawable) holder.checkboxView.getDrawable();
        controller.cachedBitmap = drawable.getBitmap();
        Intent intent = new Intent(adapter.context, CoachMessagesParentActivity.class);
        intent.putExtra("app_user_id", adapter.members.get(position).title);
        // The name extra is author, a single space, then publisher.
        intent.putExtra("name", adapter.members.get(position).author + " " + adapter.members.get(position).publisher);
        adapter.context.startActivity(intent);
    }
}
