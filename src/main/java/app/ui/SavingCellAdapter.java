package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SavingEntry;
import app.util.ViewUtils;
import com.brilevo.empower.R;

import java.util.List;

/**
 * Binds each SavingEntry to a saving_cell_new row that shows the amount and pieces of its date
 * string.
 */
public class SavingCellAdapter extends RecyclerView.Adapter {
    public List<SavingEntry> savings;

    public class SavingViewHolder extends RecyclerView.ViewHolder {
        public TextView startTime;
        public TextView endTime;
        public TextView endTime1;

        public SavingViewHolder(View v) {
            super(v);
            ConstraintLayout mainLayout = (ConstraintLayout) v.findViewById(R.id.main_layout);
            ImageView imageView = (ImageView) v.findViewById(R.id.logo);
            LinearLayout startLayout = (LinearLayout) v.findViewById(R.id.startlayout);
            this.startTime = (TextView) v.findViewById(R.id.starttime);
            TextView startDate = (TextView) v.findViewById(R.id.startdate);
            this.endTime = (TextView) v.findViewById(R.id.endtime);
            this.endTime1 = (TextView) v.findViewById(R.id.enddate);
            ImageView imageView2 = (ImageView) v.findViewById(R.id.arrow);
            TextView textView = (TextView) v.findViewById(R.id.edit);
            TextView textView2 = (TextView) v.findViewById(R.id.delete);
        }
    }

    /**
     * The context argument is accepted but not stored.
     */
    public SavingCellAdapter(List<SavingEntry> savings, Context context) {
        this.savings = savings;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, R.layout.saving_cell_new, parent, false);
        return new SavingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SavingViewHolder cellHolder = (SavingViewHolder) holder;
        SavingEntry savings = this.savings.get(position);
        String labelStr = savings.date;
        // Precondition: date must split on single spaces into at least five parts, or l[3] and
        // l[4] throw. Parts 1 and 2 lose their last character and must be non-empty. For example,
        // "a b, c. d e" gives "b a c" for endTime1, and "d " plus "e" for endTime.
        String[] l = labelStr.split(" ");
        // The amount follows the "$" prefix, e.g. 12.5 becomes "$12.5".
        cellHolder.startTime.setText(ViewUtils.newBuilder("$").append(savings.amount).toString());
        TextView textView = cellHolder.endTime;
        ViewUtils.appendAndSetText(new StringBuilder().append(l[3]).append(" "), l[4], textView);
        TextView textView2 = cellHolder.endTime1;
        textView2.setText(l[1].substring(0, l[1].length() - 1) + " " + l[0] + " " + l[2].substring(0, l[2].length() - 1));
    }

    @Override
    public int getItemCount() {
        return this.savings.size();
    }
}
