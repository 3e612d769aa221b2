/*
 * Handles a tap on a survey row. It reads the Survey at the stored position and either shows an
 * already-completed message or opens SurveyQuestions with the survey's title and id as the "name"
 * and "id" extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import app.network.ApiClient;
import app.model.Survey;

import com.brilevo.empower.R;
import com.brilevo.empower.SurveyQuestions;
import com.brilevo.empower.Surveys;

import java.util.Objects;

public class SurveyClickListener implements View.OnClickListener {
    public final SurveyAdapter adapter;
    public final int position;

    @Override
    public void onClick(View view) {
        // The tap does nothing unless the adapter's context is a Surveys activity.
        if(adapter.context instanceof Surveys){
            Surveys context = (Surveys) adapter.context;
            // position must still be a valid index into courseCategories, or get throws
            // IndexOutOfBoundsException.
            Survey item = adapter.courseCategories.get(position);
            Objects.requireNonNull(context);
            // A completed survey is not opened again; a message is shown instead.
            if(item.completed){
                ApiClient.showMessage(R.string.you_have_already_completed_survey, context);
            } else {
                Intent intent = new Intent(context, SurveyQuestions.class);
                intent.putExtra("name", item.title);
                intent.putExtra("id", item.id);
                context.startActivity(intent);
            }
        }
    }

    public SurveyClickListener(SurveyAdapter courseCategoryAdapter, int pos){
        adapter = courseCategoryAdapter;
        position = pos;
    }
}
