package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChecklistItem;
import app.enrollment.CheckListFragment;
import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

/**
 * Checklist rows for a CheckListFragment; the edit and delete buttons appear only when PreferenceStore
 * allows checklist editing.
 */
public class CheckListAdapter extends RecyclerView.Adapter<CheckListAdapter.CheckListViewHolder> {
    public List<ChecklistItem> items;
    public CheckListFragment controller;

    @Override
    public CheckListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = ViewUtils.inflate(parent, R.layout.check_cell_new, parent, false);
        return new CheckListViewHolder(root);
    }

    @Override
    public void onBindViewHolder(CheckListViewHolder holder, int position) {
        ChecklistItem item = items.get(position);
        holder.textView.setText(item.name);

        // The left icon shows whether the item is completed; it is set in both branches because
        // holders are reused.
        if(item.completed) holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checklist_new, 0, 0, 0);
        else holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.unchecklist_new, 0, 0, 0);

        holder.editButton.setOnClickListener(new EditItemClickListener(this, position));
        holder.deleteButton.setOnClickListener(new LogoutPopupClickListener(this, position));

        holder.textView.setOnClickListener(new ToggleItemClickListener(this, position));
        String linkText = item.link;
        // An empty link hides the link view. The link must be non-null or equals() throws.
        if (linkText.equals("")) {
            holder.linkView.setVisibility(View.GONE);
        } else {
            holder.linkView.setVisibility(View.VISIBLE);
            holder.linkView.setText(linkText);
        }
        // The listener is attached even when the link is hidden, and it carries the link text, not
        // the position.
        holder.linkView.setOnClickListener(new CheckListHintClickListener(this, linkText));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public CheckListAdapter(List<ChecklistItem> list, CheckListFragment controller){
        this.items = list;
        this.controller = controller;
    }

    public class CheckListViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView editButton;
        public ImageView deleteButton;
        public TextView linkView;
        public CheckListViewHolder(View view){
            super(view);
            textView = (TextView) view.findViewById(R.id.checkbox);
            editButton = (ImageView) view.findViewById(R.id.edit);
            deleteButton = (ImageView) view.findViewById(R.id.delete);
            // Edit permission is read once, when the holder is created, so a later change shows
            // only on newly created rows.
            if(PreferenceStore.getChecklistItemsEdit(controller.getActivity())) {
                editButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
            linkView = (TextView) view.findViewById(R.id.link);
        }
    }
}
