/*
 * Binds a list of Announcement items to RecyclerView rows. onCreateViewHolder inflates
 * announcement_cell into an AnnouncementViewHolder, and onBindViewHolder renders the item's text
 * as HTML into that holder's message view. The adapter keeps a reference to the list it was given,
 * so the row count follows the list's current size.
 */
package app.ui;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.model.Announcement;
import app.util.ViewUtils;

public class AnnouncementAdapter extends RecyclerView.Adapter {

    public List<Announcement> items;

    public AnnouncementAdapter(List<Announcement> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder2, int position) {
        // The cast holds because onCreateViewHolder only creates AnnouncementViewHolder instances.
        AnnouncementViewHolder holder = (AnnouncementViewHolder) holder2;
        Announcement item = items.get(position);
        // Html.fromHtml turns the markup in the text into styled text, so tags are rendered rather
        // than shown literally.
        holder.messageText.setText(Html.fromHtml(item.text));


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View rootView = ViewUtils.inflate(parent, R.layout.announcement_cell, parent, false);
        return new AnnouncementViewHolder(rootView);
    }

    public class AnnouncementViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;


        public AnnouncementViewHolder(View v) {
            super(v);


            messageText = v.findViewById(R.id.textView14);
            ImageView checkBox = v.findViewById(R.id.checkbox);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
