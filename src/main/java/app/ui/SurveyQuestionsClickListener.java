/*
 * On click, passes the SurveyQuestions activity and a new SurveyQuestionsCallback bound to that
 * activity to ApiClient.confirmLogout.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.SurveyQuestions;

import app.network.ApiClient;

public final class SurveyQuestionsClickListener implements View.OnClickListener {
    public final SurveyQuestions activity;

    public SurveyQuestionsClickListener(SurveyQuestions surveyQuestions) {
        this.activity = surveyQuestions;
    }

    @Override
    public final void onClick(View view) {
        SurveyQuestionsCallback surveyQuestionsCallback = new SurveyQuestionsCallback(activity);
        ApiClient.confirmLogout(activity, surveyQuestionsCallback);
    }
}
