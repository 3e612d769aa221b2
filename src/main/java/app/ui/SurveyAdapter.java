/*
 * Shows a list of Survey titles in RecyclerView rows built from course_category_cell. The adapter
 * keeps the caller's list and context. Each bind puts a title into its row and attaches a
 * SurveyClickListener built from the adapter and the row position, so the listener reaches the
 * list and the context through the adapter.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Survey;
import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

/**
 * Rows of Survey names; tapping a row opens its survey through SurveyClickListener.
 */
public class SurveyAdapter extends RecyclerView.Adapter<SurveyAdapter.CourseCategoryViewHolder> {
    /**
     * Held by reference, not copied, so the row count and titles follow whatever the caller's list
     * holds when RecyclerView next binds.
     */
    public List<Survey> courseCategories;
    public Context context;
    @Override
    public CourseCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attach is false because RecyclerView adds the row to the parent itself.
        View root = ViewUtils.inflate(parent, R.layout.course_category_cell, parent, false);
        return new CourseCategoryViewHolder(root);
    }

    @Override
    public void onBindViewHolder(CourseCategoryViewHolder holder, int position) {
        Survey item = courseCategories.get(position);
        holder.titleView.setText(item.title);
        // The listener covers the whole cell, not just the title, and keeps the position from bind
        // time.
        holder.cellLayout.setOnClickListener(new SurveyClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return courseCategories.size();
    }

    public SurveyAdapter(List<Survey> categories, Context context){
        this.courseCategories = categories;
        this.context = context;
    }

    public class CourseCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ConstraintLayout cellLayout;
        public CourseCategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textView11);
            cellLayout = (ConstraintLayout) itemView.findViewById(R.id.full_cell);
        }
    }
}
