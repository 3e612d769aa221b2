package app.enrollment;

import app.ui.DialogCallback;

/**
 * No-op callback for the add-item progress dialog; the fragment argument is ignored.
 */
public class AddChecklistCallback implements DialogCallback {
    public AddChecklistCallback(CheckListFragment checklistFragment) {}

    @Override
    public void execute() {
    }
}
