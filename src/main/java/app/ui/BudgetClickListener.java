/*
 * Each click hands the Budget screen, together with a fresh BudgetFinishAction built for it, to
 * ApiClient.confirmLogout.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Budget;

import app.network.ApiClient;

public final class BudgetClickListener implements View.OnClickListener {

    public final Budget budget;

    public BudgetClickListener(Budget budget) {
        this.budget = budget;
    }

    @Override
    public final void onClick(View v) {
        ApiClient.confirmLogout(budget, new BudgetFinishAction(budget));
    }
}
