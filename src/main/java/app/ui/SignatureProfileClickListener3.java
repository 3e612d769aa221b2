package app.ui;

import android.view.View;

import com.brilevo.empower.SignatureProfile;

public class SignatureProfileClickListener3 implements View.OnClickListener {
    public final SignatureUpdateListener signatureRef;
    public final b.b.c.g dialog;

    @Override
    public void onClick(View view) {
        // Uploads the current signature, then cancels the dialog that offered the choice.
        SignatureProfile.uploadSignature(signatureRef.signatureProfile);
        dialog.cancel();
    }

    public SignatureProfileClickListener3(SignatureUpdateListener signatureUpdateListener, b.b.c.g alertDialog){
        signatureRef = signatureUpdateListener;
        dialog = alertDialog;
    }
}
