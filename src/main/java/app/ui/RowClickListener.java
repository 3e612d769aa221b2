/*
 * Forwards a row click to the owning screen's openCourse, using the position captured when the
 * listener was created.
 */
package app.ui;

import android.view.View;

public class RowClickListener implements View.OnClickListener {
    public final CourseAdapter holder;
    public final int position;

    @Override
    public void onClick(View v) {
        // Forwards the captured position to the owner's openCourse.
        holder.owner.openCourse(position);
    }

    public RowClickListener(CourseAdapter adapter, int pos){
        holder = adapter;
        position = pos;
    }
}
