/*
 * Button handler in ProfileCoach's image options dialog. It reaches the ProfileCoach through the
 * ImageOptions holder, calls updateProfileWithImage on it, and only then cancels the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

import com.brilevo.empower.ProfileCoach;

public class ProfileCoachCancelListener implements View.OnClickListener {
    public final ProfileCoach.ImageOptions parentHolder;
    public final AlertDialog dialog;

    public ProfileCoachCancelListener(ProfileCoach.ImageOptions parentHolder_, AlertDialog dialog_) {
        this.parentHolder = parentHolder_;
        this.dialog = dialog_;
    }

    @Override
    public void onClick(View v) {
        ProfileCoach coach = this.parentHolder.profileCoach;
        coach.updateProfileWithImage();
        this.dialog.cancel();
    }
}
