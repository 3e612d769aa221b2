/*
 * Calls PreferenceStore.clear2 on the Budget activity, starts MainActivity from it and finishes
 * it, so Back does not return to Budget.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.Budget;
import com.brilevo.empower.MainActivity;

public class BudgetFinishAction implements Action {
    public final Budget budget;

    public BudgetFinishAction(Budget budget) {
        this.budget = budget;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(budget);
        Intent intent = new Intent(budget, MainActivity.class);
        budget.startActivity(intent);
        budget.finish();
    }
}
