/*
 * Calls PreferenceStore.clear2 on the Dashboard activity, starts MainActivity from it, then
 * finishes the Dashboard so Back cannot return to it.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.Dashboard;
import com.brilevo.empower.MainActivity;

public class DashboardFinishAction implements Action {
    public final Dashboard dashboard;

    public DashboardFinishAction(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(dashboard);
        Intent intent = new Intent(dashboard, MainActivity.class);
        dashboard.startActivity(intent);
        dashboard.finish();
    }
}
