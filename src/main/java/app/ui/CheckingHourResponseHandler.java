/*
 * Handles the server reply for a CheckingHour screen: a true success flag opens Hours and closes
 * that screen, while both retry paths repeat the request through CheckingHour.addHours.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;

import com.brilevo.empower.CheckingHour;
import com.brilevo.empower.Hours;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckingHourResponseHandler implements ResponseCallback {

    public final CheckingHour hour;

    public CheckingHourResponseHandler(CheckingHour CheckingHour) {
        this.hour = CheckingHour;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject jresponse) {
        try {
            // A missing or false success flag does nothing, leaving the user on the current
            // screen.
            if (!jresponse.has("success") || !jresponse.getBoolean("success")) {

            } else {
                Activity activity = this.hour;
                activity.startActivity(new Intent(activity, Hours.class));
                // Finishing removes CheckingHour from the back stack after Hours starts.
                activity.finish();

            }
        } catch (JSONException e) {
            e.printStackTrace();


        }
    }

    @Override
    public void onRetry() {
        CheckingHour.addHours(this.hour);
    }

    @Override
    public void onRetryAlt() {
        CheckingHour.addHours(this.hour);
    }

    @Override
    public void onFinish() {
        // Closes the loading dialog owned by the screen.
        this.hour.loadingDialog.dismissDialog();
    }
}
