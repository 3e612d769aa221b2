/*
 * Clears the signature bitmap held by the SignatureProfile and then calls onBackPressed, so no
 * bitmap is kept when the screen is left.
 */
package app.ui;

import com.brilevo.empower.SignatureProfile;

public class SignatureProfileResetAction implements Action {
    public final SignatureUpdateListener signatureRef;

    public SignatureProfileResetAction(SignatureUpdateListener signatureProfile) {
        signatureRef = signatureProfile;
    }

    @Override
    public void execute() {
        SignatureProfile profile = signatureRef.signatureProfile;
        profile.signatureBitmap = null;
        profile.onBackPressed();
    }
}
