/*
 * On click, opens ApplicationQuestionAnswerActivity with the questions of the category at position
 * in filteredCategories, passed as the list extra.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.brilevo.empower.ApplicationQuestionAnswerActivity;
import com.brilevo.empower.QuestionCategory;

import java.io.Serializable;

public class QuestionCategoryClickListener implements View.OnClickListener {

    public final QuestionCategoryAdapter adapter;
    public final int position;

    public QuestionCategoryClickListener(QuestionCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless the adapter's context is a QuestionCategory.
        if (adapter.context instanceof QuestionCategory) {
            QuestionCategory category = ((QuestionCategory) adapter.context);
            category.filteredCategories.get(position).questions.size();
            Intent questionActivity = new Intent(category, ApplicationQuestionAnswerActivity.class);
            // The Serializable cast needs the runtime questions list to be serializable; otherwise
            // it throws ClassCastException.
            questionActivity.putExtra("list", (Serializable) category.filteredCategories.get(position).questions);
            category.startActivity(questionActivity);
        }
    }
}
