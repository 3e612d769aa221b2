/*
 * RecyclerView adapter that lists SavingEntry records, one text row per entry, each with a leading
 * check icon.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.model.SavingEntry;
import app.util.ViewUtils;

public class SavingHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Kept as passed, not copied; callers must notify the adapter after changing it.
     */
    public List<SavingEntry> items;

    public class SavingHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public SavingHolder(View view) {
            super(view);
            // The label is the view with id checkbox in saving_cell1, used here only as a
            // TextView.
            this.label = view.findViewById(R.id.checkbox);
        }
    }

    // Number of items in the list
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Binds the item at the given position to its holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SavingHolder.
        SavingHolder imageHolder = (SavingHolder)holder;
        SavingEntry item = this.items.get(position);
        TextView label = imageHolder.label;
        // For an entry with amount 25, the builder holds " $25 saved on ", and
        // ViewUtils.appendAndSetText receives it together with the entry's date and the label.
        ViewUtils.appendAndSetText(ViewUtils.newBuilder(" $").append(item.amount).append(" saved on "),
                item.date, label);
        // The icon is set again on each bind and placed to the left of the text at its intrinsic
        // size.
        imageHolder.label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_checked, 0, 0, 0);
    }

    // Creates the holder for a new cell
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewUtils.inflate(viewGroup, R.layout.saving_cell1,
                viewGroup, false);
        return new SavingHolder(view);
    }

    public SavingHistoryAdapter(List<SavingEntry> items, Context context) {
        this.items = items;
    }
}
