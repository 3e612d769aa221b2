/*
 * Click handler for one CoachMembersAdapter row that opens CoachMessagesParentActivity for that
 * member. Before starting it, the row image's bitmap is stored as cachedBitmap on the
 * ApplicationController, so the bitmap travels through the application object rather than the
 * intent.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesParentActivity;

public class ParentItemClickListener implements View.OnClickListener {
    public final CoachMembersAdapter adapter;
    public final CoachMembersAdapter.MemberViewHolder viewHolder;
    public final ApplicationController app;
    public final int position;

    @Override
    public void onClick(View view) {
        // The image view must hold a BitmapDrawable at click time; any other drawable type makes
        // this cast throw ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.viewHolder.checkboxView.getDrawable();
        this.app.cachedBitmap = bitmapDrawable.getBitmap();
        Intent intent = new Intent(this.adapter.context, CoachMessagesParentActivity.class);
        // The member's title field is sent as "app_user_id", and author and publisher joined by a
        // space are sent as "name".
        intent.putExtra("app_user_id", this.adapter.members.get(this.position).title);
        intent.putExtra("name", this.adapter.members.get(this.position).author + " " + this.adapter.members.get(this.position).publisher);
        this.adapter.context.startActivity(intent);

    }

    public ParentItemClickListener(CoachMembersAdapter coachMembersAdapter, CoachMembersAdapter.MemberViewHolder viewHolder, ApplicationController app, int position) {
        this.adapter = coachMembersAdapter;
        this.viewHolder = viewHolder;
        this.app = app;
        this.position = position;
    }
}
