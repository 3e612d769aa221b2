/*
 * Handles the server reply to a CourseSlidesFragment request that is repeated through
 * submitCompletion. Both retry callbacks send that request again, and onFinish dismisses the
 * owner's loader. On success the server's message is shown, and closing it calls
 * returnToDashboard. On failure the message is only shown, and an exception while reading the
 * reply shows a generic error dialog.
 */
package app.enrollment;

import app.network.ApiClient;
import app.ui.Action;
import app.ui.ResponseCallback;

import com.brilevo.empower.R;

import org.json.JSONObject;

public class StatusResponseCallback implements ResponseCallback
{
    public final CourseSlidesFragment owner;

    @Override
    public void onStart()
    {}

    @Override
    public void onFinish()
    {
        // This runs on finish whatever the outcome, so the loader closes even after a failure.
        owner.loader.dismissDialog();
    }

    @Override
    public void onRetry()
    {
        CourseSlidesFragment.submitCompletion(owner);
    }

    @Override
    public void onRetryAlt()
    {
        CourseSlidesFragment.submitCompletion(owner);
    }

    @Override
    public void onSuccess(JSONObject json)
    {
        try
        {
            // A reply without a "success" key shows no dialog at all.
            if(json.has("success"))
            {
                boolean status = json.getBoolean("success");
                if(status)
                {
                    // Leaving the owner through returnToDashboard happens only when this dialog's
                    // action runs.
                    ApiClient.showMessageDialog(owner.getString(R.string.popup_title),json.getString("message"),owner.getActivity(), new Action() {
                        @Override
                        public void execute()
                        {
                            CourseSlidesFragment.returnToDashboard(StatusResponseCallback.this.owner);
                        }
                    });
                }
                else
                {
                    ApiClient.showMessageDialog(owner.getString(R.string.popup_title),json.getString("message"),owner.getActivity(),new Action()
                    {
                        @Override
                        public void execute()
                        {
                        }
                    });
                }
            }
        }
        catch (Exception ect)
        {
            // This also covers a reply with success true or false but no "message" key.
            ApiClient.showErrorDialog(owner.getActivity(), new Action() {
                @Override
                public void execute() {

                }
            });
        }
    }

    public StatusResponseCallback(CourseSlidesFragment courseSlidesFragment) {
        super();
        owner = courseSlidesFragment;
    }
}
