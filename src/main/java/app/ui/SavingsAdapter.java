package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.RectRecord;

import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

/**
 * Shows one RectRecord per row as a savings cell; the row count is the list size.
 */
public class SavingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<RectRecord> items;

    public class SavingsViewHolder extends RecyclerView.ViewHolder {
        public TextView budgetView;
        public TextView endDateView;
        public TextView hoursView;
        public TextView incomeView;
        public TextView savingsView;
        public TextView startDateView;

        public SavingsViewHolder(View view) {
            super(view);
            ConstraintLayout mainLayout = (ConstraintLayout) view.findViewById(R.id.main_layout);
            ImageView logo = (ImageView) view.findViewById(R.id.logo);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.startlayout);
            this.startDateView = (TextView) view.findViewById(R.id.one);
            this.budgetView = (TextView) view.findViewById(R.id.two);
            this.hoursView = (TextView) view.findViewById(R.id.three);
            this.endDateView = (TextView) view.findViewById(R.id.four);
            ImageView arrow = (ImageView) view.findViewById(R.id.arrow);
            this.incomeView = (TextView) view.findViewById(R.id.five);
            this.savingsView = (TextView) view.findViewById(R.id.six);
        }
    }

    public SavingsAdapter(List<RectRecord> list, Context context) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder zVar, int i) {
        SavingsViewHolder savingsViewHolder = (SavingsViewHolder) zVar;
        RectRecord rectRecord = this.items.get(i);
        TextView textView = savingsViewHolder.startDateView;
        // label fills the start date and unit the end date. top, right, left and bottom become
        // hours, budget, income and savings.
        ViewUtils.appendAndSetText(ViewUtils.newBuilder("Start date: "), rectRecord.label, textView);
        TextView textView2 = savingsViewHolder.endDateView;
        ViewUtils.appendAndSetText(ViewUtils.newBuilder("End date: "), rectRecord.unit, textView2);
        savingsViewHolder.hoursView.setText("Hours: " + rectRecord.top);
        // The dollar sign goes after the number, so a right value of 200 shows "Budget: 200$".
        savingsViewHolder.budgetView.setText("Budget: " + rectRecord.right + "$");
        savingsViewHolder.incomeView.setText("Income: " + rectRecord.left + "$");
        savingsViewHolder.savingsView.setText("Savings: " + rectRecord.bottom + "$");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SavingsViewHolder(ViewUtils.inflate(viewGroup, R.layout.saving_new_cell, viewGroup, false));
    }
}
