/*
 * Clears stored preferences through PreferenceStore.clear2, starts MainActivity, and finishes the
 * intro screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ApplicationIntro;
import com.brilevo.empower.MainActivity;

public class IntroNavigateAction implements Action {
    public final ApplicationIntro intro;

    public IntroNavigateAction(ApplicationIntro applicationIntro) {
        this.intro = applicationIntro;
    }

    @Override // app.ui.Action
    public void execute() {
        PreferenceStore.clear2(this.intro);
        Intent intent = new Intent(this.intro, MainActivity.class);
        this.intro.startActivity(intent);
        // Runs after startActivity, so the intro leaves the back stack once MainActivity is
        // launched.
        this.intro.finish();
    }
}
