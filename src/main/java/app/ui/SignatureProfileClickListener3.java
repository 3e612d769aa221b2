/*
 * Handles a dialog button on the signature screen: it calls SignatureProfile.uploadSignature for
 * the profile held by the SignatureUpdateListener and then cancels the dialog.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.SignatureProfile;

public class SignatureProfileClickListener3 implements View.OnClickListener {
    public final SignatureUpdateListener signatureRef;
    public final androidx.appcompat.app.AlertDialog dialog;

    @Override
    public void onClick(View view) {
        SignatureProfile.uploadSignature(signatureRef.signatureProfile);
        // The dialog is cancelled only after uploadSignature has been called.
        dialog.cancel();
    }

    public SignatureProfileClickListener3(SignatureUpdateListener signatureUpdateListener, androidx.appcompat.app.AlertDialog alertDialog){
        signatureRef = signatureUpdateListener;
        dialog = alertDialog;
    }
}
