/*
 * Action whose execute does nothing; the fragment passed in is ignored.
 */
package app.enrollment;

import app.ui.Action;

public class AffirmationsNoOpCallback implements Action {

	public AffirmationsNoOpCallback(AffirmationsFragment affirmationsFragment) {
	}

	@Override
	public void execute() {

	}
}
