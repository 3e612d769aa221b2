/*
 * On click, calls ApiClient.confirmLogout for the Motivation activity and passes a
 * MotivationExitAction built for that same activity.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Motivation;

import app.network.ApiClient;

public final class MotivationClickListener implements View.OnClickListener {
    public final Motivation activity;

    public MotivationClickListener(Motivation motivation) {
        this.activity = motivation;
    }

    @Override
    public final void onClick(View view) {
        Motivation motivation = this.activity;
        ApiClient.confirmLogout(motivation, new MotivationExitAction(motivation));
    }
}
