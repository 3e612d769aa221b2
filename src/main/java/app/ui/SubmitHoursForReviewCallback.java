/*
 * ResponseCallback around Hours.submitHoursForReview. A response with success true and a message
 * shows that message; any other response shows nothing. Both retry hooks call submitHoursForReview
 * again, and onFinish hides the progress bar and dismisses the progress dialog.
 */
package app.ui;

import android.view.View;
import com.brilevo.empower.Hours;

import app.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitHoursForReviewCallback implements ResponseCallback {
    public final Hours hours;

    public SubmitHoursForReviewCallback(Hours hours) {
        this.hours = hours;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.has("success") && response.getBoolean("success") && response.has("message")) {
                ApiClient.showMessage(response.getString("message"), this.hours);
            }
        } catch (JSONException e) {
            // A JSON error here is only printed, and no message reaches the user.
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        Hours.submitHoursForReview(this.hours);
    }

    @Override
    public void onRetryAlt() {
        Hours.submitHoursForReview(this.hours);
    }

    @Override
    public void onFinish() {
        this.hours.progressBar.setVisibility(View.GONE);
        this.hours.progressHelper.dismissDialog();
    }
}
