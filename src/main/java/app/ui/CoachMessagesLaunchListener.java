/*
 * Opens CoachMessagesActivity for the student at the captured position. The row image goes through
 * a field on ApplicationController, and the student's id and name go as intent extras.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesActivity;

public class CoachMessagesLaunchListener implements View.OnClickListener {

    public final StudentCellAdapter adapter;

    public final ApplicationController controller;

    public final int position;

    public final StudentCellAdapter.StudentCellHolder holder;

    public CoachMessagesLaunchListener(StudentCellAdapter studentCellAdapter, StudentCellAdapter.StudentCellHolder viewHolder, ApplicationController applicationController, int i) {
        this.adapter = studentCellAdapter;
        this.holder = viewHolder;
        this.controller = applicationController;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The cast requires the image to hold a BitmapDrawable; any other drawable throws
        // ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.holder.checkImage.getDrawable();
        this.controller.cachedBitmap = bitmapDrawable.getBitmap();
        Intent intent = new Intent(this.adapter.context, CoachMessagesActivity.class);
        // The user id comes from the title field, and the display name joins author and publisher
        // with a space, so "A" and "B" give "A B".
        intent.putExtra("app_user_id", this.adapter.students.get(position).title);
        intent.putExtra("name", this.adapter.students.get(position).author + " " + this.adapter.students.get(position).publisher);
        this.adapter.context.startActivity(intent);
    }
}
