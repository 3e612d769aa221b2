/*
 * On click, looks up the event record at the stored position when the adapter's context is an
 * Events activity. It then calls ApiClient.confirm with the register-event prompt, passing an
 * EventRegistrationAction for that record and position.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Events;
import com.brilevo.empower.R;

import app.model.ArticleRecord;
import app.network.ApiClient;

public class EventRegisterClickListener implements View.OnClickListener {

    public final EventListAdapter adapter;
    public final int position;

    public EventRegisterClickListener(EventListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // If the context is any other type, the click does nothing.
        if (adapter.context instanceof Events) {
            Events activity = (Events) adapter.context;
            final ArticleRecord record = adapter.items.get(position);
            int position = this.position;
            ApiClient.confirm(R.string.do_you_want_to_register_event, activity,
                    new EventRegistrationAction(activity, record, position));
        }
    }
}
