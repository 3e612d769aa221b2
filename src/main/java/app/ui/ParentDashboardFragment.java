/*
 * Shows a parent's training progress and attendance per child. onCreateView binds the summary
 * views and gives a ParentAdapter the shared records list. loadDashboard then posts the token and
 * program year id through ApiClient. On success, the response's data fills the progress bar, the
 * percent text and the meeting counts, and appends one ChildAttendance per app_user entry before
 * notifying the adapter. Both retry callbacks call loadDashboard again, which re-reads the
 * parameters from preferences.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ChildAttendance;
import app.network.ApiClient;
import app.util.ViewUtils;

public class ParentDashboardFragment extends Fragment {

    public ProgressBar progressBar;
    public TextView percentText, savingAmountText, totalDaysText;


    public ParentAdapter adapter;
    public TextView bottomText;
    public RecyclerView recyclerView;
    public FirebaseAnalytics analytics;

    public List<ChildAttendance> records = new ArrayList<>();
    /**
     * This blank final is assigned 0 in the static block below.
     */
    public static final int DEFAULT_INDEX;

    public ParentDashboardFragment() {
        // Required empty public constructor
    }

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_parent_dashboard, container, false);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "Student DashboardOYC","Student DashboardOYC");
        progressBar = view.findViewById(R.id.progressBar1);
        percentText = view.findViewById(R.id.percent);
        savingAmountText = view.findViewById(R.id.saving_amount);
        totalDaysText = view.findViewById(R.id.total_days);
        bottomText = view.findViewById(R.id.bottom_text);
        bottomText.setText("Parent Participation");
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayout);
        ViewUtils.setItemAnimator(recyclerView);
        // records is a field that outlives the view, so it is emptied before the new adapter
        // receives it; otherwise rows from an earlier view would remain.
        records.clear();
        adapter = new ParentAdapter(records, getActivity());


        recyclerView.setAdapter(adapter);
        // The request goes out after the adapter is attached, so the success callback can append
        // rows and notify that same adapter.
        loadDashboard();
        return view;
    }

    public final void loadDashboard() {
        final String endpoint = "https://portal.example/api/parent/dashboard";
        HashMap<String, String> params = new HashMap<>();
        String token = PreferenceStore.getToken(getActivity());
        params.put("token", token);
        // The program id is sent as its decimal string form.
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post(endpoint, params, getActivity(), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A response without "success" is ignored. When success is false, the server's
                    // "message" is shown. When success is true but "data" is missing, nothing
                    // changes.
                    if (jsonObject.has("success")) {
                        boolean data = jsonObject.getBoolean("success");
                        if (data) {
                            if (jsonObject.has("data")) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");


                                // The bar gets the percentage rounded to a whole number, while the
                                // text keeps decimals through formatPercentage. For example, 66.5
                                // sets the bar to 67 and the text to "66.50%".
                                int percentage = (int) Math.round(dataObject.getDouble("training_percentage"));
                                progressBar.setProgress(percentage);
                                percentText.setText(formatPercentage(ParentDashboardFragment.this, dataObject.getDouble("training_percentage")) + "%");
                                // Both counts are read as ints. For example, training_completed 4
                                // and goal_trainings 10 display as "4 Meetings" and "/ 10
                                // Meetings".
                                savingAmountText.setText(dataObject.getInt("training_completed") + " Meetings");
                                totalDaysText.setText("/ " + dataObject.getInt("goal_trainings") + " Meetings");
                                // Each app_user entry needs no_of_days_present, tot_no_of_days,
                                // attendance_percentage and name. The other ChildAttendance fields are
                                // filled with "" and zeros.
                                JSONArray listArray = dataObject.getJSONArray("app_user");
                                // loadDashboard never clears records itself; each successful load
                                // appends to whatever the list already holds.
                                for (int j = 0, k = listArray.length(); j < k; j++) {
                                    JSONObject dataObj = listArray.getJSONObject(j);
                                    ChildAttendance record = new ChildAttendance(dataObj.getInt("no_of_days_present"), dataObj.getInt("tot_no_of_days"), "", dataObj.getDouble("attendance_percentage"), 0, 0, dataObj.getString("name"));
                                    records.add(record);
                                }
                                // A single full-data notification covers every row appended in the
                                // loop.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ApiClient.showMessage(jsonObject.getString("message"), getActivity());
                        }
                    }

                } catch (Exception e) {
                    // Any JSON or view error is only printed, and fields set before the failure
                    // keep their new values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onRetry() {
                // onRetry and onRetryAlt both rebuild the request from the current preferences by
                // calling loadDashboard again.
                loadDashboard();
            }

            @Override
            public void onRetryAlt() {
                loadDashboard();
            }
        });
    }

    /**
     * Whole values print with no decimals and all others with exactly two. For example, 75.0 gives
     * "75" and 66.666 gives "66.67".
     */
    public static String formatPercentage(ParentDashboardFragment fragment, double value) {
        String formattedPercentage = null;

        // Casting truncates toward zero, so the equality holds only when value has no fractional
        // part, e.g. 75.0 == 75 but 66.5 != 66.
        long val = (long) value;

        if (value == val) {
            Log.d("Wow If", value + "");
            formattedPercentage = String.format("%d", val);
        } else {
            Log.d(" Wow Else", value + "");
            // DecimalFormat rounds half-even by default and uses the default locale's symbols. So
            // 0.125 gives "0.12", and in some locales the separator is a comma.
            DecimalFormat format = new DecimalFormat("0.00");
            formattedPercentage = format.format(value);
        }

        return formattedPercentage;
    }

}
