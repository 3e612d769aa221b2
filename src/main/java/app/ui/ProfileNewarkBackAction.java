/*
 * Action that saves the profile's current bitmap through ProfileNewark.saveProfileImage and stores
 * the result with PreferenceStore.setImage. It then clears the bitmap field and performs the
 * screen's back navigation.
 */
package app.ui;

import com.brilevo.empower.ProfileNewark;

public class ProfileNewarkBackAction implements Action {

    public final ProfileNewark.SaveHandler parentRef;

    public ProfileNewarkBackAction(ProfileNewark.SaveHandler parent) {
        parentRef = parent;
    }

    @Override
    public void execute() {
        PreferenceStore.setImage(parentRef.profile, ProfileNewark.saveProfileImage(parentRef.profile, parentRef.profile.profileBitmap));
        // The bitmap field is cleared only after the save above has used it.
        parentRef.profile.profileBitmap = null;
        parentRef.profile.onBackPressed();
    }
}
