/*
 * On each click, looks up drawer_layout in the activity and opens its drawer from the end edge,
 * which is the right side in left-to-right layouts. If the activity has no view with that id, the
 * lookup returns null and the call throws.
 */
package app.ui;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brilevo.empower.ApplicationConclusion;
import com.brilevo.empower.R;

public final class DrawerOpenClickListener implements View.OnClickListener {
    public final ApplicationConclusion drawerActivity;

    public DrawerOpenClickListener( ApplicationConclusion drawerActivity_) {
        drawerActivity = drawerActivity_;
    }

    @Override
    public final void onClick(View view) {
        ((DrawerLayout)drawerActivity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END);
    }
}
