/*
 * Action for a SurveyQuestions screen. It runs PreferenceStore.clear2, then opens MainActivity and
 * finishes the survey screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.SurveyQuestions;

public class SurveyQuestionsCallback implements Action {
    public final SurveyQuestions surveyQuestions;

    public SurveyQuestionsCallback(SurveyQuestions surveyQuestions) {
        this.surveyQuestions = surveyQuestions;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(surveyQuestions);
        Intent mainPage = new Intent(surveyQuestions, MainActivity.class);
        surveyQuestions.startActivity(mainPage);
        // finish keeps the survey screen off the back stack once MainActivity is shown.
        surveyQuestions.finish();
    }
}
