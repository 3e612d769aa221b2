/*
 * An Action that calls PreferenceStore.clear2 on the signature profile activity, starts
 * MainActivity, and finishes the current activity so it is removed from the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.SignatureProfileNewark;

public class SignatureProfileNavigator implements Action {
    public final SignatureProfileNewark activity;

    public SignatureProfileNavigator(SignatureProfileNewark activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(activity);
        Intent i = new Intent(activity, MainActivity.class);
        activity.startActivity(i);
        activity.finish();
    }
}
