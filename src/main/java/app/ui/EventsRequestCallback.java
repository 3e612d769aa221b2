package app.ui;

import com.brilevo.empower.Events;
import com.brilevo.empower.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply for the event at index in filteredEvents. index must still refer to the same
 * event when the reply arrives.
 */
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
    public void onResponse(JSONObject response) {
        try {
            if (response.has("success")) {
                // Only a true success marks the event selected and refreshes the list. The message
                // dialog shows either way.
                if (response.getBoolean("success")) {
                    events.filteredEvents.get(index).selected = true;
                    events.adapter.a.b();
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
    public void onNetworkError() {
        // Errors reload the whole events list rather than retrying this request.
        events.loadEvents();
    }

    @Override
    public void onServerError() {
        events.loadEvents();
    }

    @Override
    public void onLoading() {
        events.progressDialog.dismissDialog();
    }
}
