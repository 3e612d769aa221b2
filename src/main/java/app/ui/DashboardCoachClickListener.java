package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.DashboardCoach;

import java.util.Objects;

public final class DashboardCoachClickListener implements View.OnClickListener {
    public final DashboardCoach coach;

    public DashboardCoachClickListener(DashboardCoach dashboardCoach) {
        this.coach = dashboardCoach;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DashboardCoach dashboardCoach = this.coach;
        Objects.requireNonNull(dashboardCoach);
        // Fails fast on a null coach before passing it and a new DashboardCoachExitAction to
        // ApiClient.confirmLogout.
        ApiClient.confirmLogout(dashboardCoach, new DashboardCoachExitAction(dashboardCoach));
    }
}
