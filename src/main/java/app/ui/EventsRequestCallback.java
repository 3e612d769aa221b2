/*
 * Handles the server reply for one event, found by its index in Events.filteredEvents. A reply
 * with success true marks that event verified and refreshes the adapter. Any reply that has a
 * success key then shows its message in a dialog with a no-op action. Retries reload the whole
 * events list rather than repeating this request, and onFinish dismisses the progress dialog.
 */
package app.ui;

import com.brilevo.empower.Events;
import com.brilevo.empower.R;

import app.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsRequestCallback implements ResponseCallback {
    public final Events events;
    public final int index;

    public EventsRequestCallback(Events events, int index) {
        this.events = events;
        this.index = index;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.has("success")) {
                if (response.getBoolean("success")) {
                    // index was captured when the request was made and must still be valid in
                    // filteredEvents when the reply arrives.
                    events.filteredEvents.get(index).verified = true;
                    events.adapter.notifyDataSetChanged();
                }
                ApiClient.showMessageDialog(events.getString(R.string.popup_title),
                        response.getString("message"), events, new Action() {
                            @Override
                            public void execute() {

                            }
                        });
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        events.loadEvents();
    }

    @Override
    public void onRetryAlt() {
        events.loadEvents();
    }

    @Override
    public void onFinish() {
        events.progressDialog.dismissDialog();
    }
}
