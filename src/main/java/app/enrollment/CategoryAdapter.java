/*
 * Binds a list of course categories into a RecyclerView, with one cell per category that shows its
 * name. Each bound name view gets a CategoryClickListener that carries this adapter and the row
 * position. That listener reaches the owning fragment through the adapter's public fragment field
 * to open the tapped category's courses.
 */
package app.enrollment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CourseCategory;

import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. The item count and each bind read this list directly, so its
     * size and order at bind time decide what the rows show.
     */
    public List<CourseCategory> categories;
    public CourseCategoriesFragment fragment;

    public CategoryAdapter(List<CourseCategory> categories, CourseCategoriesFragment fragment) {
        this.categories = categories;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, R.layout.course_category_cell, parent, false); //Inflating the layout
        return new CategoryViewHolder(v); //Returning the created object
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder pvh = (CategoryViewHolder) holder;
        CourseCategory category = categories.get(position);
        pvh.nameText.setText(category.name);
        // A new listener is created on every bind because the position is fixed inside it. A
        // recycled cell therefore carries the position of its most recent bind.
        pvh.nameText.setOnClickListener(new CategoryClickListener(this, position));
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public CategoryViewHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.textView11);
        }
    }
}
