/*
 * Action that does nothing; the constructor ignores its CheckListFragment argument.
 */
package app.enrollment;

import app.ui.Action;

public class NoOpCancelListener implements Action {


    public NoOpCancelListener(CheckListFragment checkListFragment) {
    }


    @Override
    public void execute() {
    }
}
