/*
 * Fills a RecyclerView with one parent_message_top_cell per CoachInfo, showing its image, name and
 * address. Glide scopes each image load to the ParentMessageFragment given at construction.
 * Tapping a cell's arrow hands this adapter and that row's CoachInfo to a
 * MessagesOpenClickListener.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

/**
 * Shows one top cell per CoachInfo with icon, name and address. The fragment passed in is kept as
 * listener.
 */
public class ParentMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, and getItemCount reads its size directly, so the list must not be null.
     */
    public List<CoachInfo> items;
    public ParentMessageFragment listener;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public ParentMessageAdapter(List<CoachInfo> list, ParentMessageFragment parentMessageFragment) {
        this.items = list;
        this.listener = parentMessageFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflate(viewGroup, R.layout.parent_message_top_cell, viewGroup, false);
        return new ParentMessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParentMessageViewHolder viewHolder = (ParentMessageViewHolder) holder;
        CoachInfo record = items.get(position);
        // Glide.with on a fragment ties the request to that fragment's lifecycle. Loading into a
        // recycled iconView replaces the load it was doing for an earlier row.
        com.bumptech.glide.Glide.with(listener).load(record.image).into(viewHolder.iconView);
        viewHolder.nameText.setText(record.name);
        viewHolder.addressText.setText(record.address);
        // A new listener is set on every bind, so a recycled arrow opens the record that is now in
        // this row and not the one it showed before.
        viewHolder.arrowView.setOnClickListener(new MessagesOpenClickListener(this, record));
    }

    public class ParentMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView addressText;
        public ImageView iconView;
        public ImageView arrowView;

        public ParentMessageViewHolder(View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(R.id.name);
            this.addressText = (TextView) view.findViewById(R.id.address);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.arrowView = (ImageView) view.findViewById(R.id.right_arrow);
        }
    }
}
