/*
 * Binds Course objects to course_cell rows for a LearnCoursesFragment. Each row has a checkbox
 * that mirrors completed, title and subtitle texts, and an expand button. On every bind, the
 * title, subtitle, checkbox and expand button each get their own listener holding this adapter and
 * the row position. Click handling therefore lives in those listener classes, which reach the
 * fragment through owner.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.enrollment.LearnCoursesFragment;
import app.model.Course;
import app.util.ViewUtils;

/**
 * Lists courses from Course: title is the title, description the subtitle, and completed sets
 * the checkbox.
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Course> items;
    /**
     * The listeners read the fragment back through adapter.owner. For example,
     * CourseLearnClickListener uses its filteredCourses list and back button.
     */
    public LearnCoursesFragment owner;

    public CourseAdapter(List<Course> items, LearnCoursesFragment fragment) {
        this.items = items;
        this.owner = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.course_cell, parent, false);
        return new CourseHolder(view);
    }

    public class CourseHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public TextView titleText, subtitleText;
        public LinearLayout expandButton;

        public CourseHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            titleText =  view.findViewById(R.id.textView11);
            subtitleText =  view.findViewById(R.id.textView14);
            expandButton = view.findViewById(R.id.humberger_button);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseHolder viewHolder = (CourseHolder) holder;
        Course course = items.get(position);

        viewHolder.titleText.setText(course.title);
        viewHolder.subtitleText.setText(course.description);
        // Both branches set the checkbox and the button visibility, because a recycled holder
        // keeps the state of its previous course. A completed course with quizId 12 shows the
        // button, and the same holder later bound to an unfinished course hides it again.
        if (course.completed) {
            viewHolder.checkBox.setChecked(true);
            // The expand button opens quiz attempts and shows for checked courses only when quizId
            // is nonzero.
            if(course.quizId != 0)
            {
                viewHolder.expandButton.setVisibility(View.VISIBLE);
            }
            else
            {
                viewHolder.expandButton.setVisibility(View.GONE);
            }
        } else {
            viewHolder.checkBox.setChecked(false);
            viewHolder.expandButton.setVisibility(View.GONE);
        }
        // New listeners are made on each bind, so the position each one captures matches the row
        // as last bound.
        viewHolder.titleText.setOnClickListener(new AdapterItemClickListener(this,position));
        viewHolder.subtitleText.setOnClickListener(new RowClickListener(this, position));
        viewHolder.checkBox.setOnClickListener(new PositionClickListener(this,position));
        viewHolder.expandButton.setOnClickListener(new CourseLearnClickListener(this, position));
    }
}
