/*
 * Click listener for the signature error popup. It calls SignatureProfileNewark.uploadSignature
 * with the activity held by its SignatureUpdateResponseHandler, then cancels the popup.
 */
package app.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.brilevo.empower.SignatureProfileNewark;

public class SignatureConfirmClickListener implements View.OnClickListener {
    public final SignatureUpdateResponseHandler owner;
    public final AlertDialog dialog;

    public SignatureConfirmClickListener(SignatureUpdateResponseHandler owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The upload call comes first, so the popup closes only after it returns.
        SignatureProfileNewark.uploadSignature(this.owner.signatureProfile);
        this.dialog.cancel();
    }
}
