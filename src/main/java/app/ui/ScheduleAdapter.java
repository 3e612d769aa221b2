package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.model.ScheduleEntry;
import app.util.ViewUtils;

/**
 * One row per ScheduleEntry, with time in the title view and title in the subtitle view. The list
 * is kept as passed, not copied.
 */
public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ScheduleEntry> items;

    public class ScheduleHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subtitleView;

        public ScheduleHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.textView16);
            this.subtitleView = (TextView) view.findViewById(R.id.textView17);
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
        // The cast holds because onCreateViewHolder() only ever creates ScheduleHolder.
        ScheduleHolder scheduleHolder = (ScheduleHolder)holder;
        ScheduleEntry record = this.items.get(position);
        scheduleHolder.titleView.setText(record.time);
        scheduleHolder.subtitleView.setText(record.title);
    }

    // Creates the holder for a new cell
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewUtils.inflate(viewGroup, R.layout.schedule_cell,
                viewGroup, false);
        return new ScheduleHolder(view);
    }

    /**
     * context is accepted but not stored.
     */
    public ScheduleAdapter(List<ScheduleEntry> items, Context context) {
        this.items = items;
    }
}
