package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.StudentDashBoard;

/**
 * Calls PreferenceStore.clear2 on the dashboard, starts MainActivity, then finishes the dashboard so it
 * leaves the back stack.
 */
public class StudentDashboardToMainAction implements Action{
    public final StudentDashBoard board;

    public StudentDashboardToMainAction(StudentDashBoard board) {
        this.board = board;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.board);
        Intent intent = new Intent(this.board, MainActivity.class);
        this.board.startActivity(intent);
        this.board.finish();
    }
}
