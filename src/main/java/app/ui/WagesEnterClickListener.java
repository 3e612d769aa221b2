package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.WagesEnter;

import java.util.Objects;

/**
 * On click, asks ApiClient.confirmLogout to confirm and hands it an EnterMainAction built for the
 * wages entry screen.
 */
public final class WagesEnterClickListener implements View.OnClickListener {
    public final WagesEnter wagesEnter;

    public WagesEnterClickListener(WagesEnter wagesEnterActivity) {
        wagesEnter = wagesEnterActivity;
    }

    @Override
    public final void onClick(View view) {
        WagesEnter wagesEnterActivity = wagesEnter;
        // requireNonNull throws NullPointerException before confirmLogout is called if the screen
        // is null.
        Objects.requireNonNull(wagesEnterActivity);
        ApiClient.confirmLogout(wagesEnterActivity, new EnterMainAction(wagesEnterActivity));
    }
}
