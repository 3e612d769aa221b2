/*
 * Handles the reply to a wage submission from a WagesEnter screen. On a true success flag it
 * empties the wage input and shows any server message. Both retry paths resubmit the same value,
 * and finishing dismisses the loading dialog.
 */
package app.ui;

import com.brilevo.empower.WagesEnter;

import app.network.ApiClient;

import org.json.JSONObject;

public class WagesEnterCallback implements ResponseCallback {

    public final WagesEnter enter;
    /**
     * The text that was submitted, kept so each retry resends exactly what was first entered.
     */
    public final String value;

    public WagesEnterCallback(WagesEnter enter, String value) {
        this.enter = enter;
        this.value = value;
    }

    @Override
    public void onStart() {
        // nothing to do
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // A missing or false "success" key leaves the input and the screen unchanged.
            if (response.has("success") && response.getBoolean("success")) {
                // clear the input for future entry
                enter.wagesInput.setText("");
                // check for a response text message to display
                if (response.has("message")) {
                    String message = response.getString("message");
                    ApiClient.showMessage(message, enter);
                }
            }
        } catch (Exception e) {
            // JSON read errors are only printed, and the input keeps its text.
            e.printStackTrace();
        } // end try-catch
    }

    @Override
    public void onRetry() {
        WagesEnter.submitWages(enter, value);
    }

    @Override
    public void onRetryAlt() {
        WagesEnter.submitWages(enter, value);
    }

    @Override
    public void onFinish() {
        enter.loading.dismissDialog();
    }
}
