/*
 * RecyclerView adapter that shows one cell per CoachInfo in the given list, with avatar, name,
 * address and phone. Binding reuses recycled holders and wires the phone text to a
 * CoachCallClickListener, which uses this adapter's context both to check permission and to start
 * the call. The list is kept by reference, so changes to it appear only after the adapter is
 * notified.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilevo.empower.R;

import java.util.List;

public class CoachListAdapter extends RecyclerView.Adapter<CoachListAdapter.CoachViewHolder> {
    public List<CoachInfo> coaches;
    /**
     * CoachCallClickListener casts this to Activity for permission requests, so it must be an
     * Activity.
     */
    public Context context;

    public CoachListAdapter(List<CoachInfo> coaches, Context context) {
        this.coaches = coaches;
        this.context = context;
    }

    @Override
    public CoachViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.coach_cell_parent_side, parent, false);
        return new CoachViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CoachViewHolder holder, int position) {
        CoachInfo coach = coaches.get(position);
        // Glide is tied to the context's lifecycle and replaces any earlier request on a recycled
        // view.
        Glide.with(context).load(coach.image).into(holder.avatarView);
        holder.nameView.setText(coach.name);
        holder.addressView.setText(coach.address);
        holder.phoneView.setText(coach.phone);
        // A new listener on every bind keeps the called coach matched to the row the cell
        // currently shows after recycling.
        holder.phoneView.setOnClickListener(new CoachCallClickListener(this, coach));
    }

    @Override
    public int getItemCount() {
        return coaches.size();
    }

    public class CoachViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView addressView;
        public TextView phoneView;
        public ImageView avatarView;

        public CoachViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            addressView = itemView.findViewById(R.id.address);
            phoneView = itemView.findViewById(R.id.phone);
            avatarView = itemView.findViewById(R.id.icon);
            ImageView leftArrow = itemView.findViewById(R.id.right_arrow);
        }
    }
}
