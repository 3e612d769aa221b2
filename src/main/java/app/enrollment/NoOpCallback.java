package app.enrollment;

import app.ui.Action;

/**
 * Empty Action passed to showProgress by submitCourseComplete; execute does nothing.
 */
public class NoOpCallback implements Action {
    public NoOpCallback(QuizSlidesFragment fragment) {
    }

    @Override
    public void execute() {

    }
}
