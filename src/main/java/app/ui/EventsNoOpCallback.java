/*
 * Action that does nothing when run. The Events argument is not kept.
 */
package app.ui;

import com.brilevo.empower.Events;

public class EventsNoOpCallback implements Action {
    public EventsNoOpCallback(Events event) {}

    @Override
    public void execute() {
        // No-op
    }
}
