/*
 * Click listener that passes its MessageAdapter, along with the row position fixed at
 * construction, to MessageAdapter.toggleExpanded.
 */
package app.ui;

import android.view.View;

public class PositionClickListener2 implements View.OnClickListener {
    public final MessageAdapter adapter;
    public final int position;

    public PositionClickListener2(MessageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MessageAdapter.toggleExpanded(this.adapter, this.position);
    }
}
