/*
 * Applies the reply to a goal update to GoalFragment, writing straight into its public fields and
 * views. On success it sets the stored "set" flag if it is still false, asks the Dashboard
 * activity to refresh, and switches the fragment to its read-only goal view. It then loads an
 * optional image, copies the returned goal values into the fragment, renders them and leaves edit
 * mode. Retries call `loadGoal`, which fetches the stored goal rather than re-sending the update,
 * and `onFinish` hides the progress bar.
 */
package app.enrollment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.View;

import app.ui.PreferenceStore;
import app.ui.ResponseCallback;

import com.bumptech.glide.Glide;
import com.brilevo.empower.Dashboard;

import app.network.ApiClient;

import org.json.JSONObject;

public class GoalCallback implements ResponseCallback {
    public final GoalFragment goalFragment;

    @Override
    public void onSuccess(JSONObject response) {
        try {
            if (response.has("success") && response.getBoolean("success")) {
                // Besides reading the "set" flag (default false), this line also assigns the
                // opened preferences to `PreferenceStore.prefs`.
                SharedPreferences preferences = PreferenceStore.prefs = goalFragment.getActivity().getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
                boolean isSet = preferences.getBoolean("set", false);
                if (!isSet) {
                    PreferenceStore.setSet(goalFragment.getActivity(), true);
                }

                // The host activity must be a Dashboard. A ClassCastException here is caught by
                // the broad catch below, and everything after it is skipped.
                Dashboard dashboardActivity = (Dashboard) goalFragment.getActivity();
                dashboardActivity.refreshFragment();

                // `hasGoal` is set to true so that a later Cancel in the fragment returns to the
                // goal view instead of the empty state.
                goalFragment.hasGoal = true;
                goalFragment.showGoalView();

                if (response.has("image")) {
                    Log.d("Inside","Image");
                    Glide.with(goalFragment.getActivity())
                            .asBitmap()
                            .load(response.getString("image"))
                            .into(goalFragment.goalImage);
                }

                if (response.has("data")) {
                    JSONObject goalObject = response.getJSONObject("data");

                    // `getDouble` and `getInt` throw if a key is missing. The catch then skips the
                    // rendering, the message and the reset of edit mode further down.
                    goalFragment.monthlySavings = goalObject.getDouble("monthly_savings");
                    goalFragment.months = goalObject.getInt("number_of_months");

                    goalFragment.purpose = goalObject.getString("purpose");
                    goalFragment.totalGoal = goalObject.getDouble("total_goal");

                    if (goalObject.has("savings_partner_email")){
                        goalFragment.partnerEmail = goalObject.getString("savings_partner_email");

                        goalFragment.partnerEmailEdit.setText(goalFragment.partnerEmail);
                        goalFragment.partnerEmailText.setText(goalFragment.partnerEmail);
                        // Only when the savings-partner feature is on are the label and the
                        // read-only email shown and the editor hidden. Otherwise the visibility
                        // left by `showGoalView` stays.
                        if (PreferenceStore.getSavingsPartner(goalFragment.getActivity())){

                            goalFragment.partnerLabel.setVisibility(View.VISIBLE);
                            goalFragment.partnerEmailText.setVisibility(View.VISIBLE);
                            goalFragment.partnerEmailEdit.setVisibility(View.GONE);

                        }

                    }
                    // `formatAmount` drops the decimals for whole values: 150.0 is shown as "$150"
                    // and 37.5 as "$37.50".
                    goalFragment.amountText.setText("$"+goalFragment.formatAmount(goalFragment.monthlySavings));
                    String monthText = "for <b>"+goalFragment.months+" weeks</b> ";
                    // `Html.fromHtml` turns the `<b>` tags into bold spans around the count and
                    // the purpose.
                    goalFragment.monthsText.setText(Html.fromHtml(monthText));
                    String purposeText = "for <b>"+goalFragment.purpose+"</b> ";
                    goalFragment.educationText.setText(Html.fromHtml(purposeText));


                    goalFragment.dollarsText.setText("$"+goalFragment.formatAmount(goalFragment.totalGoal));

                    ApiClient.showMessage(response.getString("message"), goalFragment.getActivity());

                }

                // This reset sits outside the "data" block, so edit mode ends on any successful
                // reply. `updateButtons` then restores the Edit and hamburger buttons and hides
                // Save.
                goalFragment.editing = false;
                goalFragment.updateButtons();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry() {

        // Both retry paths reload the goal from the server.
        goalFragment.loadGoal();
    }

    @Override
    public void onRetryAlt() {

        goalFragment.loadGoal();
    }

    @Override
    public void onFinish() {
        // Hides the progress bar that was made visible for the request.
        goalFragment.progressBar.setVisibility(View.GONE);

    }

    public GoalCallback(GoalFragment goalFragment) {
        this.goalFragment = goalFragment;
    }

    @Override
    public void onStart() {

    }
}
