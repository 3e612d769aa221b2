/*
 * Callbacks for a network request: onStart, onSuccess with the parsed JSON, two retry hooks and
 * onFinish.
 */
package app.ui;

import org.json.JSONObject;

public interface ResponseCallback {
    void onStart();

    void onSuccess(JSONObject jresponse);

    void onRetry();

    void onRetryAlt();

    void onFinish();
}
