/*
 * An Action whose execute does nothing; the fragment argument is ignored.
 */
package app.enrollment;

import app.ui.Action;

public class EmptyDialogCallbackB implements Action {
    @Override
    public void execute() {

    }

    public EmptyDialogCallbackB(CourseSlidesFragment slidesFragment) {
        super();
    }
}
