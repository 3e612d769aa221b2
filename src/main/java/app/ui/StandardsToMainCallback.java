/*
 * Action that calls PreferenceStore.clear2 on the CoreStandards screen, then starts MainActivity
 * from it and finishes it, so that screen leaves the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.CoreStandards;
import com.brilevo.empower.MainActivity;

public class StandardsToMainCallback implements Action {

    public final CoreStandards standards;

    public StandardsToMainCallback(CoreStandards standards) {
        this.standards = standards;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(standards);
        Intent redirect = new Intent(standards, MainActivity.class);
        standards.startActivity(redirect);
        standards.finish();
    }
}
