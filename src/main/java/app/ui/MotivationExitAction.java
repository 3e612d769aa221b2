/*
 * Exit action for the Motivation screen: clears preferences with PreferenceStore.clear2, starts
 * MainActivity and finishes Motivation so back does not return to it.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.Motivation;

public class MotivationExitAction implements Action {

    public final Motivation motivation;

    public MotivationExitAction(Motivation motivation) {
        this.motivation = motivation;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.motivation);
        Intent intent = new Intent(this.motivation, MainActivity.class);
        this.motivation.startActivity(intent);
        this.motivation.finish();
    }
}
