/*
 * Calls PreferenceStore.clear2 on the TutorialSlides activity, starts MainActivity from it, then
 * finishes the slides so Back does not return to them.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.TutorialSlides;

public class TutorialFinishAction implements Action {
    public final TutorialSlides tutorialSlides;

    public TutorialFinishAction(TutorialSlides tutorialSlides) {
        this.tutorialSlides = tutorialSlides;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(tutorialSlides);
        Intent intent = new Intent(tutorialSlides, MainActivity.class);
        tutorialSlides.startActivity(intent);
        tutorialSlides.finish();
    }
}
