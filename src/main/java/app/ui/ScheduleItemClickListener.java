/*
 * Click listener that calls openDocument on an EnrollmentDocAdapter's listener with a fixed
 * position.
 */
package app.ui;

import android.view.View;

public class ScheduleItemClickListener implements View.OnClickListener {

    public final EnrollmentDocAdapter parent;
    public final int position;

    @Override
    public void onClick(View v) {
        EnrollmentDocAdapter enrollmentDocAdapter = this.parent;
        int pos = this.position;
        // The position is the one captured at construction, not one read from the view at click
        // time.
        enrollmentDocAdapter.listener.openDocument(pos);
    }

    public ScheduleItemClickListener(EnrollmentDocAdapter parent, int pos)
    {
        this.parent = parent;
        this.position = pos;
    }
}
