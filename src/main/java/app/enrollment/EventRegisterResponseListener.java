/*
 * Processes the event registration response. A true success flag marks the event at the stored
 * position as verified and refreshes the list. Any response that carries a success flag then shows
 * the server's message in a dialog. Both retry paths reload the event list rather than resending
 * the registration, and onFinish dismisses the progress dialog that EventRegisterAction opened.
 */
package app.enrollment;

import app.network.ApiClient;
import app.ui.Action;
import app.ui.ResponseCallback;

import com.brilevo.empower.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRegisterResponseListener implements ResponseCallback {
    public final EventsFragment fragment;
    public final int position;

    @Override
    public void onStart() {
    }

    public EventRegisterResponseListener(EventsFragment fragment, int pos) {
        this.fragment = fragment;
        this.position = pos;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.has("success")) {
                if (response.getBoolean("success")) {

                    fragment.visibleEvents.get(position).verified = true;
                    fragment.adapter.notifyDataSetChanged();

                }
                // Shown for both outcomes. A missing message key throws here, possibly after the
                // row has already been marked, and the catch only logs it.
                ApiClient.showMessageDialog(fragment.getString(R.string.popup_title), response.getString("message"), fragment.getActivity(), new Action() {
                    @Override
                    public void execute() {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {
        EventsFragment eventsFrag = fragment;
        eventsFrag.loadEvents();
    }

    @Override
    public void onRetryAlt() {
        EventsFragment eventsFrag = fragment;
        eventsFrag.loadEvents();
    }

    @Override
    public void onFinish() {
        fragment.loadingDialog.dismissDialog();
    }
}
