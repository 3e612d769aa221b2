/*
 * Click handler for a document row that calls the adapter listener's openDocument with the
 * position captured at construction.
 */
package app.ui;

import android.view.View;

public class ItemClickListener implements View.OnClickListener  {

    public final EnrollmentDocAdapter owner;
    public final int position;

    public ItemClickListener(EnrollmentDocAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The stored position is used rather than any position looked up at click time.
        owner.listener.openDocument(position);
    } // END: public void onClick(View view)
}
