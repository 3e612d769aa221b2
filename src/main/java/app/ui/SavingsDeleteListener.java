/*
 * Click handler that passes the Savings screen and a SavingsToMainAction built for it to
 * ApiClient.confirmLogout.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Savings;

import app.network.ApiClient;

public final class SavingsDeleteListener implements View.OnClickListener {

    public final Savings savings;

    public SavingsDeleteListener(Savings savings) {
        this.savings = savings;
    }

    @Override
    public final void onClick(View view) {
        Savings savings2 = this.savings;
        ApiClient.confirmLogout(savings2, new SavingsToMainAction(savings2));
    }
}
