/*
 * On each click, builds a new AnnouncementsFinishAction around the Annouuncements screen held in
 * the final field and passes both to ApiClient.confirmLogout; the clicked view itself is ignored.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.Annouuncements;

/**
 * Asks for confirmation with ApiClient.confirmLogout before running AnnouncementsFinishAction
 * for this screen.
 */
public final class AnnouncementsClickListener implements View.OnClickListener {

    public final Annouuncements announcements;

    public AnnouncementsClickListener(Annouuncements announcements) {
        this.announcements = announcements;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(this.announcements, new AnnouncementsFinishAction(this.announcements));
    }
}
