/*
 * Action that clears preferences through PreferenceStore.clear2, opens MainActivity and finishes
 * School, so it is dropped from the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.School;

public class SchoolNavigator implements Action {

    public final School school;

    public SchoolNavigator(School school) {
        this.school = school;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(school);
        Intent intent = new Intent(school, MainActivity.class);
        school.startActivity(intent);
        school.finish();
    }
}
