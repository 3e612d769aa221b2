/*
 * On click, hands the Events screen and an EventsExitAction for it to ApiClient.confirmLogout,
 * which receives the exit step to run.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.Events;

public final class EventsClickListener implements View.OnClickListener {
    public final Events events;

    public EventsClickListener(Events events_) {
        this.events = events_;
    }

    @Override
    public final void onClick(View view) {
        Events events = this.events;
        ApiClient.confirmLogout(events, new EventsExitAction(events));
    }
}
