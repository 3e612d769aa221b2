/*
 * Shows one row per ChildAttendance: the name, the days present and the total days, each followed
 * by " Sessions", and a progress bar set from the attendance percentage. Rows have no click
 * handling, and the constructor does not store its context.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.ChildAttendance;
import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

public class ParentAdapter extends RecyclerView.Adapter<ParentAdapter.ParentViewHolder> {
    public List<ChildAttendance> items;
    @Override
    public ParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = ViewUtils.inflate(parent, R.layout.parent_cell, parent, false);
        return new ParentViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ParentViewHolder holder, int position) {
        ChildAttendance item = items.get(position);
        // For example, 4 days present and 10 total days show "4 Sessions" and "10 Sessions".
        holder.sessionsView.setText(item.daysPresent + " Sessions");
        holder.sessionsCountView.setText(item.totalDays + " Sessions");
        // The percentage is rounded to the nearest whole number, so 66.5 becomes 67, and then cast
        // to int for setProgress.
        int progress = (int) Math.round(item.attendancePercent);
        holder.progressBar.setProgress(progress);
        holder.nameView.setText(item.name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ParentAdapter(List<ChildAttendance> list, Context context){
        items = list;
    }

    public class ParentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView sessionsView;
        public TextView sessionsCountView;
        public ProgressBar progressBar;
        public ParentViewHolder(View view){
            super(view);
            nameView = (TextView) view.findViewById(R.id.your_aci);
            sessionsView = (TextView) view.findViewById(R.id.textView8);
            sessionsCountView = (TextView) view.findViewById(R.id.textView821);
            // These two views are looked up but kept only in locals, so binding never changes
            // them.
            TextView sessionsCountColumnView = (TextView) view.findViewById(R.id.textView822);
            TextView sessionsCountColumnView1 = (TextView) view.findViewById(R.id.textView8211);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        }
    }
}
