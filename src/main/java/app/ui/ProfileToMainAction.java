package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.Profile;

/**
 * Calls PreferenceStore.clear2 on the profile screen, starts MainActivity, then finishes the profile
 * screen so it is removed from the back stack.
 */
public class ProfileToMainAction implements Action {
    public final Profile profile;

    public ProfileToMainAction(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.profile);
        Intent intent = new Intent(this.profile, MainActivity.class);
        this.profile.startActivity(intent);
        this.profile.finish();
    }
}
