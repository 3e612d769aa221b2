/*
 * Click listener that opens the navigation drawer of an ApplicationIntro screen from the drawer's
 * end edge.
 */
package app.ui;

import androidx.core.view.GravityCompat;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brilevo.empower.ApplicationIntro;
import com.brilevo.empower.R;

public final class DrawerOpenListener implements View.OnClickListener {
    public final ApplicationIntro activity;

    @Override
    public final void onClick(View v) {
        ApplicationIntro activity  = this.activity;
        // The view is looked up on each click, so the layout must contain a DrawerLayout with id
        // drawer_layout by then.
        DrawerLayout drawer = (DrawerLayout)activity.findViewById(R.id.drawer_layout);
        // GravityCompat.END means the right side in left-to-right layouts and the left side in
        // right-to-left ones.
        drawer.openDrawer(GravityCompat.END);
    }

    public DrawerOpenListener(ApplicationIntro activity)
    {
        this.activity = activity;
    }
}
