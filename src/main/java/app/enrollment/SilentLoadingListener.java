/*
 * Does nothing when run, and it ignores its fragment argument.
 */
package app.enrollment;

import app.ui.Action;

public class SilentLoadingListener implements Action {
    public SilentLoadingListener(CoachMessagesFragment fragment){
    }
    @Override
    public void execute() {

    }
}
