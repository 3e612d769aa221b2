/*
 * Saves the profile's current bitmap with ProfileParent.saveProfileImage, stores the result
 * through PreferenceStore.setImage, and then clears the bitmap and goes back.
 */
package app.ui;

import com.brilevo.empower.ProfileParent;

public class ProfileParentResetAction implements Action {
    public final ProfileParent.ProfileParentCallback parentCallback;

    public ProfileParentResetAction(ProfileParent.ProfileParentCallback callback) {
        parentCallback = callback;
    }

    @Override
    public void execute() {
        ProfileParent base = parentCallback.profileParent;
        PreferenceStore.setImage(base, ProfileParent.saveProfileImage(base, base.profileBitmap));
        ProfileParent parent = parentCallback.profileParent;
        // The bitmap is cleared only after it has been passed to saveProfileImage.
        parent.profileBitmap = null;
        parent.onBackPressed();
    }
}
