/*
 * Action that opens ApplicationConclusion when the activity's isAllCategoryCompleted flag is true,
 * and opens QuestionCategory otherwise.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ApplicationConclusion;
import com.brilevo.empower.ApplicationQuestionAnswerActivity;
import com.brilevo.empower.QuestionCategory;

public class ApplicationNavigator implements Action {

    public final ApplicationQuestionAnswerActivity activity;

    public ApplicationNavigator(ApplicationQuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        // The flag is read when execute runs, not when this object is built, so it reflects the
        // value ApplicationQuestionAnswerHandler most recently stored on the activity.
        Intent intent = activity.isAllCategoryCompleted ? new Intent(activity, ApplicationConclusion.class) : new Intent(activity, QuestionCategory.class);
        activity.startActivity(intent);
    }
}
