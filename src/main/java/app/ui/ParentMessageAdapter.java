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
 * Shows one top cell per UserRecord with icon, name and address. The fragment passed in is kept as
 * listener.
 */
public class ParentMessageAdapter extends RecyclerView.d_2 {
    public List<UserRecord> items;
    public ParentMessageFragment listener;

    @Override // androidx.recyclerview.widget.RecyclerView.d_2
    public int a() {
        return this.items.size();
    }

    public ParentMessageAdapter(List<UserRecord> list, ParentMessageFragment parentMessageFragment) {
        this.items = list;
        this.listener = parentMessageFragment;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.d_2
    public RecyclerView.z e(ViewGroup viewGroup, int i) {
        // A new parent_message_top_cell is inflated for every view holder, and view type i is not
        // used.
        View view = ViewUtils.inflate(viewGroup, R.layout.parent_message_top_cell, viewGroup, false);
        return new ParentMessageViewHolder(view);
    }

    @Override
    public void d(RecyclerView.z holder, int position) {
        ParentMessageViewHolder viewHolder = (ParentMessageViewHolder) holder;
        UserRecord record = items.get(position);
        com.bumptech.glide.Glide.f(listener).p(record.icon).C(viewHolder.iconView);
        viewHolder.nameText.setText(record.name);
        viewHolder.addressText.setText(record.address);
        // Only the arrow is clickable, and its listener receives the record itself rather than its
        // position.
        viewHolder.arrowView.setOnClickListener(new MessagesOpenClickListener(this, record));
    }

    public class ParentMessageViewHolder extends RecyclerView.z {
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
