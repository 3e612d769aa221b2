/*
 * Click handler for a member row. It places the bitmap from the row's checkboxView into a shared
 * ApplicationController field, then opens CoachMessagesParentActivity for the member at the
 * captured position.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesParentActivity;

public class CoachMessagesParentClickListener implements View.OnClickListener {

    public final CoachMembersAdapter parent;
    public final CoachMembersAdapter.MemberViewHolder holder;
    public final ApplicationController controller;
    public final int position;

    public CoachMessagesParentClickListener(CoachMembersAdapter parent, CoachMembersAdapter.MemberViewHolder holder, ApplicationController controller, int position) {
        this.parent = parent;
        this.holder = holder;
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The drawable must be a BitmapDrawable, or the cast throws before anything is stored or
        // launched.
        BitmapDrawable drawable = (BitmapDrawable) holder.checkboxView.getDrawable();
        // The bitmap travels through the shared controller field, not through the Intent.
        controller.cachedBitmap = drawable.getBitmap();

        Intent intent = new Intent(parent.context, CoachMessagesParentActivity.class);
        // position is captured at construction and must still index members when the click
        // arrives.
        intent.putExtra("app_user_id", parent.members.get(position).title);
        // The name extra is author, a space, then publisher, so "A" and "B" give "A B".
        intent.putExtra("name", parent.members.get(position).author + " " +
                parent.members.get(position).publisher);
        parent.context.startActivity(intent);
    }
}
