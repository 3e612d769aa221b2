/*
 * No-op Action: the constructor ignores its fragment and execute does nothing.
 */
package app.enrollment;

import app.ui.Action;

public class AddChecklistCallback implements Action {
    public AddChecklistCallback(CheckListFragment checklistFragment) {}

    @Override
    public void execute() {
    }
}
