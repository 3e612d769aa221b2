/*
 * Action that clears stored preferences through PreferenceStore.clear2, opens MainActivity and
 * finishes the change-password screen, so Back does not return to it.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ChangePasswordParent;
import com.brilevo.empower.MainActivity;

public class ChangePasswordNavigator implements Action {

    public final ChangePasswordParent parent;

    public ChangePasswordNavigator(ChangePasswordParent parent) {
        this.parent = parent;
    }

    @Override
    public void execute() {
        // The clear runs before MainActivity starts.
        PreferenceStore.clear2(parent);
        Intent intent = new Intent(parent, MainActivity.class);
        parent.startActivity(intent);
        parent.finish();
    }
}
