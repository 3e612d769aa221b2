/*
 * Click handler bound to one EnrollmentDocAdapter row. It passes the position captured at bind
 * time to openDocument on the adapter's fragment.
 */
package app.ui;

import android.view.View;

public class DocCheckboxClickListener implements View.OnClickListener {
    public final EnrollmentDocAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        this.adapter.listener.openDocument(this.position);
    }

    public DocCheckboxClickListener(EnrollmentDocAdapter enrollmentDocAdapter, int i) {
        this.adapter = enrollmentDocAdapter;
        this.position = i;
    }
}
