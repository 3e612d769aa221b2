/*
 * Clears stored preferences through PreferenceStore.clear2, opens MainActivity, and finishes the
 * parent dashboard screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.DashboardParent;
import com.brilevo.empower.MainActivity;

public class DashboardParentNavigateAction implements Action {
    public final DashboardParent parent;

    public DashboardParentNavigateAction(DashboardParent dashboardParent) {
        this.parent = dashboardParent;
    }

    @Override // app.ui.Action
    public void execute() {
        PreferenceStore.clear2(this.parent);
        Intent intent = new Intent(this.parent, MainActivity.class);
        this.parent.startActivity(intent);
        // Finishing after startActivity removes this screen from the back stack, so Back does not
        // return to it.
        this.parent.finish();
    }
}
