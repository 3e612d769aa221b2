/*
 * Handles the server reply to an application answer sent from ApplicationQuestionAnswerActivity. A
 * success reply copies the optional message and completion flag onto the activity, writes the
 * submitted answer into the current question's subtitle, and advances with goNext. A refused reply
 * shows the server's message, and any exception while reading the reply shows a generic error
 * dialog. Both retry hooks resend through submitAnswer, and onFinish closes the loading dialog.
 */
package app.ui;

import app.network.ApiClient;
import com.brilevo.empower.ApplicationQuestionAnswerActivity;
import com.brilevo.empower.R;

import org.json.JSONObject;

public class ApplicationQuestionAnswerHandler implements ResponseCallback {

    public final ApplicationQuestionAnswerActivity activity;

    public ApplicationQuestionAnswerHandler(ApplicationQuestionAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.loadingHelper.dismissDialog();
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // A reply with no "success" key is dropped silently: no dialog, no state change and no
            // navigation.
            if (response.has("success")) {
                if (response.getBoolean("success")) {

                    // Each optional key is copied only when present, so a reply without "message"
                    // or "isAllCategoryCompleted" keeps the activity's earlier value.
                    if (response.has("message"))
                        activity.successMessage = response.getString("message");

                    if (response.has("isAllCategoryCompleted"))
                        activity.isAllCategoryCompleted = response.getBoolean("isAllCategoryCompleted");

                    // currentQuestion is treated as one-based, so with currentQuestion 3 the
                    // answer is written to questions.get(2); a value of 0 gives get(-1), which
                    // throws and is caught below as the error dialog.
                    int index = activity.currentQuestion -1;
                    activity.questions.get(index).subtitle = activity.answerValue;
                    // The flag and the subtitle are both set before goNext is called.
                    ApplicationQuestionAnswerActivity.goNext(activity);

                } // END: if (response.getBoolean("success"))
                else {

                    // The dialog's action is empty, so dismissing it leaves the user on the same
                    // question with no state changed.
                    ApiClient.showMessageDialog(activity.getString(R.string.popup_title), response.getString("message"), activity, new Action() {
                        @Override
                        public void execute() {

                        }
                    });

                }
            } // END: if (response.has("success"))
        } // END: try
        catch (Exception e) {
            // getBoolean and getString throw when a key holds a value of the wrong type, and those
            // exceptions end up here, as does an out-of-range question index.
            ApiClient.showErrorDialog(activity, new Action() {
                @Override
                public void execute() {

                }
            });
        }
    }

    @Override
    public void onRetry() {
        // Both retries resend the same answer.
        ApplicationQuestionAnswerActivity.submitAnswer(activity);
    }

    @Override
    public void onRetryAlt() {
        ApplicationQuestionAnswerActivity.submitAnswer(activity);
    }

    @Override
    public void onStart() {

    }


}
