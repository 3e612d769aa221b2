/*
 * Handles the CoachHours hours response. onSuccess refills the screen's shared hours list from the
 * appUserHour array and installs a new CoachHoursAdapter. onFinish hides the progress bar and
 * dismisses the loading dialog, and both retry hooks call CoachHours.submitApproval.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.CoachHours;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.HoursEntry;

public class CoachHoursResponseHandler implements ResponseCallback {
    public final CoachHours hours;

    public CoachHoursResponseHandler(CoachHours hours) {
        this.hours = hours;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        this.hours.progressBar.setVisibility(View.GONE);
        this.hours.loadingDialog.dismissDialog();
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Nothing changes unless success is present and true; a false or missing flag leaves
            // the current list and adapter as they were.
            if (response.has("success")) {
                if (response.getBoolean("success")) {
                    // The list is cleared before parsing, so a JSONException partway through
                    // leaves only the entries parsed before it, with the earlier adapter still
                    // attached.
                    this.hours.hours.clear();
                    // If success is true but there is no appUserHour key, the list stays empty and
                    // no new adapter is set.
                    if (response.has("appUserHour")) {
                        JSONArray set = response.getJSONArray("appUserHour");
                        int len = set.length();
                        for (int i = 0; i<len; i++) {
                            JSONObject object = set.getJSONObject(i);
                            // start_time_date, end_time_date, approved and id must all be present;
                            // getString or getInt throws JSONException for a missing one.
                            HoursEntry setting = new HoursEntry(
                                object.getString("start_time_date"),
                                object.getString("end_time_date"),
                                object.getInt("approved"),
                                object.getInt("id"),
                                    false
                            );
                            this.hours.hours.add(setting);
                        }
                        // A fresh adapter is built over the same list object rather than notifying
                        // the old one.
                        this.hours.hoursAdapter = new CoachHoursAdapter(this.hours.hours, this.hours);
                        this.hours.recyclerView.setAdapter(this.hours.hoursAdapter);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        CoachHours.submitApproval(this.hours);
    }

    @Override
    public void onRetryAlt() {
        CoachHours.submitApproval(this.hours);
    }
}
