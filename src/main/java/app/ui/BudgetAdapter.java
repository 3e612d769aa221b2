/*
 * Two-level RecyclerView adapter for a budget. Each outer row binds one BudgetCategory: its name
 * goes in a clickable heading and its items go in a nested RecyclerView, driven by a fresh
 * BudgetItemAdapter. Inner rows show each BudgetCategoryItem's name and an editable amount. A
 * BudgetAmountWatcher writes parsed edits straight back into item.value, so the caller's own list
 * objects hold the user's edits. Heading clicks go to a ToggleCheckListener, and each category's
 * expanded flag sets the nested list's visibility at bind time.
 */
package app.ui;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.model.BudgetCategory;
import app.model.BudgetCategoryItem;
import app.util.ViewUtils;

/**
 * Shows collapsible BudgetCategory sections. Each section holds a nested list of BudgetCategoryItem rows with
 * editable amounts.
 */
public class BudgetAdapter extends RecyclerView.Adapter {
  /**
   * Read by position on every bind and in getItemCount; the adapter keeps no copy of it.
   */
  public List<BudgetCategory> sections;
  /**
   * Used by each BudgetSectionHolder to build the nested list's LinearLayoutManager.
   */
  public Context context;

  public BudgetAdapter(List<BudgetCategory> sections, Context context) {
    this.sections = sections;
    this.context = context;
  }

  /**
   * There is a single view type: viewType is ignored and every row uses budget_cell.
   */
  @Override @NonNull public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    int layout = R.layout.budget_cell;
    View v = ViewUtils.inflate(parent, layout, parent, false);
    return new BudgetSectionHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    BudgetSectionHolder cellHolder = (BudgetSectionHolder) holder;
    BudgetCategory section = sections.get(position);
    // expanded decides expansion: a collapsed category hides the nested list and shows a down
    // arrow, an expanded one shows it with an up arrow.
    if (!section.expanded) {
      cellHolder.itemList.setVisibility(View.GONE);
      cellHolder.heading.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
    } else {
      cellHolder.itemList.setVisibility(View.VISIBLE);
      cellHolder.heading.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
    }
    // A new inner adapter is built on every bind over the category's own items list, so amount
    // edits change those item objects.
    BudgetItemAdapter adapter = new BudgetItemAdapter(section.items);
    cellHolder.itemList.setAdapter(adapter);
    // Receives this adapter, the category and its position, and replaces any listener left from an
    // earlier bind of a recycled holder.
    cellHolder.heading.setOnClickListener(new ToggleCheckListener(this, section, position));
    cellHolder.heading.setText(section.name);
  }

  @Override public int getItemCount() {
    return sections.size();
  }

  /**
   * Non-static inner class so its constructor can read the outer adapter's context.
   */
  public class BudgetSectionHolder extends RecyclerView.ViewHolder {
    public TextView heading;
    public RecyclerView itemList;
    public BudgetSectionHolder(@NonNull View v) {
      super(v);
      heading = v.findViewById(R.id.heading);
      itemList = v.findViewById(R.id.recyclerview);
      // The layout manager is set once per holder at creation; later binds only swap the adapter.
      LinearLayoutManager manager = new LinearLayoutManager(context);
      itemList.setLayoutManager(manager);
      ViewUtils.disableNestedScrolling(itemList);
    }
  }

  /**
   * Inner adapter for one category's items; it holds the caller's list, so BudgetAmountWatcher
   * writes change the BudgetCategoryItem objects themselves.
   */
  public class BudgetItemAdapter extends RecyclerView.Adapter {
    public List<BudgetCategoryItem> items;

    public BudgetItemAdapter(List<BudgetCategoryItem> items) {
      this.items = items;
    }

    @Override public int getItemCount() {
      return items.size();
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
        final int position) {
      BudgetItemHolder cellHolder = (BudgetItemHolder) holder;
      BudgetCategoryItem item = items.get(position);
      cellHolder.title.setText(item.name);
      // value is shown through String.valueOf, so 5.0 appears as "5.0", which BudgetAmountWatcher
      // parses back with Double.valueOf.
      if (cellHolder.watcher != null) {
        // Holders are recycled across positions, so the previous watcher is detached before the
        // text is replaced, because it is still tied to its old position; otherwise setText would
        // write this value into the old item.
        cellHolder.amount.removeTextChangedListener(cellHolder.watcher);
      }
      cellHolder.amount.setText(String.valueOf(item.value));

      // The watcher is attached only after setText, so filling the field does not trigger a
      // write-back; later typing writes to items.get(position).
      cellHolder.watcher = new BudgetAmountWatcher(this, cellHolder, position);
      cellHolder.amount.addTextChangedListener(cellHolder.watcher);
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      int layout = R.layout.budget_inner_cell;
      View v = ViewUtils.inflate(parent, layout, parent, false);
      return new BudgetItemHolder(v);
    }

    public class BudgetItemHolder extends RecyclerView.ViewHolder {
      public TextView title;
      public EditText amount;
      /**
       * Kept so the next bind can remove it; null until the holder's first bind.
       */
      private TextWatcher watcher;

      public BudgetItemHolder(@NonNull View v) {
        super(v);
        title = v.findViewById(R.id.textView9);
        amount = v.findViewById(R.id.editText);
      }
    }
  }
}
