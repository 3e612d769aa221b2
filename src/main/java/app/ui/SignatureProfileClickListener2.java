/*
 * On each click, passes the SignatureProfileNewark screen and a new SignatureProfileNavigator
 * built for it to ApiClient.confirmLogout; the clicked view is ignored.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.SignatureProfileNewark;

public final class SignatureProfileClickListener2 implements View.OnClickListener {

    public final SignatureProfileNewark signatureProfile;

    public SignatureProfileClickListener2(SignatureProfileNewark signatureProfile) {
        this.signatureProfile = signatureProfile;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(this.signatureProfile, new SignatureProfileNavigator(this.signatureProfile));
    }
}
