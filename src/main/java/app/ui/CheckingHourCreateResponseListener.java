/*
 * Handles the server's answer to adding an hours entry from a CheckingHourNew screen. On success
 * it starts the Hours activity and finishes the form, and both retry callbacks resend through
 * CheckingHourNew.addHours.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.CheckingHourNew;
import com.brilevo.empower.Hours;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckingHourCreateResponseListener implements ResponseCallback {

    public final CheckingHourNew activity;

    public CheckingHourCreateResponseListener(CheckingHourNew activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // A missing "success" key or a false value leaves the form open.
            if (response.has("success")) {
                if (response.getBoolean("success") == true) {
                    activity.startActivity(new Intent(activity, Hours.class));
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStart() {
        // No-op
    }

    @Override
    public void onFinish() {
        // Closes the activity's loading dialog when the request ends.
        activity.loadingDialog.dismissDialog();
    }

    @Override
    public void onRetry() {
        CheckingHourNew.addHours(activity);
    }


    @Override
    public void onRetryAlt() {
        CheckingHourNew.addHours(activity);
    }
}
