package app.ui;

import android.view.View;

import app.network.ApiClient;

import com.brilevo.empower.SignatureProfile;

import java.util.Objects;

public final class SignatureProfileClickListener implements View.OnClickListener {
    public final SignatureProfile profile;

    public SignatureProfileClickListener(SignatureProfile signatureProfile) {
        this.profile = signatureProfile;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SignatureProfile signatureProfile = this.profile;
        Objects.requireNonNull(signatureProfile);
        // Fails fast on a null profile before passing it and a new SignatureToMainCallback to
        // ApiClient.confirmLogout.
        ApiClient.confirmLogout(signatureProfile, new SignatureToMainCallback(signatureProfile));
    }
}
