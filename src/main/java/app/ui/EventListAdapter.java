/*
 * Binds ArticleRecord events into event_cell rows of a RecyclerView. Each bind splits the record's
 * email text into month and date, and picks a video or location icon from the address. It shows or
 * hides the register icon from the verified flag and a saved preference, and shows the note as a
 * link when it is not empty. The register icon and the link each get a new click listener, one
 * carrying the row position and the other the link text.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ArticleRecord;
import app.util.ViewUtils;
import com.brilevo.empower.R;

import java.util.List;

public class EventListAdapter extends RecyclerView.Adapter {
    public List<ArticleRecord> items;
    public Context context;

    public EventListAdapter(List<ArticleRecord> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, R.layout.event_cell, parent, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EventViewHolder vh = (EventViewHolder) holder;
        ArticleRecord item = this.items.get(position);
        // Only the text before the first comma is used, split on spaces: for "A B,C", monthText
        // gets "A" and dateText gets "B". That text must contain a space, because index 1 must
        // exist.
        String[] datetime = item.email.split(",")[0].split(" ");
        vh.dateText.setText(datetime[1]);
        vh.dayText.setText(item.name);
        vh.monthText.setText(datetime[0]);
        vh.timeText.setText(item.city);

        // Both branches set visibility because a recycled row keeps the state of the item it
        // showed before.
        if (item.verified) {
            vh.actionIcon.setVisibility(View.GONE);
        } else {
            vh.actionIcon.setVisibility(View.VISIBLE);
        }
        // Without a saved event_registration flag the icon is hidden on every row, even on unverified items.
        PreferenceStore.prefs = this.context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        if (!PreferenceStore.prefs.getBoolean("event_registration", false)) {
            vh.actionIcon.setVisibility(View.GONE);
        }
        // The match is a case-insensitive substring test, so an address containing the word in any
        // case takes the video branch and becomes the title. Any other address leaves the title
        // empty.
        if (item.address.toLowerCase().indexOf("zoom".toLowerCase()) != -1) {
            vh.typeIcon.setImageResource(R.drawable.videocon);
            vh.titleText.setText(item.address);
        } else {
            vh.typeIcon.setImageResource(R.drawable.locationgreen);
            // The title is cleared explicitly because the holder may still carry the previous
            // row's title.
            vh.titleText.setText("");
            System.out.println("not found");
        }
        vh.actionIcon.setOnClickListener(new EventRegisterClickListener(this, position));
        vh.detailText.setText(item.phone);
        String eventUrl = item.note;
        if (eventUrl.equals("")) {
            vh.linkText.setVisibility(View.GONE);
        } else {
            vh.linkText.setVisibility(View.VISIBLE);
            vh.linkText.setText(eventUrl);
        }
        // The link listener is attached even when the link is hidden. It receives the note text
        // itself, which may be empty.
        vh.linkText.setOnClickListener(new EventLinkOpenClickListener(this, eventUrl));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;
        public TextView dateText;
        public TextView dayText;
        public TextView timeText;
        public TextView titleText;
        public TextView detailText;
        public ImageView typeIcon;
        public ImageView actionIcon;
        public TextView linkText;

        public EventViewHolder(View view) {
            super(view);
            monthText = (TextView) view.findViewById(R.id.month);
            dateText = (TextView) view.findViewById(R.id.date);
            dayText = (TextView) view.findViewById(R.id.day);
            timeText = (TextView) view.findViewById(R.id.time);
            titleText = (TextView) view.findViewById(R.id.textView24);
            detailText = (TextView) view.findViewById(R.id.textView23);
            typeIcon = (ImageView) view.findViewById(R.id.imageView9);
            actionIcon = (ImageView) view.findViewById(R.id.imageView10);
            linkText = (TextView) view.findViewById(R.id.link);
        }
    }
}
