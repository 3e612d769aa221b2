package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.model.ChecklistItem;
import app.util.ViewUtils;

/**
 * Shows ChecklistItem rows as a checklist: name as text, and completed picks the checked or unchecked
 * icon.
 */
public class ChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ChecklistItem> items;

    public ChecklistAdapter(List<ChecklistItem> items, Context context) {
        this.items = items;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.check_cell, parent, false);
        return new ChecklistHolder(view);
    }

    public class ChecklistHolder extends RecyclerView.ViewHolder {
        public TextView checkbox;
        public ImageView editButton;
        public ImageView deleteButton;

        public ChecklistHolder(View view) {
            super(view);
            checkbox = (TextView) view.findViewById(R.id.checkbox);
            editButton = view.findViewById(R.id.edit);
            deleteButton = view.findViewById(R.id.delete);

            // Edit and delete are hidden on creation and never shown again by this adapter.
            editButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChecklistHolder viewHolder = (ChecklistHolder) holder;
        ChecklistItem element = items.get(position);

        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        viewHolder.checkbox.setText(element.name);

        // The icon is set in both branches because a recycled holder still carries the previous
        // row's drawable.
        if (element.completed) {
            viewHolder.checkbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checklist_new, 0, 0, 0);
        } else {
            viewHolder.checkbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecklist_new, 0, 0, 0);
        }

        // New listeners are attached on every bind. They hold only the adapter, not the position.
        viewHolder.editButton.setOnClickListener(new NoOpClickListener3(this));
        viewHolder.deleteButton.setOnClickListener(new NoOpClickListener2(this));
        viewHolder.checkbox.setOnClickListener(new NoOpClickListener4(this));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
