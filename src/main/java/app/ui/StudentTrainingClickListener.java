/*
 * On click, passes the StudentDashBoardTraining screen and a StudentTrainingExitAction for it to
 * ApiClient.confirmLogout, rather than exiting immediately.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.StudentDashBoardTraining;

public final class StudentTrainingClickListener implements View.OnClickListener {
    public final StudentDashBoardTraining training;

    public StudentTrainingClickListener(StudentDashBoardTraining training_) {
        this.training = training_;
    }

    @Override
    public final void onClick(View view) {
        StudentDashBoardTraining training = this.training;
        ApiClient.confirmLogout(training, new StudentTrainingExitAction(training));
    }
}
