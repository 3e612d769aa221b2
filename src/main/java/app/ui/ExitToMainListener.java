/*
 * Exit action for ApplicationConclusion: it clears stored preferences via PreferenceStore.clear2,
 * opens MainActivity and finishes the current screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ApplicationConclusion;
import com.brilevo.empower.MainActivity;

public class ExitToMainListener implements Action {

    public final ApplicationConclusion conclusion;

    public ExitToMainListener(ApplicationConclusion applicationConclusion) {
        this.conclusion = applicationConclusion;
    }

    @Override
    public void execute() {
        // Preferences are cleared before MainActivity starts, so it opens with them already reset.
        PreferenceStore.clear2(conclusion);
        Intent intent = new Intent(conclusion, MainActivity.class);
        conclusion.startActivity(intent);
        conclusion.finish();
    }
}
