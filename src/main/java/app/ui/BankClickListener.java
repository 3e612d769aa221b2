/*
 * Each click passes the Bank screen and a new BankDoneCallback bound to that same screen to
 * ApiClient.confirmLogout; the listener keeps no other state.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Bank;

import app.network.ApiClient;

public final class BankClickListener implements View.OnClickListener {

    public final Bank bank;

    public BankClickListener(Bank bank) {
        this.bank = bank;
    }

    @Override
    public final void onClick(View v) {
        ApiClient.confirmLogout(bank, new BankDoneCallback(bank));
    }
}
