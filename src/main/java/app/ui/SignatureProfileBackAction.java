/*
 * Clears the signature bitmap on the handler's signatureProfile, then triggers that activity's
 * back navigation.
 */
package app.ui;

public class SignatureProfileBackAction implements Action {
    public final SignatureUpdateResponseHandler owner;

    public SignatureProfileBackAction(SignatureUpdateResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void execute() {
        // The bitmap is cleared first, so it is already null when onBackPressed runs.
        owner.signatureProfile.signatureBitmap = null;
        owner.signatureProfile.onBackPressed();
    }
}
