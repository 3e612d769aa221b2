/*
 * Action for a ProfileParent screen. It runs PreferenceStore.clear2 on that screen, opens
 * MainActivity and finishes the profile so that Back does not return to it.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.ProfileParent;

public class ReturnToMainCallback implements Action {
    public final ProfileParent profile;

    public ReturnToMainCallback(ProfileParent profile) {
        this.profile = profile;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(profile);
        Intent mainPage = new Intent(profile, MainActivity.class);
        profile.startActivity(mainPage);
        profile.finish();
    }
}
