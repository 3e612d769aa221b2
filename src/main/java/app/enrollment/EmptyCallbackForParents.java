/*
 * An Action whose execute does nothing; the constructor ignores the fragment it receives.
 */
package app.enrollment;

import app.ui.Action;

public class EmptyCallbackForParents implements Action {

    public EmptyCallbackForParents(CoachMessagesFragment messagesFragment) {

    }

    @Override
    public void execute() {
        // no op
    }
}
