/*
 * Fills a RecyclerView with one hours row per HoursEntry, using a single row layout. Each bind
 * picks a status icon and splits the entry's start and end strings into time and date texts. It
 * then attaches edit, delete and arrow listeners tied to the row position, and sets the row's
 * expanded or collapsed layout.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.HoursEntry;

import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

/**
 * Binds one HoursEntry per row; the row count is always the list size.
 */
public class CoachHoursAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Read by position on every bind; changes to the list show only after the adapter is notified.
     */
    public List<HoursEntry> items;

    /**
     * Caches a row's views once per inflated row, so binds skip repeated findViewById lookups.
     */
    public class HoursViewHolder extends RecyclerView.ViewHolder {
        public ImageView arrow;
        public TextView deleteButton;
        public TextView editButton;
        public TextView endDate;
        public TextView endTime;
        public ConstraintLayout mainLayout;
        public ImageView star;
        public LinearLayout startLayout;
        public TextView startDate;
        public TextView startTime;

        public HoursViewHolder(View view2) {
            super(view2);
            this.mainLayout = (ConstraintLayout) view2.findViewById(R.id.main_layout);
            // The status icon is found under the id logo and held as star.
            this.star = (ImageView) view2.findViewById(R.id.logo);
            this.startLayout = (LinearLayout) view2.findViewById(R.id.startlayout);
            this.startTime = (TextView) view2.findViewById(R.id.starttime);
            this.startDate = (TextView) view2.findViewById(R.id.startdate);
            this.endTime = (TextView) view2.findViewById(R.id.endtime);
            this.endDate = (TextView) view2.findViewById(R.id.enddate);
            this.arrow = (ImageView) view2.findViewById(R.id.arrow);
            this.editButton = (TextView) view2.findViewById(R.id.edit);
            this.deleteButton = (TextView) view2.findViewById(R.id.delete);
        }
    }

    public CoachHoursAdapter(List<HoursEntry> list, Context context2) {
        this.items = list;
        this.context = context2;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Binding position i reads items.get(i); the holder must come from onCreateViewHolder, since
     * the cast to HoursViewHolder fails for any other holder type.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder zVar, final int i) {
        HoursViewHolder hoursViewHolder = (HoursViewHolder) zVar;
        final HoursEntry entry = this.items.get(i);
        // approvalStatus selects the icon: -1 shows cancel_ic, 0 shows ic_checked_yellow, and any other
        // value shows ic_checked.
        if (entry.approvalStatus == -1) {
            hoursViewHolder.star.setImageResource(R.drawable.cancel_ic);
        } else if (entry.approvalStatus == 0) {
            hoursViewHolder.star.setImageResource(R.drawable.ic_checked_yellow);
        } else {
            hoursViewHolder.star.setImageResource(R.drawable.ic_checked);
        }
        // startDateTime and endDateTime must each split on single spaces into at least five tokens; fewer throws
        // ArrayIndexOutOfBoundsException.
        String[] split = entry.startDateTime.split(" ");
        String[] split2 = entry.endDateTime.split(" ");
        // The start time joins token 3, a space and token 4. For "a b, c d e", the time uses d and
        // e, and the date below uses b with its last character dropped, a space, then a.
        ViewUtils.appendAndSetText(new StringBuilder().append(split[3]).append(" "), split[4], hoursViewHolder.startTime);
        // Token 1 must be non-empty, because substring(0, length - 1) throws on an empty token,
        // which two spaces in a row produce.
        String str2 = split[1];
        ViewUtils.appendAndSetText(new StringBuilder().append(str2.substring(0, str2.length() - 1)).append(" "), split[0], hoursViewHolder.startDate);
        ViewUtils.appendAndSetText(new StringBuilder().append(split2[3]).append(" "), split2[4], hoursViewHolder.endTime);
        String str3 = split2[1];
        ViewUtils.appendAndSetText(new StringBuilder().append(str3.substring(0, str3.length() - 1)).append(" "), split2[0], hoursViewHolder.endDate);
        // Each of the three listeners gets this adapter and the bound position i, and the arrow
        // one also gets the entry itself; all are replaced on every bind.
        hoursViewHolder.editButton.setOnClickListener(new LogoutClickListener2(this, i));
        hoursViewHolder.deleteButton.setOnClickListener(new CoachHoursPopupListener(this, i));
        hoursViewHolder.arrow.setOnClickListener(new MessageStarToggleListener(this, entry, i));
        // Both branches set visibility and weight, so recycled rows never keep the other state.
        // Collapsed rows get weight 10; expanded rows hide the icon and start block (8) and get
        // weight 5.
        if (!entry.expanded) {
            hoursViewHolder.star.setVisibility(View.VISIBLE);
            hoursViewHolder.startLayout.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) hoursViewHolder.mainLayout.getLayoutParams()).weight = 10.0f;
            return;
        }
        hoursViewHolder.star.setVisibility(View.GONE);
        hoursViewHolder.startLayout.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) hoursViewHolder.mainLayout.getLayoutParams()).weight = 5.0f;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses hours_cell_new, whatever the view type i is.
        return new HoursViewHolder(ViewUtils.inflate(viewGroup, R.layout.hours_cell_new, viewGroup, false));
    }
}
