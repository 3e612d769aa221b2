package app.ui;

import android.view.View;

public class AdapterItemClickListener implements View.OnClickListener {
    public final CourseAdapter holder;
    public final int position;

    @Override
    public void onClick(View view) {
        // Passes the position captured at bind time to the owner's openCourse.
        holder.owner.openCourse(position);
    }

    public AdapterItemClickListener(CourseAdapter courseAdapter, int pos){
        holder = courseAdapter;
        position = pos;
    }
}
