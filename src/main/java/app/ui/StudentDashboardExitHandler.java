/*
 * An Action that calls PreferenceStore.clear2 on the student dashboard, starts MainActivity and
 * then finishes the dashboard.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.StudentDashboardOyc;

public class StudentDashboardExitHandler implements Action {

    public final StudentDashboardOyc dashboard;

    public StudentDashboardExitHandler(StudentDashboardOyc activity)
    {
        this.dashboard = activity;
    }

    @Override
    public void execute()
    {
        PreferenceStore.clear2(dashboard);
        Intent intent = new Intent(dashboard, MainActivity.class);
        dashboard.startActivity(intent);
        // Finishing after startActivity leaves MainActivity on top, with the dashboard removed
        // from the back stack.
        dashboard.finish();
    }
}
