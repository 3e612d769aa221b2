/*
 * Opens the dashboard's drawer from its end edge whenever the attached view is clicked. It looks
 * the DrawerLayout up by id on each click rather than holding a reference to it.
 */
package app.ui;

import androidx.core.view.GravityCompat;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

public final class DashboardDrawerListener implements View.OnClickListener {

    public final Dashboard dashboard;

    public DashboardDrawerListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public final void onClick(View view) {
        // 8388613 is Gravity.END
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END);
    }
}
