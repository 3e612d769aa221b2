/*
 * Click listener that passes its MessageAdapter and the row position fixed at construction to
 * MessageAdapter.toggleExpanded on every click.
 */
package app.ui;

import android.view.View;

public class ItemActionClickListener implements View.OnClickListener {
    public final MessageAdapter adapter;
    public final int position;

    public ItemActionClickListener(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MessageAdapter.toggleExpanded(adapter, position);
    }
}
