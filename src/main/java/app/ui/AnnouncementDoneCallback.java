/*
 * Action that calls PreferenceStore.clear2 on the held announcements activity, opens MainActivity,
 * and then finishes the held activity.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.AnnouuncementsParent;
import com.brilevo.empower.MainActivity;

public class AnnouncementDoneCallback implements Action {
    public final AnnouuncementsParent parent;

    public AnnouncementDoneCallback(AnnouuncementsParent parent) {
        this.parent = parent;
    }

    @Override
    public void execute() {

        PreferenceStore.clear2(parent);

        Intent i = new Intent(parent, MainActivity.class);
        parent.startActivity(i);
        // Finishing after startActivity removes this screen from the back stack, so Back from
        // MainActivity cannot return here.
        parent.finish();
    }
}
