/*
 * Action that, when run, asks the given SurveyQuestions activity to open the Surveys screen
 * through its openActivity method.
 */
package app.ui;

import com.brilevo.empower.SurveyQuestions;
import com.brilevo.empower.Surveys;

public class OpenSurveysCallback implements Action {
    public final SurveyQuestions surveyQuestions;

    public OpenSurveysCallback(SurveyQuestions surveyQuestions) {
        this.surveyQuestions = surveyQuestions;
    }

    @Override
    public void execute() {
        surveyQuestions.openActivity(Surveys.class);
    }
}
