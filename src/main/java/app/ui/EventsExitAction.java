/*
 * On execute, calls PreferenceStore.clear2, opens MainActivity and finishes the Events screen, so
 * back does not return to it.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.Events;
import com.brilevo.empower.MainActivity;

public class EventsExitAction implements Action {
    public final Events events;

    public EventsExitAction(Events eventsList) {
        events = eventsList;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(events);
        Intent intent = new Intent(events, MainActivity.class);
        events.startActivity(intent);
        events.finish();
    }
}
