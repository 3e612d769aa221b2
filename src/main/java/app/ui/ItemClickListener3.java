/*
 * Click handler that calls the static MessageAdapter.toggleExpanded with its adapter and the index
 * fixed at construction.
 */
package app.ui;

import android.view.View;

public class ItemClickListener3 implements View.OnClickListener {
  public final MessageAdapter adapter;
  public final int index;

  public ItemClickListener3(MessageAdapter adapter, int index) {
    this.adapter = adapter;
    this.index = index;
  }

  @Override public void onClick(View v) {
    MessageAdapter.toggleExpanded(adapter, index);
  }
}
