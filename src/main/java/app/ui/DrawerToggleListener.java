/*
 * Opens the navigation drawer of a DashboardApplication screen from its end edge when a view is
 * clicked.
 */
package app.ui;

import androidx.core.view.GravityCompat;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brilevo.empower.DashboardApplication;
import com.brilevo.empower.R;

public final class DrawerToggleListener implements View.OnClickListener {
    public final DashboardApplication activity;

    public DrawerToggleListener(DashboardApplication activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ((DrawerLayout) this.activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END);
    }
}
