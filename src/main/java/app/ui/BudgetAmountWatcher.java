/*
 * Text watcher for one budget amount field. After every edit it stores the parsed number into the
 * item at a fixed position of the inner adapter's list.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class BudgetAmountWatcher implements TextWatcher {
  public final BudgetAdapter.BudgetItemAdapter adapter;
  public final BudgetAdapter.BudgetItemAdapter.BudgetItemHolder holder;
  /**
   * Captured at bind time; the watcher writes to this index until BudgetItemAdapter removes it on
   * a rebind.
   */
  public final int position;

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * Reads the field text rather than ss. An empty field stores 0, and so does text that
   * Double.valueOf cannot parse, such as a lone ".".
   */
  @Override public void afterTextChanged(Editable ss) {
    double value;
    Log.d("key", holder.amount.getText().toString());
    if (!holder.amount.getText().toString().equals("")) {
      try {
        // Double.valueOf also accepts forms such as "1e3", which stores 1000.0.
        value = Double.valueOf(holder.amount.getText().toString());
      } catch (NumberFormatException e) {
        value = 0;
      }
      adapter.items.get(position).value = value;
    } else {
      value = 0;

      adapter.items.get(position).value = value;
    }
  }

  public BudgetAmountWatcher(BudgetAdapter.BudgetItemAdapter adapter,
      BudgetAdapter.BudgetItemAdapter.BudgetItemHolder holder, int position) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
  }
}
