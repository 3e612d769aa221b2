/*
 * Click handler on SupMessageCoach that passes a CoachSupToMainCallback to ApiClient.confirmLogout
 * as the action to run on confirmation.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.SupMessageCoach;

import java.util.Objects;

public final class SupMessageCoachClickListener implements View.OnClickListener {

    public final SupMessageCoach coach;

    public SupMessageCoachClickListener(SupMessageCoach coach) {
        this.coach = coach;
    }

    @Override
    public final void onClick(View view) {
        SupMessageCoach this2 = coach;
        // A null coach reference throws NullPointerException here, before the callback or dialog
        // is created.
        Objects.requireNonNull(this2);
        CoachSupToMainCallback action = new CoachSupToMainCallback(this2);
        ApiClient.confirmLogout(this2, action);
    }
}
