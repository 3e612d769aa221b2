/*
 * On a click, calls ApiClient.confirmLogout with the CoachHours activity and a
 * CoachHoursExitAction built for that same activity.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.CoachHours;

public final class CoachHoursClickListener implements View.OnClickListener {
    public final CoachHours coachHours;

    @Override
    public final void onClick(View view) {
        CoachHours coachHours = this.coachHours;
        ApiClient.confirmLogout(coachHours, new CoachHoursExitAction(coachHours));
    }

    public CoachHoursClickListener(CoachHours coachHours) {
        this.coachHours = coachHours;
    }
}
