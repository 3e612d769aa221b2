/*
 * Click listener that calls MessageAdapter.toggleExpanded with the owning adapter and the row
 * position captured when the listener was created.
 */
package app.ui;

import android.view.View;

public class ItemClickListener2 implements View.OnClickListener {
    public final MessageAdapter owner;
    public final int position;

    public ItemClickListener2(MessageAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MessageAdapter.toggleExpanded(owner, position);
    }
}
