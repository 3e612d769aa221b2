/*
 * On each click, passes the AnnouuncementsParent screen and a freshly built
 * AnnouncementDoneCallback for that same screen to ApiClient.confirmLogout; the clicked view is
 * not used.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.AnnouuncementsParent;

public final class AnnouncementsParentClickListener implements View.OnClickListener {

    public final AnnouuncementsParent announcementsParent;

    public AnnouncementsParentClickListener(AnnouuncementsParent announcementsParent) {
        this.announcementsParent = announcementsParent;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(this.announcementsParent, new AnnouncementDoneCallback(this.announcementsParent));
    }
}
