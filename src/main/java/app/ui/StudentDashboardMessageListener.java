/*
 * Click listener that passes the dashboard, together with a StudentDashboardExitHandler built for
 * it, to ApiClient.confirmLogout on each click.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.StudentDashboardOyc;

import app.network.ApiClient;

public final class StudentDashboardMessageListener implements View.OnClickListener {
    public final StudentDashboardOyc dashboard;

    @Override
    public final void onClick(View v) {
        StudentDashboardOyc activity = this.dashboard;
        ApiClient.confirmLogout(activity, new StudentDashboardExitHandler(activity));
    }

    public StudentDashboardMessageListener(StudentDashboardOyc activity)
    {
        this.dashboard = activity;
    }
}
