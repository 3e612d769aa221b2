/*
 * Exit action for the question and answer screen. It runs PreferenceStore.clear2 with that
 * activity, starts MainActivity with it as context and launcher, and finally calls finish(), so
 * the user cannot go back to the questions.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ApplicationQuestionAnswerActivity;
import com.brilevo.empower.MainActivity;

public class QuestionAnswerExitAction implements Action {
    public final ApplicationQuestionAnswerActivity questionActivity;

    public QuestionAnswerExitAction(ApplicationQuestionAnswerActivity questionActivity_) {
        this.questionActivity = questionActivity_;
    }

    @Override
    public void execute() {
        final ApplicationQuestionAnswerActivity activity = this.questionActivity;
        PreferenceStore.clear2(activity);
        Intent mainActivity = new Intent(activity, MainActivity.class);
        this.questionActivity.startActivity(mainActivity);
        this.questionActivity.finish();
    }
}
