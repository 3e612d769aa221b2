/*
 * Action that calls PreferenceStore.clear2 on the ProfileNewark screen, then starts MainActivity
 * from it and finishes it, so that screen leaves the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.ProfileNewark;

public class NewarkToMainCallback implements Action {

    public final ProfileNewark profile;

    public NewarkToMainCallback(ProfileNewark profile) {
        this.profile = profile;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(profile);
        Intent redirect = new Intent(profile, MainActivity.class);
        profile.startActivity(redirect);
        profile.finish();
    }
}
