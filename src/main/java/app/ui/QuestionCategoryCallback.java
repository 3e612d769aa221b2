/*
 * Action that runs PreferenceStore.clear2 on the QuestionCategory activity, then starts
 * MainActivity and finishes the category screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.QuestionCategory;

public class QuestionCategoryCallback implements Action {

    public final QuestionCategory category;

    /** Creates a callback that returns the user to the main dashboard. */
    public QuestionCategoryCallback(QuestionCategory category) {
        this.category = category;
    }

    @Override
    public void execute() {
        // clear2 runs before MainActivity is started, so its changes are in place when
        // MainActivity starts.
        PreferenceStore.clear2(category);
        Intent mainPage = new Intent(category, MainActivity.class);
        category.startActivity(mainPage);
        category.finish();
    }
}
