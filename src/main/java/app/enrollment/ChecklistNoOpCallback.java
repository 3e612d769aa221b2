/*
 * Action that ignores its checklist fragment argument and does nothing on execute.
 */
package app.enrollment;

import app.ui.Action;

public class ChecklistNoOpCallback implements Action {

	public ChecklistNoOpCallback(CheckListFragment checkListFragment) {
	}

	@Override
	public void execute() {

	}
}
