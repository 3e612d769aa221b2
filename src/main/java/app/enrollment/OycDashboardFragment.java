/*
 * Fills a student dashboard from one server request made when the view is created. loadDashboard
 * posts the token and program year id. On success it sets the attendance bar and percent, the days
 * present and total, the volunteer hours with their bar and goal, and a horizontal list of
 * motivation images. It also sets an unread count on the host Dashboard when that count is not
 * zero. formatNumber prints whole values without decimals and other values with two. A failed
 * response shows its message, and any exception while reading the response is only printed, so
 * views set before it keep their new values.
 */
package app.enrollment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CircleImageAdapter;
import app.ui.OptionItem;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;

import app.network.ApiClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OycDashboardFragment extends Fragment {

    private TextView savingAmountText;
    private TextView totalDaysText;
    private TextView percentText;
    private ProgressBar progressBar;
    private TextView acIndicatorText;
    private ProgressBar volunteerProgressBar;
    private RecyclerView motivationList;
    private CircleImageAdapter motivationAdapter;
    private List<OptionItem> motivations = new ArrayList<>();
    private TextView volunteerHoursText;
    private TextView goalHoursText;
    private CardView attendanceCard;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard_oyc, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Student DashboardOYC", "Student DashboardOYC");


        progressBar = view.findViewById(R.id.progressBar1);
        attendanceCard=view.findViewById(R.id.box);

        // For the two program ids tested here the attendance card is made INVISIBLE, which keeps
        // its space in the layout instead of collapsing it.
        if (PreferenceStore.getProgramId(getActivity())==35 || PreferenceStore.getProgramId(getActivity())==43){
            attendanceCard.setVisibility(View.INVISIBLE);
        }
        percentText = view.findViewById(R.id.percent);
        savingAmountText = (TextView) view.findViewById(R.id.saving_amount);
        totalDaysText = (TextView) view.findViewById(R.id.total_days);
        motivationList = (RecyclerView) view.findViewById(R.id.recyclerview);
        acIndicatorText = view.findViewById(R.id.your_aci);



        // The list is horizontal with reverseLayout set to true, so the first motivation sits at
        // the end of the row and later ones toward the start.
        motivationList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, true));
        motivationList.setItemAnimator(new DefaultItemAnimator());



        motivationAdapter = new CircleImageAdapter(motivations, getActivity());
        motivationList.setAdapter(motivationAdapter);

        volunteerHoursText = (TextView) view.findViewById(R.id.textView8);
        goalHoursText = (TextView) view.findViewById(R.id.textView821);
        volunteerProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // The request starts at once and the views are filled when the response arrives. No
        // progress dialog is shown for this request.
        loadDashboard();

        return view;
    }

    private void loadDashboard() {

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("program_year_id",String.valueOf(PreferenceStore.getProgramId(getActivity())));
        ApiClient.post("https://portal.example/api/oyc_dashboard", params, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRetry() {
                // Retries call loadDashboard again with a freshly read token and program id.
                loadDashboard();
            }

            @Override
            public void onRetryAlt() {
                loadDashboard();
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.has("success")) {
                        boolean success = result.getBoolean("success");

                        if (success) {
                            if (result.has("unread_message_count")) {
                                int messageCount = result.getInt("unread_message_count");
                                // A zero count leaves the badge untouched. The cast requires the
                                // host activity to be a Dashboard.
                                if (messageCount != 0) {
                                    ((Dashboard) getActivity()).setMessageBadge(messageCount);
                                }
                            }

                            if (result.has("data")) {
                                JSONObject dataObject = result.getJSONObject("data");
                                int percentageInt=0;

                                double percentageDouble = dataObject.getDouble("attendance_percentage");
                                // The bar gets the rounded value while the label keeps decimals:
                                // 66.6 gives progress 67 and the text "66.60%", and 80.0 gives 80
                                // and "80%".
                                percentageInt = (int) Math.round(percentageDouble);
                                progressBar.setProgress(percentageInt);
                                percentText.setText(formatNumber(dataObject.getDouble("attendance_percentage"))+"%");
                                savingAmountText.setText(dataObject.getInt("no_of_days_present")+" Days " );
                                totalDaysText.setText("/ "+dataObject.getInt("tot_no_of_days")+" Days");
                                volunteerHoursText.setText(dataObject.getString("volunteer_hours_formatted"));
                                // The volunteer bar uses the same rounding, and the key is read
                                // exactly as spelled here.
                                double progress=dataObject.getDouble("volunter_hours_percentage");
                                int  progressround=(int)Math.round(progress);
                                volunteerProgressBar.setProgress(progressround);
                                goalHoursText.setText(formatNumber(dataObject.getDouble("goal_hours"))+" hrs");

                                // The motivation array is required: getJSONArray throws if it is
                                // absent, after the fields above have already been set.
                                JSONArray motivationsArray = dataObject.getJSONArray("motivation");
                                int motivationsLength = motivationsArray.length();
                                // Cleared before refilling because the adapter holds this same
                                // list.
                                motivations.clear();
                                for (int i = 0; i < motivationsLength; i++) {
                                    final JSONObject motivationObject = motivationsArray.getJSONObject(i);
                                    motivations.add(new OptionItem(
                                            motivationObject.getString("image")
                                            ,motivationObject.getString("name")
                                            ,motivationObject.getString("description")
                                            ,motivationObject.getInt("id"),true));
                                }
                                motivationAdapter.notifyDataSetChanged();

                                // The indicator is only ever made visible here, so an empty list
                                // in a later response does not hide it again.
                                if(motivationsLength>0){
                                    acIndicatorText.setVisibility(View.VISIBLE);
                                }


                            }

                        } else {
                            // getString throws if message is missing. The exception is caught
                            // below, so nothing is shown in that case.
                            String message = result.getString("message");
                            ApiClient.showMessage(message, getActivity());
                        }
                    }
                } catch (Exception e) {
                    // Catches every exception, including a failed cast of the host activity, and
                    // only prints it.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }
    /**
     * d == (long) d compares the value with its truncation to detect a value with no fraction.
     * Whole values print with no decimals and others with exactly two, formatted by DecimalFormat
     * with the default locale's symbols: 40.0 gives "40" and 2.5 gives "2.50".
     */
    public static String formatNumber(double d)
    {
        String str="";
        if(d == (long) d) {
            Log.d("Wow If",""+d);
            str=String.format("%d", (long) d);
        }else {
            Log.d(" Wow Else",""+d);
            DecimalFormat df = new DecimalFormat("0.00");
           str  =  df.format(d);
        }

        return str;
    }
}
