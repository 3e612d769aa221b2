package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.TutorialSlides;

import java.util.Objects;

/**
 * On click, asks ApiClient.confirmLogout to confirm and hands it a TutorialFinishAction built for
 * the tutorial slides screen.
 */
public final class TutorialSlidesClickListener implements View.OnClickListener {
    public final TutorialSlides slides;

    public TutorialSlidesClickListener(TutorialSlides tutorialSlides) {
        slides = tutorialSlides;
    }

    @Override
    public final void onClick(View view) {
        TutorialSlides tutorialSlides = slides;
        // requireNonNull throws NullPointerException before confirmLogout is called if slides is
        // null.
        Objects.requireNonNull(tutorialSlides);
        ApiClient.confirmLogout(tutorialSlides, new TutorialFinishAction(tutorialSlides));
    }
}
