/*
 * Handles the server reply to a checking-hour request from CheckingHourNew. A reply whose
 * "success" flag is true opens Hours and finishes the current screen. onFinish dismisses the
 * activity's loading dialog, and both retry hooks call CheckingHourNew.updateHours again.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.brilevo.empower.CheckingHourNew;
import com.brilevo.empower.Hours;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

// Callback for checking hour responses
public class CheckingHourResponseListener implements ResponseCallback {
    public final CheckingHourNew activity;

    public CheckingHourResponseListener(CheckingHourNew checkingHourNew) {
        activity = checkingHourNew;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) {
        try {
            // has() is checked first, so a reply without the key does nothing instead of throwing;
            // a false flag also leaves the screen open.
            if (jSONObject.has("success") && jSONObject.getBoolean("success")) {
                Activity activity2 = activity;
                Objects.requireNonNull(activity2);
                Intent intent = new Intent(activity2, Hours.class);
                activity2.startActivity(intent);
                activity2.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        activity.loadingDialog.dismissDialog();
    }

    @Override
    public void onRetry() {
        CheckingHourNew.updateHours(activity);
    }

    @Override
    public void onRetryAlt() {
        CheckingHourNew.updateHours(activity);
    }
}
