/*
 * Action that clears preferences through PreferenceStore.clear2, opens MainActivity and finishes
 * CoachSavings, so Back does not lead back to it.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.CoachSavings;
import com.brilevo.empower.MainActivity;

public class CoachSavingsNavigator implements Action{

    public final CoachSavings savings;

    public CoachSavingsNavigator(CoachSavings savings) {
        this.savings = savings;
    }

    @Override
    public void execute() {
        // Preferences are cleared before the new activity starts.
        PreferenceStore.clear2(savings);
        Intent intent = new Intent(savings, MainActivity.class);
        savings.startActivity(intent);
        savings.finish();
    }
}
