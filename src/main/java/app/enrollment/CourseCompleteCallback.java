/*
 * Handles the server's reply to the course-completion request that
 * QuizSlidesFragment.submitCourseComplete sends after the last quiz answer. When "success" is true
 * it shows the server message, and the dialog's action updates the Dashboard's tab history and
 * back-button state before replacing the learn container with QuizCompletedFragment. Both retry
 * hooks resend the same request through submitCourseComplete. onFinish dismisses the shared
 * progress dialog that submitCourseComplete opened.
 */
package app.enrollment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ui.Action;
import app.ui.ResponseCallback;
import app.network.ApiClient;

import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import org.json.JSONObject;

public class CourseCompleteCallback implements ResponseCallback {

    /**
     * Source of attemptId, courseId, courseName, backButton and progressHelper, all read when the
     * response arrives rather than copied at construction.
     */
    public final QuizSlidesFragment quizFragment;

    public CourseCompleteCallback(QuizSlidesFragment quizFragment) {
        this.quizFragment = quizFragment;
    }

    @Override
    public void onStart() {
        // No operation for start
    }

    @Override
    public void onSuccess(JSONObject response) {

        try {

        // A response without a "success" key falls through silently, with no dialog and no
        // navigation.
        if (response.has("success")) {
            if (response.getBoolean("success")) {
                ApiClient.showMessageDialog(quizFragment.getString(R.string.popup_title),
                        response.getString("message"), quizFragment.getActivity(), new Action() {
                            // Navigation runs only inside this Action, so the fragment switch
                            // waits until the dialog invokes it.
                            @Override
                            public void execute() {

                                ((Dashboard) quizFragment.getActivity()).tabHistoryIndex = ((Dashboard) quizFragment.getActivity()).tabHistoryIndex + 1;
                                ((Dashboard) quizFragment.getActivity()).backButtonVisible = true;
                                quizFragment.backButton.setVisibility(View.VISIBLE);
                                androidx.fragment.app.FragmentManager fragmentManager = quizFragment.getFragmentManager();
                                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                                Fragment fragment = new QuizCompletedFragment();
                                Bundle bundle = new Bundle();
                                // attemptId was stored by submitAnswer from the final answer's
                                // response just before this request was sent.
                                bundle.putInt("attempt_id", quizFragment.attemptId);
                                bundle.putInt("id", quizFragment.courseId);
                                bundle.putString("name", quizFragment.courseName);
                                fragment.setArguments(bundle);
                                transaction.replace(R.id.fragment_learn_new, fragment);
                                // Adding to the "learn" back stack lets the back button return
                                // from the completed screen to the quiz slides.
                                transaction.addToBackStack("learn");
                                transaction.commit();
                            }
                        });
            } else {
                // When "success" is false, the server message is shown and the user stays on the
                // quiz.
                ApiClient.showMessageDialog(quizFragment.getString(R.string.popup_title), response.getString("message"), quizFragment.getActivity(), new Action() {
                    @Override
                    public void execute() {
                    }
                });
            }
        }
        } catch (Exception ex) {
            // Reached when "success" is not a boolean or "message" is missing, because getBoolean
            // or getString throws.
            ApiClient.showErrorDialog(quizFragment.getActivity(), new Action() {
                @Override
                public void execute() {

                }
            });
        }
    }

    @Override
    public void onRetry() {
        // Calls back into the static helper, which opens a new progress dialog and posts with a
        // new CourseCompleteCallback.
        QuizSlidesFragment.submitCourseComplete(quizFragment); // Retry the submission
    }

    @Override
    public void onRetryAlt() {
        QuizSlidesFragment.submitCourseComplete(quizFragment); // Retry the submission again
    }

    @Override
    public void onFinish() {
        // The dialog is dismissed after each reply, whether it succeeded, failed or is being
        // retried.
        quizFragment.progressHelper.dismissDialog();
    }
}
