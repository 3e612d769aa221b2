/*
 * No-op Action: the constructor ignores its fragment and execute does nothing.
 */
package app.enrollment;

import app.ui.Action;

public class EmptyConfirmCallback implements Action {
    public EmptyConfirmCallback(EventsFragment fragment) {}

    @Override
    public void execute() {
    }
}
