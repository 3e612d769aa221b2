/*
 * Handles the server reply to a clock-in request for a TrainingDashboardFragment. On success it
 * stores the id of the first record in data as clockRecordId, which makes the next button tap
 * clock out, and it switches the button to its clock-out image. On failure it shows the server's
 * message. Both retry hooks send the clock-in request again.
 */
package app.enrollment;

import android.util.Log;

import app.ui.ResponseCallback;

import app.network.ApiClient;

import com.brilevo.empower.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClockInCallback implements ResponseCallback {
    public final TrainingDashboardFragment fragment;

    public ClockInCallback ( TrainingDashboardFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject father) {
        try {
            // A reply without a success key is ignored.
            if (father.has("success"))
            {

                Log.d("clock in" , father.toString ());
                if (father.getBoolean("success"))
                {
                    JSONArray dataArray = father.getJSONArray("data");
                    JSONObject obj = dataArray.getJSONObject(0);
                    int id = obj.getInt("id");
                    fragment.clockRecordId = id;
                    fragment.clockButton.setBackgroundResource(R.drawable.dashboard_clock_out);
                }
                else
                {
                    String message = father.getString("message");
                    ApiClient.showMessage(message, fragment.getActivity());
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        TrainingDashboardFragment.clockIn(fragment);
    }

    @Override
    public void onRetryAlt() {
        TrainingDashboardFragment.clockIn(fragment);
    }

    @Override
    public void onFinish() {
    }
}
