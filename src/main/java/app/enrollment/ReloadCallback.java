/*
 * Action whose execute passes the held checklist fragment to
 * CheckListFragment.deleteChecklistItem.
 */
package app.enrollment;

import app.ui.Action;

public class ReloadCallback implements Action {

	public final CheckListFragment fragment;

	public ReloadCallback(CheckListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void execute() {
		CheckListFragment.deleteChecklistItem(fragment);
	}
}
