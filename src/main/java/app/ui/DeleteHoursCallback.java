/*
 * Handles the reply to an hours deletion on the Hours screen. A success goes to
 * Hours.populateHours, and both retry hooks call Hours.deleteHours again. onFinish hides the
 * progress bar and dismisses the progress dialog.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Hours;

import org.json.JSONObject;

public class DeleteHoursCallback implements ResponseCallback {
    public final Hours hours;

    public DeleteHoursCallback(Hours hours) {
        this.hours = hours;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        Hours.populateHours(hours, response);
    }

    @Override
    public void onRetry() {
        Hours.deleteHours(hours);
    }

    @Override
    public void onRetryAlt() {
        Hours.deleteHours(hours);
    }

    @Override
    public void onFinish() {
        hours.progressBar.setVisibility(View.GONE);
        hours.progressHelper.dismissDialog();
    }
}
