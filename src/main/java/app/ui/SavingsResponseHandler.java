/*
 * Handles the Savings list response. onSuccess parses the data array into SavingsPeriod records in
 * a separate list and swaps them into the screen's periods only after every row has parsed, then
 * sets a new SavingsAdapter. onFinish dismisses the progress dialog, and both retry hooks call
 * loadSavings again.
 */
package app.ui;

import com.brilevo.empower.Savings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.model.SavingsPeriod;

public class SavingsResponseHandler implements ResponseCallback {

    public final Savings savings;

    public SavingsResponseHandler(Savings savings) {
        this.savings = savings;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {
        this.savings.progressDialog.dismissDialog();
    }

    @Override
    public void onRetry() {
        // Both retry paths load the savings list again.
        this.savings.loadSavings();
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Only a success flag that is present and true changes anything; otherwise the shown
            // list and adapter stay as they were.
            if (response.has("success")) {
                if (response.getBoolean("success")) {
                    List<SavingsPeriod> parsed = new ArrayList<>();
                    if (response.has("data")) {
                        JSONArray data = response.getJSONArray("data");
                        int len = data.length();
                        for (int i=0; i<len; i++) {
                            // A missing field throws JSONException and ends the loop before
                            // the shown list is touched, so the old records and adapter stay.
                            JSONObject jsonObject = data.getJSONObject(i);
                            // Each row must carry start_date and end_date as strings and income,
                            // hours, budget and savings as numbers.
                            SavingsPeriod record = new SavingsPeriod(
                                jsonObject.getString("start_date"),
                                jsonObject.getString("end_date"),
                                jsonObject.getDouble("income"),
                                jsonObject.getDouble("hours"),
                                jsonObject.getDouble("budget"),
                                jsonObject.getDouble("savings")
                            );
                            parsed.add(record);
                        }
                        // The same periods list is cleared and refilled, so the screen keeps its
                        // list object, but a new adapter is still set over it.
                        this.savings.periods.clear();
                        this.savings.periods.addAll(parsed);
                        this.savings.dataSource = new SavingsAdapter(this.savings.periods, this.savings);
                        this.savings.recyclerView.setAdapter(this.savings.dataSource);
                    } else {
                        // If success is true but there is no data key, the list is emptied and no
                        // adapter is set.
                        this.savings.periods.clear();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetryAlt() {
        this.savings.loadSavings();
    }
}
