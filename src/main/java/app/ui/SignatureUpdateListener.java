/*
 * Volley success handler for the signature upload in SignatureProfile. It decodes the raw response
 * body as JSON. success true shows a confirmation dialog that runs SignatureProfileResetAction,
 * success false shows the server's message, and JSON that cannot be parsed shows an error popup.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.brilevo.empower.R;
import com.brilevo.empower.SignatureProfile;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

public class SignatureUpdateListener implements Response.Listener {

    public final SignatureProfile signatureProfile;

    public SignatureUpdateListener(SignatureProfile signatureProfile) {
        this.signatureProfile = signatureProfile;
    }

    @Override
    public void onResponse(Object response) {
        // Because the Listener type is raw, the response is cast here. It must be a
        // NetworkResponse, or a ClassCastException escapes, since only JSONException is caught.
        final NetworkResponse resp = (NetworkResponse) response;
        try {
            signatureProfile.progressBar.setVisibility(View.GONE);
            // The bytes are decoded with the platform default charset.
            String result = new String(resp.data);
            final JSONObject obj = new JSONObject(result);
            // A body without success only hides the progress bar and shows nothing.
            if (obj.has("success")) {
                boolean success = obj.getBoolean("success");
                if (success) {
                    ApiClient.showMessageDialog(signatureProfile.getString(R.string.success_title), signatureProfile.getString(R.string.successfully_updated_signature), signatureProfile,
                            new SignatureProfileResetAction(this));
                } else {
                    // A missing message key throws JSONException, which leads to the error popup
                    // instead.
                    String error = obj.getString("message");
                    ApiClient.showMessage(error, signatureProfile);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            signatureProfile.progressBar.setVisibility(View.GONE);
            AlertDialog.Builder pricebuilder = new AlertDialog.Builder(
                    signatureProfile, R.style.DialogTheme);
            View minfoview = signatureProfile.getLayoutInflater().inflate(
                    R.layout.error_message, null);
            TextView mgobtn = minfoview
                    .findViewById(R.id.error_text);
            mgobtn.setText(R.string.catch_exception);
            pricebuilder.setView(minfoview);
            pricebuilder.setCancelable(true);
            final AlertDialog paymentpopup = pricebuilder
                    .show();
            // Taps on the error text itself, not on a button, are handled by
            // SignatureProfileClickListener3 with the dialog that was shown.
            mgobtn.setOnClickListener(
                    new SignatureProfileClickListener3(this, paymentpopup));
        }
    }
}
