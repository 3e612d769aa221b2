/*
 * An Action that calls PreferenceStore.clear2 on the Tutorial activity, starts MainActivity, and
 * finishes Tutorial so it is removed from the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.Tutorial;

public class TutorialNavigator implements Action {
    public final Tutorial activity;

    public TutorialNavigator(Tutorial activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(activity);
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
