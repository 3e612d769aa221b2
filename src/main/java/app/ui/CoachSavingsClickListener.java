/*
 * Each click passes the CoachSavings activity to ApiClient.confirmLogout, together with a
 * CoachSavingsNavigator created for it. A new navigator is built on every click.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.CoachSavings;

import app.network.ApiClient;

public final class CoachSavingsClickListener implements View.OnClickListener {
    public final CoachSavings coachSavings;

    public CoachSavingsClickListener(CoachSavings coachSavings) {
        this.coachSavings = coachSavings;
    }

    @Override
    public final void onClick(View v) {
        CoachSavings activity = this.coachSavings;
        ApiClient.confirmLogout(activity, new CoachSavingsNavigator(activity));
    }
}
