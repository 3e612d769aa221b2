/*
 * Volley error handler for the signature upload in SignatureProfile. It hides the progress bar and
 * shows a popup whose text depends on the error class. The popup's OK button starts the upload
 * again through SignatureProfile.uploadSignature and then closes the popup.
 */
package app.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.brilevo.empower.R;
import com.brilevo.empower.SignatureProfile;

public class SignatureErrorListener implements Response.ErrorListener {
    public final SignatureProfile signatureProfile;

    public SignatureErrorListener(SignatureProfile signatureProfile) {
        this.signatureProfile = signatureProfile;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        // The bar is hidden first so the spinner does not stay visible behind the popup.
        signatureProfile.progressBar.setVisibility(View.GONE);
        AlertDialog.Builder pricebuilder = new AlertDialog.Builder(
                signatureProfile);
        // Inflated with a null parent because the dialog supplies the window the view is shown in.
        View minfoview = signatureProfile.getLayoutInflater().inflate(
                R.layout.popup_message, null);
        TextView popupTitle = minfoview
                .findViewById(R.id.textView);
        TextView message = minfoview
                .findViewById(R.id.textView3);
        Button mgobtn = minfoview
                .findViewById(R.id.ok_button);
        popupTitle.setText(R.string.popup_title);
        // Order matters: in Volley, NoConnectionError extends NetworkError, so it must be tested
        // before the NetworkError branch to get the no-connection text. Any other VolleyError
        // keeps the message text from the layout.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            message.setText(R.string.exception_no_connection);
        } else if (error instanceof AuthFailureError) {
            message.setText(R.string.exception_auth_failure);
        } else if (error instanceof ServerError) {
            message.setText(R.string.exception_server);
        } else if (error instanceof NetworkError) {
            message.setText(R.string.exception_network);
        } else if (error instanceof ParseError) {
            message.setText(R.string.exception_parse);
        }
        pricebuilder.setView(minfoview);
        pricebuilder.setCancelable(true);
        final AlertDialog paymentpopup = pricebuilder
                .show();
        // The listener is attached after show and uses the returned dialog so the button can
        // cancel it. Each tap retries the upload once.
        mgobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignatureProfile.uploadSignature(signatureProfile);
                paymentpopup.cancel();
            }
        });
    }
}
