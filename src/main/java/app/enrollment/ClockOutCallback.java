/*
 * Handles the server's reply to a clock-out request made from the training dashboard. A reply with
 * success true resets clockRecordId to 0, restores the clock-in button image and reloads the
 * dashboard, while success false shows the server's message. Both retry hooks call clockOut on the
 * same fragment again.
 */
package app.enrollment;

import android.util.Log;

import app.ui.ResponseCallback;

import com.brilevo.empower.R;

import app.network.ApiClient;

import org.json.JSONObject;

public class ClockOutCallback implements ResponseCallback {
    public final TrainingDashboardFragment fragment;

    public ClockOutCallback(TrainingDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() { }

    @Override
    public void onRetry() { TrainingDashboardFragment.clockOut(fragment); }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Replies without a success key are ignored, and any parse error is only logged, so
            // the button and record id keep their current values.
            if (response.has("success")) {
                Log.d("clock out", response.toString());
                if (response.getBoolean("success")) {
                    fragment.clockRecordId = 0;
                    fragment.clockButton.setBackgroundResource(R.drawable.dashboard_clock_in);
                    fragment.loadDashboard();
                }
                else {
                    ApiClient.showMessage(response.getString("message"), fragment.getActivity());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() { }

    @Override
    public void onRetryAlt() {
        TrainingDashboardFragment.clockOut(fragment);
    }
}
