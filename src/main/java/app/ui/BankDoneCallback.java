package app.ui;

import android.content.Intent;

import com.brilevo.empower.Bank;
import com.brilevo.empower.MainActivity;

public class BankDoneCallback implements Action {
    public final Bank bank;

    public BankDoneCallback(Bank bank) {
        this.bank = bank;
    }

    @Override
    public void execute() {
        // Runs clear2 on PreferenceStore, then opens MainActivity and finishes Bank so back won't
        // return here.
        PreferenceStore.clear2(bank);
        Intent intent = new Intent(bank, MainActivity.class);
        bank.startActivity(intent);
        bank.finish();
    }
}
