/*
 * An action whose execute does nothing; its constructor ignores its argument.
 */
package app.enrollment;

import app.ui.Action;

public class NoOpDismissListener implements Action {
    public NoOpDismissListener(CheckListFragment checkListFragment) {
    }

    @Override
    public void execute() {

    }
}
