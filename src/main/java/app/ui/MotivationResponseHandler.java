/*
 * Receives the Motivation screen's fetch results. On success it rebuilds the screen's option list
 * from the data array, marks options whose id is already in motivationIds, and refreshes the
 * adapter. Both retry hooks fetch the images again, and finishing dismisses the loading dialog.
 */
package app.ui;

import com.brilevo.empower.Motivation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotivationResponseHandler implements ResponseCallback {
    public final Motivation motivation;

    public MotivationResponseHandler(Motivation motivation2) {
        this.motivation = motivation2;
    }

    @Override // app.ui.ResponseCallback
    public void onFinish() {
        this.motivation.loadingDialog.dismissDialog();
    }

    @Override // app.ui.ResponseCallback
    public void onRetryAlt() {
        Motivation.fetchMotivationImages(this.motivation);
    }

    @Override // app.ui.ResponseCallback
    public void onSuccess(JSONObject jSONObject) {
        try {
            if (jSONObject.has("success")) {
                // The list is emptied whenever success is present, even when it is false, so a
                // failed fetch leaves an empty list.
                this.motivation.motivations.clear();
                this.motivation.adapter.notifyDataSetChanged();
                if (jSONObject.getBoolean("success") && jSONObject.has("data")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("data");
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        Motivation motivation = this.motivation;
                        // Each item needs image, name, description and id; a missing key throws
                        // JSONException, which is caught below and stops the loop.
                        motivation.motivations.add(new OptionItem(jSONObject2.getString("image"), jSONObject2.getString("name"), jSONObject2.getString("description"), jSONObject2.getInt("id"), motivation.motivationIds.contains(jSONObject2.getInt("id"))));
                    }
                    this.motivation.adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // app.ui.ResponseCallback
    public void onRetry() {
        Motivation.fetchMotivationImages(this.motivation);
    }

    @Override // app.ui.ResponseCallback
    public void onStart() {
    }
}
