package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.Surveys;

public class SurveysDoneCallback implements Action {
    public final Surveys surveys;

    public SurveysDoneCallback(Surveys surveys) {
        this.surveys = surveys;
    }

    @Override
    public void execute() {
        // Runs clear2 on PreferenceStore, then opens MainActivity and finishes Surveys so back won't
        // return here.
        PreferenceStore.clear2(surveys);
        Intent intent = new Intent(surveys, MainActivity.class);
        surveys.startActivity(intent);
        surveys.finish();
    }
}
