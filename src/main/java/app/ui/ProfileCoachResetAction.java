/*
 * Saves the screen's current profileBitmap with ProfileCoach.saveProfileImage, stores the returned
 * name through PreferenceStore.setImage, clears profileBitmap, then calls onBackPressed.
 */
package app.ui;

import com.brilevo.empower.ProfileCoach;

public class ProfileCoachResetAction implements Action {

    public final ProfileCoach.PhotoCallback listener;

    public ProfileCoachResetAction(ProfileCoach.PhotoCallback listener) {
        this.listener = listener;
    }

    @Override
    public void execute() {
        String name = ProfileCoach.saveProfileImage(this.listener.outer, this.listener.outer.profileBitmap);
        PreferenceStore.setImage(this.listener.outer, name);
        // The bitmap reference is dropped only after it has been saved.
        this.listener.outer.profileBitmap = null;
        this.listener.outer.onBackPressed();
    }
}
