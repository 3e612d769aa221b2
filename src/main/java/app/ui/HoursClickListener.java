/*
 * Click handler on the Hours screen that passes an HoursNavigator to ApiClient.confirmLogout as
 * the action to run.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.Hours;

import java.util.Objects;

public final class HoursClickListener implements View.OnClickListener {

    public final Hours hours;

    public HoursClickListener(Hours hours) {
        this.hours = hours;
    }

    @Override
    public final void onClick(View view) {
        Hours this2 = hours;
        // A null hours reference fails here with NullPointerException before any dialog is built.
        Objects.requireNonNull(this2);
        HoursNavigator action = new HoursNavigator(this2);
        ApiClient.confirmLogout(this2, action);
    }
}
