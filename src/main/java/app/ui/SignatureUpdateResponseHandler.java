/*
 * Handles the Volley response to a signature update on a SignatureProfileNewark screen. It hides
 * the progress bar and parses the response body as JSON. On success it shows a dialog whose action
 * is a SignatureProfileBackAction; on failure it shows the server's message. A parse error shows a
 * tappable error popup instead.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.network.ApiClient;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.brilevo.empower.R;
import com.brilevo.empower.SignatureProfileNewark;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureUpdateResponseHandler implements Response.Listener {
    public final SignatureProfileNewark signatureProfile;

    public SignatureUpdateResponseHandler(SignatureProfileNewark signatureProfile) {
        this.signatureProfile = signatureProfile;
    }

    @Override
    public void onResponse(Object responseObj) {
        // The listener is raw-typed, so the response arrives as Object and must be a
        // NetworkResponse.
        NetworkResponse result = (NetworkResponse) responseObj;
        try {
            this.signatureProfile.progressBar.setVisibility(View.GONE);
            // The body bytes are decoded with the platform default charset.
            JSONObject jsonResult = new JSONObject(new String(result.data));
            // A body without a "success" key shows nothing to the user.
            if (jsonResult.has("success")) {
                if (jsonResult.getBoolean("success")) {
                    ApiClient.showMessageDialog(this.signatureProfile.getString(R.string.success_title),
                            this.signatureProfile.getString(R.string.successfully_updated_signature),
                            this.signatureProfile, new SignatureProfileBackAction(this));
                } else {
                    // If "message" is missing, getString throws JSONException and the error popup
                    // below is shown instead.
                    ApiClient.showMessage(jsonResult.getString("message"), this.signatureProfile);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.signatureProfile.progressBar.setVisibility(View.GONE);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.signatureProfile, R.style.DialogTheme);
            View promptView = this.signatureProfile.getLayoutInflater().inflate(R.layout.error_message, null);
            TextView errorText = (TextView) promptView.findViewById(R.id.error_text);
            errorText.setText(R.string.catch_exception);
            alertDialogBuilder.setView(promptView);
            alertDialogBuilder.setCancelable(true);
            AlertDialog alertDialog = alertDialogBuilder.show();
            // Tapping the error text, not a button, calls uploadSignature and closes the popup.
            errorText.setOnClickListener(new SignatureConfirmClickListener(this, alertDialog));
        }
    }
}
