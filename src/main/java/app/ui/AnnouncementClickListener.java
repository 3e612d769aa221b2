package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.AnnouncementStudent;

import java.util.Objects;

public final class AnnouncementClickListener implements View.OnClickListener {
    public final AnnouncementStudent student;

    public AnnouncementClickListener(AnnouncementStudent announcementStudent) {
        this.student = announcementStudent;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AnnouncementStudent announcementStudent = this.student;
        // Fails fast on a null screen before passing it and a new AnnouncementFinishAction to
        // ApiClient.confirmLogout.
        Objects.requireNonNull(announcementStudent);
        ApiClient.confirmLogout(announcementStudent, new AnnouncementFinishAction(announcementStudent));
    }
}
