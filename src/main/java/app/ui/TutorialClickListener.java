/*
 * On every click, ApiClient.confirmLogout receives the Tutorial screen and a new TutorialNavigator
 * created for it.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Tutorial;

import app.network.ApiClient;

public final class TutorialClickListener implements View.OnClickListener {

    public final Tutorial tutorial;

    public TutorialClickListener(Tutorial tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public final void onClick(View v) {
        ApiClient.confirmLogout(tutorial, new TutorialNavigator(tutorial));
    }
}
