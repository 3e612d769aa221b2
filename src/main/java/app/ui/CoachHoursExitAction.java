/*
 * Action that clears stored preferences through PreferenceStore.clear2, opens MainActivity and
 * finishes the CoachHours screen so back does not return to it.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.CoachHours;
import com.brilevo.empower.MainActivity;

public class CoachHoursExitAction implements Action {

    public final CoachHours activity;

    public CoachHoursExitAction(CoachHours coachHours) {
        this.activity = coachHours;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.activity);
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
