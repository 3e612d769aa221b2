/*
 * An Action that calls PreferenceStore.clear2 on the password screen, opens MainActivity and then
 * finishes the password screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ChangePasswordNewark;
import com.brilevo.empower.MainActivity;

public class ChangePasswordExitHandler implements Action {

    public final ChangePasswordNewark activity;

    public ChangePasswordExitHandler(ChangePasswordNewark activity)
    {
        this.activity = activity;
    }

    @Override
    public void execute()
    {
        // Runs first, so MainActivity is only started after PreferenceStore.clear2 has returned.
        PreferenceStore.clear2(activity);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing removes this screen, so Back from MainActivity does not return to it.
        activity.finish();
    }
}
