/*
 * Handles the budget list response for the Budget screen. When the response has a true "success"
 * flag and a "data" array, it parses each entry into a BudgetItem and sums the values. It then
 * replaces the screen's item list, writes the total label and rebuilds the category groups through
 * Budget.buildCategoryGroups. Both retry hooks resend the request with Budget.sendBudgetUpdate,
 * and onFinish hides the progress bar and the progress dialog. The budgetItems and categoryGroups
 * lists belong to the Budget screen and are changed here in place.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.Budget;

import app.model.BudgetItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BudgetResponseHandler implements ResponseCallback {
    public final Budget budget;

    public BudgetResponseHandler(Budget budget) {
        this.budget = budget;
    }

    @Override
    public void onRetry(){
        // Retry resends the same budget update for the held screen, and the alternate retry does
        // exactly the same.
        Budget.sendBudgetUpdate(budget);
    }

    @Override
    public void onRetryAlt(){
        Budget.sendBudgetUpdate(budget);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

        // Hides both the inline progress bar and the progressManager dialog.
        budget.progressBar.setVisibility(View.GONE);
        budget.progressManager.dismissDialog();

    }

    @Override
    public void onSuccess(JSONObject response) {

        try {

            // A missing "success" key counts as false, so that response changes nothing on screen.
            boolean success = response.has("success") && response.getBoolean("success");

            if (success) {

                // Both lists are cleared only once "data" has been read in full. A successful response without
                // "data" leaves them empty and leaves the total text unchanged.
                if (!response.has("data")) {
                    budget.budgetItems.clear();
                    budget.categoryGroups.clear();
                }

                if (response.has("data")) {
                    JSONArray array = response.getJSONArray("data");
                    List<BudgetItem> parsed = new ArrayList<>();

                    int count = array.length();
                    // The values are summed into a boxed Double. For example, values 120.5 and
                    // 79.5 give 200.0, which Budget.formatAmount then formats for the label.
                    Double total = 0.0;

                    for (int i = 0; i < count; ++i) {

                        JSONObject item = array.getJSONObject(i);
                        // Each entry needs nested budget_category_item and budgetCategory objects.
                        // If either is missing, getJSONObject throws and ends the parse for every
                        // entry.
                        JSONObject pivot = item.getJSONObject("budget_category_item");
                        JSONObject category = pivot.getJSONObject("budgetCategory");

                        // Every parsed item gets false as its last constructor argument.
                        parsed.add(new BudgetItem(
                                item.getInt("id"),
                                pivot.getInt("item_id"),
                                category.getInt("category_id"),
                                item.getDouble("value"),
                                pivot.getString("item_name"),
                                category.getString("category_name"),
                                false
                        ));

                        total += item.getDouble("value");
                    }

                    budget.budgetItems.clear();
                    // Groups are cleared together with the items, so buildCategoryGroups below
                    // starts from an empty group list.
                    budget.categoryGroups.clear();
                    budget.budgetItems.addAll(parsed);

                    budget.totalText.setText(new StringBuilder(
                            "Total Monthly Budget: $")
                            .append(Budget.formatAmount(budget, total)).toString());

                    Budget.buildCategoryGroups(budget);
                }
            }
        } catch (JSONException e) {

            // A malformed item ends the loop here, before either list is changed, so the list,
            // total text and groups keep their current contents.
            e.printStackTrace();
        }
    }
}
