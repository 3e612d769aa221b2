/*
 * Each click gives ApiClient.confirmLogout the Surveys screen plus a fresh SurveysDoneCallback
 * built for that same screen.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Surveys;

import app.network.ApiClient;

public final class SurveysClickListener implements View.OnClickListener {

    public final Surveys surveys;

    public SurveysClickListener(Surveys surveys) {
        this.surveys = surveys;
    }

    @Override
    public final void onClick(View v) {
        ApiClient.confirmLogout(surveys, new SurveysDoneCallback(surveys));
    }
}
