/*
 * Click handler for a student row. It hands the row's image bitmap over through a shared
 * ApplicationController field, then opens CoachMessagesActivity for the student at the position
 * captured when the listener was built.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesActivity;

public class CoachMessagesClickListener2 implements View.OnClickListener {

    public final StudentListAdapter parent;
    public final StudentListAdapter.StudentViewHolder holder;
    public final ApplicationController controller;
    public final int position;

    public CoachMessagesClickListener2(StudentListAdapter parent, StudentListAdapter.StudentViewHolder holder, ApplicationController controller, int position) {
        this.parent = parent;
        this.holder = holder;
        this.controller = controller;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The cast requires the row image to be a BitmapDrawable; any other drawable type makes
        // the cast throw ClassCastException before navigation.
        BitmapDrawable drawable = (BitmapDrawable) holder.imageView.getDrawable();
        // The bitmap travels through the shared controller field rather than as an Intent extra.
        controller.cachedBitmap = drawable.getBitmap();
        Intent intent = new Intent(parent.context, CoachMessagesActivity.class);
        // position was fixed when the listener was created, so it must still be a valid index into
        // students when the click happens.
        intent.putExtra("app_user_id", parent.students.get(position).title);
        // The display name joins author and publisher with one space, so "A" and "B" give "A B".
        intent.putExtra("name", parent.students.get(position).author + " " +
                parent.students.get(position).publisher);
        parent.context.startActivity(intent);
    }
}
