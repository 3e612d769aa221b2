package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.Savings;

/**
 * Calls PreferenceStore.clear2 on Savings, starts MainActivity, then finishes Savings so it leaves the
 * back stack.
 */
public class SavingsToMainAction implements Action {
    public final Savings savings;

    public SavingsToMainAction(Savings savings) {
        this.savings = savings;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.savings);
        Intent intent = new Intent(this.savings, MainActivity.class);
        this.savings.startActivity(intent);
        this.savings.finish();
    }
}
