/*
 * Exit action for DashboardCoach: clears stored preferences with PreferenceStore.clear2, starts
 * MainActivity and finishes the dashboard so it leaves the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.DashboardCoach;
import com.brilevo.empower.MainActivity;

public class DashboardCoachExitAction implements Action {

    public final DashboardCoach coach;

    public DashboardCoachExitAction(DashboardCoach dashboardCoach) {
        this.coach = dashboardCoach;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.coach);
        Intent intent = new Intent(this.coach, MainActivity.class);
        this.coach.startActivity(intent);
        this.coach.finish();
    }
}
