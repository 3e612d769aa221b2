package app.ui;

import android.view.View;

import com.brilevo.empower.Hours;

import org.json.JSONObject;

/**
 * Successful replies go to Hours.populateHours, and any error goes to Hours.deleteHours.
 */
public class HoursRequestCallback implements ResponseCallback {
    public final Hours hours;

    public HoursRequestCallback(Hours hours) {
        this.hours = hours;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResponse(JSONObject response) {
        Hours.populateHours(hours, response);
    }

    @Override
    public void onNetworkError() {
        Hours.deleteHours(hours);
    }

    @Override
    public void onServerError() {
        Hours.deleteHours(hours);
    }

    @Override
    public void onLoading() {
        // Both loading indicators are hidden here, and no other callback in this class hides them.
        hours.progressBar.setVisibility(View.GONE);
        hours.progressHelper.dismissDialog();
    }
}
