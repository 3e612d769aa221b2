/*
 * Register-icon listener for EventAdapter rows. It calls ApiClient.confirm with the register-event
 * question and the presenter's activity, passing an EventRegisterAction for the event at the
 * stored position.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.R;

import app.network.ApiClient;
import app.enrollment.EventRegisterAction;

public class RegisterEventClickListener implements View.OnClickListener {
    public final EventAdapter adapter;
    public final int position;

    public RegisterEventClickListener(EventAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The event is looked up from adapter.events when the icon is clicked, not when the row
        // was bound.
        ApiClient.confirm(R.string.do_you_want_to_register_event, adapter.presenter.getActivity(),
                new EventRegisterAction(adapter.presenter, adapter.events.get(position), position));
    }
}
