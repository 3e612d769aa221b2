/*
 * On each click, passes the DashboardParent screen and a new DashboardParentNavigateAction built
 * for it to ApiClient.confirmLogout; the clicked view is ignored.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.DashboardParent;

public final class DashboardParentClickListener implements View.OnClickListener {

    public final DashboardParent dashboardParent;

    public DashboardParentClickListener(DashboardParent dashboardParent) {
        this.dashboardParent = dashboardParent;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(this.dashboardParent, new DashboardParentNavigateAction(this.dashboardParent));
    }
}
