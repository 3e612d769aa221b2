/*
 * RecyclerView adapter that shows ArticleRecord entries as event rows inflated from the event_cell
 * layout. Binding maps record fields onto each row. The first comma-separated part of email is
 * split on spaces into the month and the day number, and name and city fill the day and time
 * texts. The address chooses the icon, note becomes a link, and phone becomes the description.
 * Each row gets an EventLinkClickListener for the link and a RegisterEventClickListener holding
 * its position. The register listener reads events and the EventsFragment presenter back from this
 * adapter.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.enrollment.EventsFragment;
import app.model.ArticleRecord;
import app.util.ViewUtils;

public class EventAdapter extends RecyclerView.Adapter {
    public List<ArticleRecord> events;
    public EventsFragment presenter;
    public Context context;

    public EventAdapter(List<ArticleRecord> events, EventsFragment presenter, Context context) {
        this.events = events;
        this.presenter = presenter;
        this.context = context;
    }

    /**
     * Looks up a row's nine child views once per inflated row, so each bind reuses them.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        public TextView monthView;
        public TextView dateView;
        public TextView dayView;
        public TextView timeView;
        public TextView nameView;
        public TextView descriptionView;
        public ImageView typeIcon;
        public ImageView registerIcon;

        public TextView linkView;

        public EventViewHolder(@NonNull View v) {
            super(v);

            monthView = v.findViewById(R.id.month);
            dateView = v.findViewById(R.id.date);
            dayView = v.findViewById(R.id.day);
            timeView = v.findViewById(R.id.time);
            nameView = v.findViewById(R.id.textView24);
            descriptionView = v.findViewById(R.id.textView23);
            typeIcon = v.findViewById(R.id.imageView9);
            registerIcon = v.findViewById(R.id.imageView10);
            linkView=v.findViewById(R.id.link);

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = ViewUtils.inflate(parent, R.layout.event_cell, parent, false);
        return new EventViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int pos = position;
        EventViewHolder myViewHolder = (EventViewHolder) holder;

        ArticleRecord currentEvent = events.get(position);

        // The email field must hold at least two space-separated tokens before the first comma.
        // For example, "A B, C" gives "A B" and then ["A","B"], showing month A and date B. With
        // no space, myDate[1] throws ArrayIndexOutOfBoundsException.
        String[] myDate = currentEvent.email.split(",")[0].split(" ");

        myViewHolder.dateView.setText(myDate[1]);
        myViewHolder.dayView.setText(currentEvent.name);
        myViewHolder.monthView.setText(myDate[0]);
        myViewHolder.timeView.setText(currentEvent.city);

        // Verified records hide the register icon. The event_registration check below can hide it
        // again but never shows it.
        if(currentEvent.verified){

            myViewHolder.registerIcon.setVisibility(View.GONE);
        }else{

            myViewHolder.registerIcon.setVisibility(View.VISIBLE);
        }

        String searchTerm = "zoom";

        // A case-insensitive "zoom" match picks the video icon and sets the name text to the
        // address. Otherwise the location icon is used and the name text is cleared.
        if(currentEvent.address.toLowerCase().indexOf(searchTerm.toLowerCase()) != -1) {

            myViewHolder.typeIcon.setImageResource(R.drawable.videocon);
            myViewHolder.nameView.setText(currentEvent.address);
        }else {
            myViewHolder.typeIcon.setImageResource(R.drawable.locationgreen);
            myViewHolder.nameView.setText("");
            System.out.println("not found");
        }

        // An empty address hides both the icon and the name text, overriding the icon chosen
        // above. A null address would already have thrown at toLowerCase.
        if(currentEvent.address.equals("")){

            myViewHolder.typeIcon.setVisibility(View.GONE);
            myViewHolder.nameView.setVisibility(View.GONE);
        }else{
            myViewHolder.typeIcon.setVisibility(View.VISIBLE);
            myViewHolder.nameView.setVisibility(View.VISIBLE);
        }

            // note must be non-null, because equals is called on it just below.
            myViewHolder.linkView.setText(currentEvent.note);
        if(currentEvent.note.equals("")){
            myViewHolder.linkView.setVisibility(View.GONE);

        }else{
            myViewHolder.linkView.setVisibility(View.VISIBLE);
        }
        // Both listeners are created again on each bind, so a recycled holder always refers to the
        // current record and position.
        myViewHolder.linkView.setOnClickListener(new EventLinkClickListener(this,currentEvent));

        myViewHolder.registerIcon.setOnClickListener(new RegisterEventClickListener(this,pos));

        // Reloads LoginPreferences into the shared PreferenceStore.prefs field on every bind,
        // replacing whatever that field held.
        PreferenceStore.prefs = context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);

        boolean event_registration = PreferenceStore.prefs.getBoolean("event_registration",false);

        // If registration is off, or the key is absent (it defaults to false), the register icon
        // is hidden whatever the verified flag says.
        if(!event_registration){

            myViewHolder.registerIcon.setVisibility(View.GONE);
        }
        
        // The description text comes from phone.
        myViewHolder.descriptionView.setText(currentEvent.phone);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
