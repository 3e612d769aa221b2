package app.enrollment;

import app.ui.DialogCallback;

/**
 * No-op callback for the event registration progress dialog; the fragment argument is ignored.
 */
public class EmptyConfirmCallback implements DialogCallback {
    public EmptyConfirmCallback(EventsFragment fragment) {}

    @Override
    public void execute() {
    }
}
