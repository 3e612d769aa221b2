/*
 * On click, sends the StudentDashBoard and a StudentDashboardToMainAction bound to it to
 * ApiClient.confirmLogout, which receives the exit step to run.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.StudentDashBoard;

public final class StudentDashBoardClickListener implements View.OnClickListener {
    public final StudentDashBoard dashBoard;

    public StudentDashBoardClickListener(StudentDashBoard dashBoard_) {
        dashBoard = dashBoard_;
    }

    @Override
    public final void onClick(View view) {
        StudentDashBoard dashBoard = this.dashBoard;
        ApiClient.confirmLogout(dashBoard, new StudentDashboardToMainAction(dashBoard));
    }
}
