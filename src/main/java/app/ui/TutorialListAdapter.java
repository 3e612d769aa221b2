/*
 * RecyclerView adapter over a list of TutorialItem, showing one title per row.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.TutorialItem;
import app.util.ViewUtils;
import com.brilevo.empower.R;

import java.util.List;

/**
 * Lists TutorialItem titles in course_category_cell rows. Tapping a title hands its position to
 * TutorialClickListener2.
 */
public class TutorialListAdapter extends RecyclerView.Adapter {
    public List<TutorialItem> items;
    public Context context;

    public TutorialListAdapter(List<TutorialItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, R.layout.course_category_cell, parent, false);
        return new CourseCategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseCategoryViewHolder vh = (CourseCategoryViewHolder) holder;
        TutorialItem item = this.items.get(position);
        vh.textView.setText(item.title);
        // A new TutorialClickListener2 is created on every bind with the position at bind time. It
        // replaces whatever listener a recycled row held before.
        vh.textView.setOnClickListener(new TutorialClickListener2(this, position));
    }

    @Override
    public int getItemCount() {
        // The list is read on each call, so additions show only after the adapter is notified.
        return items.size();
    }

    public class CourseCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public CourseCategoryViewHolder(View view) {
            super(view);
            // textView11 of course_category_cell is the row's only bound view.
            textView = (TextView) view.findViewById(R.id.textView11);
        }
    }
}
