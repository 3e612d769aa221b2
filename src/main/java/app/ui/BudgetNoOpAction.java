/*
 * Action that ignores its Budget argument and does nothing when executed.
 */
package app.ui;

import com.brilevo.empower.Budget;

public class BudgetNoOpAction implements Action {
    public BudgetNoOpAction(Budget budget) {
    }

    @Override
    public void execute() {
    }
}
