/*
 * RecyclerView adapter that shows each OptionItem as a circular image, using Glide to load the
 * image from the item's title field into a CircleImageView cell.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.util.ViewUtils;
import com.bumptech.glide.Glide;

public class CircleImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Kept as passed, not copied; after changing it the owner must call one of the adapter's
     * notify methods so that RecyclerView redraws.
     */
    public List<OptionItem> items;
    /**
     * Passed to Glide.with on every bind, so Glide's requests follow the lifecycle of this
     * context.
     */
    public Context context;

    public class CircleImageHolder extends RecyclerView.ViewHolder {
        public CircleImageView circleImage;

        public CircleImageHolder(View view) {
            super(view);
            // The single_image_circle_cell layout must hold a CircleImageView with id imageView;
            // any other view type there makes this cast throw.
            this.circleImage = (CircleImageView) view.findViewById(R.id.imageView);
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
        // The cast holds because onCreateViewHolder() only ever creates CircleImageHolder.
        CircleImageHolder imageHolder = (CircleImageHolder)holder;
        OptionItem item = this.items.get(position);
        // Recycled holders get a new load on each bind, and Glide replaces the earlier request
        // made for the same view.
        Glide.with(context).load(item.title).into(imageHolder.circleImage);
    }

    // Creates the holder for a new cell
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = ViewUtils.inflate(viewGroup, R.layout.single_image_circle_cell,
                viewGroup, false);
        return new CircleImageHolder(view);
    }

    public CircleImageAdapter(List<OptionItem> items, Context context) {
        this.items = items;
        this.context = context;
    }
}
