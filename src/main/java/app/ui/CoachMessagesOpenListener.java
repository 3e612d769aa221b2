/*
 * Click handler that hands the row's image bitmap to ApplicationController.cachedBitmap and starts
 * CoachMessagesActivity with the student's id and full name.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesActivity;

public class CoachMessagesOpenListener implements View.OnClickListener {

    public final StudentCellAdapter adapter;

    public final ApplicationController controller;

    public final int position;

    public final StudentCellAdapter.StudentCellHolder holder;

    public CoachMessagesOpenListener(StudentCellAdapter studentCellAdapter, StudentCellAdapter.StudentCellHolder viewHolder, ApplicationController applicationController, int i) {
        this.adapter = studentCellAdapter;
        this.holder = viewHolder;
        this.controller = applicationController;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // Throws ClassCastException unless the row image currently holds a BitmapDrawable.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) this.holder.checkImage.getDrawable();
        // The bitmap is stored on the controller rather than put into the intent.
        this.controller.cachedBitmap = bitmapDrawable.getBitmap();
        Intent intent = new Intent(this.adapter.context, CoachMessagesActivity.class);
        // The position is fixed when the listener is made, so it refers to the row as it was bound
        // at that time.
        intent.putExtra("app_user_id", this.adapter.students.get(position).title);
        // The name is the author, a space, then the publisher.
        intent.putExtra("name", this.adapter.students.get(position).author + " " + this.adapter.students.get(position).publisher);
        this.adapter.context.startActivity(intent);
    }
}
