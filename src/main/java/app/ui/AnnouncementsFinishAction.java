/*
 * Action for an Annouuncements activity: it calls PreferenceStore.clear2 on the activity, starts
 * MainActivity from it, then finishes the activity so it leaves the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.Annouuncements;
import com.brilevo.empower.MainActivity;

public class AnnouncementsFinishAction implements Action {
    public final Annouuncements announcements;

    public AnnouncementsFinishAction(Annouuncements announcements) {
        this.announcements = announcements;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(announcements);
        Intent intent = new Intent(announcements, MainActivity.class);
        announcements.startActivity(intent);
        announcements.finish();
    }
}
