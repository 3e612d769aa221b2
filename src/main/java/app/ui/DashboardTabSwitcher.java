/*
 * Runnable that moves the Dashboard's viewPager to the page index fixed at construction, so the
 * switch can be run later.
 */
package app.ui;

import com.brilevo.empower.Dashboard;

public class DashboardTabSwitcher implements Runnable {
    public final Dashboard dashboard;
    public final int tabIndex;

    public DashboardTabSwitcher(Dashboard dashboard, int tabIndex) {
        this.dashboard = dashboard;
        this.tabIndex = tabIndex;
    }

    @Override
    public void run() {
        this.dashboard.viewPager.setCurrentItem(this.tabIndex);
    }
}
