/*
 * Click listener for a student row: it caches the bitmap shown in the row's image on the
 * application object, then opens CoachMessagesActivity with that student's id and name.
 */
package app.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.CoachMessagesActivity;

public class CoachMessagesClickListener implements View.OnClickListener {

    public final StudentListAdapter adapter;
    public final StudentListAdapter.StudentViewHolder holder;
    public final ApplicationController app;
    /**
     * Fixed when the listener is created, so the row must get a new listener whenever the list
     * order changes.
     */
    public final int position;

    @Override
    public void onClick(View v) {
        // The image view must hold a BitmapDrawable; any other drawable makes this cast throw.
        BitmapDrawable drawable = (BitmapDrawable)holder.imageView.getDrawable();
        // The bitmap travels through the app object instead of the intent.
        app.cachedBitmap = drawable.getBitmap();
        Intent intent = new Intent(adapter.context, CoachMessagesActivity.class);
        // The student's title is sent as app_user_id, and author plus publisher, joined by a
        // space, is sent as name.
        intent.putExtra("app_user_id", adapter.students.get(position).title);
        intent.putExtra("name", adapter.students.get(position).author + " " +
                adapter.students.get(position).publisher);
        adapter.context.startActivity(intent);
    }

    public CoachMessagesClickListener(StudentListAdapter adapter, StudentListAdapter.StudentViewHolder holder,
                                      ApplicationController app, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.app = app;
        this.position = position;
    }
}
