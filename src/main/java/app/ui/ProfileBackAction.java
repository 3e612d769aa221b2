/*
 * Saves the profile's current photo bitmap through Profile.saveProfileImage and stores the result
 * with PreferenceStore.setImage. It then clears the bitmap and performs the profile's back
 * navigation.
 */
package app.ui;

import com.brilevo.empower.Profile;

public class ProfileBackAction implements Action {

    public final Profile.PhotoHandler owner;

    public ProfileBackAction(Profile.PhotoHandler handler) {
        this.owner = handler;
    }

    @Override
    public void execute() {
        Profile profile = this.owner.profile;
        PreferenceStore.setImage(profile, Profile.saveProfileImage(profile, profile.photoBitmap));
        // Cleared before leaving so the profile no longer holds the bitmap.
        this.owner.profile.photoBitmap = null;
        this.owner.profile.onBackPressed();
    }
}
