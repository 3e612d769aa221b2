package app.ui;

import android.view.View;

public class PositionClickListener implements View.OnClickListener {
    public final CourseAdapter parent;
    public final int position;

    public PositionClickListener(CourseAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Passes the position captured at bind time to the owner's openCourse.
        parent.owner.openCourse(position);
    }
}
