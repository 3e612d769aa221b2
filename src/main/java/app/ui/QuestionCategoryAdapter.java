/*
 * Lists ApplicationQuestionCategory items by name, showing a check icon for selected ones and a
 * grey arrow for the rest. A tap on the title goes to a QuestionCategoryClickListener built with
 * this adapter and the row's position.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

public class QuestionCategoryAdapter extends RecyclerView.Adapter<QuestionCategoryAdapter.QuestionCategoryViewHolder> {
    public List<ApplicationQuestionCategory> questionCategories;
    public Context context;
    @Override
    public QuestionCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = ViewUtils.inflate(parent, R.layout.question_category_cell, parent, false);
        return new QuestionCategoryViewHolder(root);
    }

    @Override
    public void onBindViewHolder(QuestionCategoryViewHolder holder, int position) {
        ApplicationQuestionCategory item = questionCategories.get(position);
        holder.titleView.setText(item.name);

        // Both branches set an image because holders are reused; without the else branch, a
        // recycled row could keep a check icon it should not show.
        if(item.selected) holder.arrowView.setImageResource(R.drawable.checked_new);
        else holder.arrowView.setImageResource(R.drawable.right_grey);

        // A new listener is made on every bind so the captured position matches the item this
        // holder now shows.
        holder.titleView.setOnClickListener(new QuestionCategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, so changes to that list appear
        // only after a RecyclerView notify call.
        return questionCategories.size();
    }

    public QuestionCategoryAdapter(List<ApplicationQuestionCategory> questionCategories, Context context){
        this.questionCategories = questionCategories;
        this.context = context;
    }

    public class QuestionCategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView arrowView;
        public QuestionCategoryViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textView11);
            arrowView = (ImageView) itemView.findViewById(R.id.arrow);
        }
    }
}
