/*
 * Action that first runs PreferenceStore.clear2 on the SignatureProfile screen, then opens
 * MainActivity from that screen and finishes it, which removes the screen from the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.SignatureProfile;

public class SignatureToMainCallback implements Action {

    public final SignatureProfile signatureProfile;

    public SignatureToMainCallback(SignatureProfile signatureProfile) {
        this.signatureProfile = signatureProfile;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(signatureProfile);
        Intent redirect = new Intent(signatureProfile, MainActivity.class);
        signatureProfile.startActivity(redirect);
        signatureProfile.finish();
    }
}
