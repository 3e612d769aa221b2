/*
 * Feeds a RecyclerView of affirmation rows. onCreateViewHolder inflates one cell layout through
 * ViewUtils and wraps it in AffirmationHolder, which looks up the thumbnail and text views once.
 * onBindViewHolder then fills those views for the item at each position, and Glide loads the image
 * with the adapter's context.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.model.TextImageItem;
import app.util.ViewUtils;

/**
 * Lists affirmations. Each TextImageItem's text is shown as HTML text, and its imageUrl is the source
 * for the thumbnail image.
 */
public class AffirmationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<TextImageItem> items;
    public Context context;

    public AffirmationAdapter(List<TextImageItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.affirmation_core_standard_cell, parent, false);
        return new AffirmationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds an AffirmationHolder for every
        // viewType.
        AffirmationHolder viewHolder = (AffirmationHolder) holder;
        TextImageItem item = items.get(position);
        viewHolder.text.setText(Html.fromHtml(item.text));

        // Glide fetches the image as a bitmap and delivers it into a PhotoLoadTarget that holds
        // this adapter and the row's thumb view.
        com.bumptech.glide.RequestBuilder request = com.bumptech.glide.Glide.with(context).asBitmap().load(item.imageUrl);
        request.into(new PhotoLoadTarget(this, viewHolder.thumb));
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed in, so changes to items only show after a notify call.
        return items.size();
    }

    public class AffirmationHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView text;
        public AffirmationHolder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.thumb_out);
            text = (TextView) view.findViewById(R.id.textView2);
        }
    }
}
