/*
 * Fills a RecyclerView with one saving_new_cell row per SavingsPeriod. Each bind writes six
 * labelled texts: the start and end dates, the hours, and the budget, income and savings, each
 * with a trailing dollar sign.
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

import app.model.SavingsPeriod;

import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

/**
 * Shows one SavingsPeriod per row as a savings cell; the row count is the list size.
 */
public class SavingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read by position on each bind; the adapter must be notified after the list changes.
     */
    public List<SavingsPeriod> items;

    /**
     * Maps the views with ids one to six to the start date, budget, hours, end date, income and
     * savings, in that order.
     */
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

    public SavingsAdapter(List<SavingsPeriod> list, Context context) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * The holder must be a SavingsViewHolder from onCreateViewHolder, or the cast throws.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder zVar, int i) {
        SavingsViewHolder savingsViewHolder = (SavingsViewHolder) zVar;
        SavingsPeriod period = this.items.get(i);
        TextView textView = savingsViewHolder.startDateView;
        ViewUtils.appendAndSetText(ViewUtils.newBuilder("Start date: "), period.startDate, textView);
        TextView textView2 = savingsViewHolder.endDateView;
        ViewUtils.appendAndSetText(ViewUtils.newBuilder("End date: "), period.endDate, textView2);
        // Each number joins its label by string concatenation: hours 40 gives "Hours: 40", and
        // budget 100 gives "Budget: 100$".
        savingsViewHolder.hoursView.setText("Hours: " + period.hours);
        savingsViewHolder.budgetView.setText("Budget: " + period.budget + "$");
        savingsViewHolder.incomeView.setText("Income: " + period.income + "$");
        savingsViewHolder.savingsView.setText("Savings: " + period.savings + "$");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row uses the same layout, whatever the view type.
        return new SavingsViewHolder(ViewUtils.inflate(viewGroup, R.layout.saving_new_cell, viewGroup, false));
    }
}
