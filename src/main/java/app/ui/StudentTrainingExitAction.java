/*
 * Exit action for the student training dashboard. It calls PreferenceStore.clear2 with the
 * activity, opens MainActivity from it, and finishes it, so the training screen leaves the back
 * stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.StudentDashBoardTraining;

public class StudentTrainingExitAction implements Action {
    public final StudentDashBoardTraining training;

    public StudentTrainingExitAction(StudentDashBoardTraining training_) {
        this.training = training_;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.training);
        Intent mainActivity = new Intent(this.training, MainActivity.class);
        this.training.startActivity(mainActivity);
        this.training.finish();
    }
}
