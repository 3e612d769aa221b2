/*
 * Builds the savings dashboard. On creation it wires the views, tooltips and explanation arrows,
 * then posts the token and program year to the dashboard endpoint. It writes savings, goal,
 * percentage, wages, hours and budget status from the response into the views. The response also
 * stores the server's app version, which updateBudgetVisibility compares with a fixed app version
 * to offer an update dialog. A separate public loadExplanations request fills a list of HTML
 * explanation strings that the user pages through with the arrows; the 1-based explanationCount
 * and currentIndex are shared by the arrow listeners, updateArrows, showCurrentExplanation and
 * resetExplanations.
 */
package app.enrollment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.ui.Action;
import app.ui.ProgressDialogManager;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;

import app.calendar.util.Tooltip;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.Hours;
import com.brilevo.empower.R;
import me.tankery.lib.circularseekbar.CircularSeekBar;

import app.network.ApiClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavingsDashboardFragment extends Fragment {
    public static final int UNUSED_REQUEST_CODE = 0;
    private TextView percentText,goalAmountText,savingAmountText,hoursText,goalHoursText,wagesEarnedText, totalSavedText;
    private ProgressBar hoursProgressBar;
    private CircularSeekBar circularSeekBar;
    private ImageView leftArrow, rightArrow;
    private ImageView onOffIcon,onOffLogo;
    FirebaseAnalytics analytics;
    /**
     * Copied from the last dashboard response and read only when onOffIcon is tapped, to choose
     * the tooltip text; it stays false until a response arrives.
     */
    private boolean budgetMet;
    private ConstraintLayout messageLayout;
    private ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    private TextView explanationText,budgetStatusText;
    /**
     * HTML strings from the latest explanation response, in server order; cleared by
     * resetExplanations and by every explanation response that carries a success key.
     */
    private List<String> explanations = new ArrayList<>();
    /**
     * Number of loaded explanations, held at 1 when none are loaded so the arrow checks still see
     * a single page.
     */
    private int explanationCount = 1;
    private CardView progressBox;
    /**
     * 1-based page number into explanations; the arrow listeners keep it between 1 and
     * explanationCount, and showCurrentExplanation reads element currentIndex - 1.
     */
    private int currentIndex = 1;
    /**
     * Package-visible so that ScrollDownRunnable can scroll it from outside the fragment.
     */
    ScrollView scrollView;
    ImageView wagesInfoIcon;



    public SavingsDashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "Dashboard", "Dashboard");
        progressBox = view.findViewById(R.id.box);
        circularSeekBar = view.findViewById(R.id.progressBar1);
        percentText = view.findViewById(R.id.percent);
        savingAmountText = view.findViewById(R.id.saving_amount);
        goalAmountText = view.findViewById(R.id.goal_amount);


        hoursText = view.findViewById(R.id.textView8);
        goalHoursText = view.findViewById(R.id.textView821);
        hoursProgressBar = view.findViewById(R.id.progressBar);
        wagesEarnedText = view.findViewById(R.id.wages_earned1);
        onOffIcon = view.findViewById(R.id.on_off_logo);
        totalSavedText = view.findViewById(R.id.total_saved1);
        wagesInfoIcon = view.findViewById(R.id.wages_earned_info);
        budgetStatusText = view.findViewById(R.id.budget_on_off);
        onOffLogo = view.findViewById(R.id.on_off);
          // Each of these two listeners builds its tooltip once and toggles it on taps. The
          // visible flag also lapses once the auto-hide timeout has passed.
          wagesInfoIcon.setOnClickListener(new View.OnClickListener() {
            Tooltip tooltip;
            boolean visible;
            long shownAt;

            {
                tooltip = Tooltip.create(wagesInfoIcon);
                tooltip.autoHide(true, 3000L);
                tooltip.tooltipView.setCorner(30);
                tooltip.tooltipView.setPosition(Tooltip.TooltipPosition.TOP);
                tooltip.tooltipView.setText(R.string.wages_message);
            }

            @Override
            public void onClick(View v) {
                // A second tap within 3000 ms of showing dismisses the tooltip; after that the
                // auto-hide has already removed it, so the tap shows it again. Example: shown at
                // 10000, a tap at 11500 gives 1500 < 3000 and dismisses; a tap at 14000 gives 4000
                // and shows again.
                if (visible && SystemClock.uptimeMillis() - shownAt < 3000L) {
                    tooltip.tooltipView.dismiss();
                    visible = false;
                } else {
                    tooltip.show();
                    shownAt = SystemClock.uptimeMillis();
                    visible = true;
                }
            }
        });

        onOffLogo.setOnClickListener(new View.OnClickListener() {
            Tooltip tooltip;
            boolean visible;
            long shownAt;

            {
                tooltip = Tooltip.create(onOffLogo);
                tooltip.autoHide(true, 2000L);
                tooltip.tooltipView.setCorner(30);
                tooltip.tooltipView.setPosition(Tooltip.TooltipPosition.TOP);
                tooltip.tooltipView.setText(R.string.budget_message);
            }

            @Override
            public void onClick(View v) {
                // Same toggle as the wages tooltip, with a 2000 ms window that matches this
                // tooltip's auto-hide time.
                if (visible && SystemClock.uptimeMillis() - shownAt < 2000L) {
                    tooltip.tooltipView.dismiss();
                    visible = false;
                } else {
                    tooltip.show();
                    shownAt = SystemClock.uptimeMillis();
                    visible = true;
                }
            }
        });
        onOffIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tooltip tooltip;
                // Unlike the two listeners above, this one builds a fresh tooltip on every tap,
                // with text chosen from the budgetMet field last set by loadDashboard.
                if (budgetMet){
                     tooltip = Tooltip.create(onOffIcon);
                     tooltip.autoHide(true, 2000L);
                     tooltip.tooltipView.setCorner(30);
                     tooltip.tooltipView.setPosition(Tooltip.TooltipPosition.TOP);
                     tooltip.tooltipView.setText("On budget.");
                }
                else {
                    tooltip = Tooltip.create(onOffIcon);
                    tooltip.autoHide(true, 2000L);
                    tooltip.tooltipView.setCorner(30);
                    tooltip.tooltipView.setPosition(Tooltip.TooltipPosition.TOP);
                    tooltip.tooltipView.setText("Off budget.");
                }
                tooltip.show();

            }
        });
            scrollView = view.findViewById(R.id.scrollview);
        messageLayout = view.findViewById(R.id.message_layout);
        explanationText = view.findViewById(R.id.first_text);
        leftArrow = view.findViewById(R.id.imageView2);
        rightArrow = view.findViewById(R.id.imageView3);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first page the index stays where it is; otherwise it steps back one page
                // and shows it. updateArrows then restyles both arrows in either case.
                if ((currentIndex)!=1) {
                    currentIndex -=1;
                    showCurrentExplanation();
                }
                else{
                    Log.d("Sorry","Its Zero");
                }
               updateArrows();
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with 3 explanations: taps move the index 1→2→3, and page 3 shows the
                // checked icon. The next tap reaches the else branch, which hides and resets the
                // whole explanation panel.
                if ((currentIndex) != explanationCount) {
                    currentIndex +=1;
                    showCurrentExplanation();
                }
                else{
                    resetExplanations();
                    Log.d("Sorry","Its Full");
                }
                updateArrows();
            }
        });
        // Assigns PreferenceStore's shared prefs field from the "LoginPreferences" file before
        // reading it; hours_progress_bar defaults to false, which hides the hours box.
        PreferenceStore.prefs = getActivity().getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        boolean hoursProgress = PreferenceStore.prefs.getBoolean("hours_progress_bar", false);
        if (hoursProgress) {
            progressBox.setVisibility(View.VISIBLE);
        } else {
            progressBox.setVisibility(View.GONE);
        }
        TextView enterHours = view.findViewById(R.id.enter_hours);
        enterHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Hours.class);
                getActivity().startActivity(intent);
            }
        });

        // Runs on every onCreateView, so each time this view is created the dashboard data is
        // fetched again.
        loadDashboard();
        return view;
    }

    private void updateBudgetVisibility() {
        // The budget icon, its status text and its logo share one visibility, taken from the
        // stored budget-set flag.
        int visibility = PreferenceStore.getBudgetSet(getActivity())? View.VISIBLE : View.GONE;
        onOffIcon.setVisibility(visibility);
        budgetStatusText.setVisibility(visibility);
        onOffLogo.setVisibility(visibility);

        // Both versions are parsed as plain doubles. Example: a server value of "6.4" gives a
        // compare below 0 and shows the dialog, while "6.3" compares equal and shows nothing; a
        // value that is not a single number throws NumberFormatException.
        double appVersion = Double.parseDouble("6.3");
        double serverVersion = Double.parseDouble(PreferenceStore.getVersion(getActivity()));

        if (Double.compare(appVersion, serverVersion) < 0) {
            // App version is less than the server version
            // Show a popup dialog
            Log.d("Empower","Lower Version");
            ApiClient.showMessageDialog("Empower", "Please update your App to the latest " + PreferenceStore.getVersion(getActivity()) + " version from play store.", getActivity(), new UpdateDialogCallback(this));
        }

    }

   /**
    * Public so it can be called to refresh; unlike loadExplanations it shows no progress dialog.
    */
   public void loadDashboard () {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));
        ApiClient.post("https://api.service.example/api/dashboard", params, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success")) {
                        Log.d("Version Dashboard",response.toString());

                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONObject data = response.getJSONObject("data");
                                // Stored before any view is touched, so updateBudgetVisibility
                                // later compares against this response's version.
                                PreferenceStore.setVersion(getActivity(),data.getString("android_app_version"));

                                // The unread count is read from the top level of the response, not
                                // from data; a count of zero leaves the badge unchanged.
                                if (response.has("unread_message_count")) {
                                    int unread = response.getInt("unread_message_count");
                                    if (unread != 0) {
                                        // Needs getActivity() to return a Dashboard. Any other type throws
                                        // ClassCastException, which is caught below.
                                        Dashboard dashboard = (Dashboard) getActivity();
                                        dashboard.setMessageBadge(unread);
                                    }
                                }
                                double totalSavings = data.getDouble("total_savings");
                                // Both savings views show the same total_savings value.
                                savingAmountText.setText("$"+ formatAmount(totalSavings));
                                totalSavedText.setText("$" + formatAmount((data.getDouble("total_savings"))));
                                double savingPercentage = data.getDouble("saving_percentage");
                                // The circular bar takes the percentage rounded to an int, for
                                // example 62.5 becomes 63, while the text keeps the formatted
                                // "62.50%".
                                int savePercentTemp = (int) Math.round(savingPercentage);
                                circularSeekBar.setProgress(savePercentTemp);
                                percentText.setText(formatAmount(savingPercentage)+"%");
                                double goal_savings = data.getDouble("goal_savings");
                                goalAmountText.setText("$"+formatAmount(goal_savings));
                                // Both branches set wages, the budget flag and the budget icon;
                                // only this branch also writes total hours, hours progress and
                                // goal hours.
                                if(PreferenceStore.getOn(getActivity())) {
                                     hoursText.setText(data.getString("total_hours_formatted"));
                                    double hours_perc = data.getDouble("hours_percentage");
                                    int temp = (int) Math.round(hours_perc);
                                    hoursProgressBar.setProgress(temp);
                                    goalHoursText.setText(formatAmount((data.getDouble("goal_hours")))+" hrs");
                                   boolean budgetMet = data.getBoolean("budget_met");

                                  if(budgetMet){
                                        // Set the icon_budget_met
                                     SavingsDashboardFragment.this.budgetMet=true;
                                        onOffIcon.setImageResource(R.drawable.checked_new);
                                    }
                                  else {
                                      SavingsDashboardFragment.this.budgetMet=false;
                                      onOffIcon.setImageResource(R.drawable.close_icon);
                                  }
                                  wagesEarnedText.setText("$"+formatAmount(data.getDouble("wages_earned")));
                                }
                                else{
                                    wagesEarnedText.setText("$"+formatAmount(data.getDouble("wages_earned")));

                                    boolean budgetMet = data.getBoolean("budget_met");
                                    if(budgetMet){
                                        SavingsDashboardFragment.this.budgetMet=true;
                                        // Set the icon_budget_met
                                        onOffIcon.setImageResource(R.drawable.checked_new);
                                    }
                                    else {
                                        SavingsDashboardFragment.this.budgetMet=false;
                                        onOffIcon.setImageResource(R.drawable.close_icon);
                                    }
                                }
                            }

                                // Runs when success is true, whether or not data was present; a
                                // false success shows the server's message instead.
                                updateBudgetVisibility();


                        } else {
                            ApiClient.showMessage(response.getString("message"), getActivity());
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including a missing key or a failed cast, is printed and stops
                    // the remaining view updates; values already written stay on screen.
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onRetry() {
                loadDashboard();
            }
            @Override
            public void onRetryAlt() {
                loadDashboard();
            }
        });
    }
    /**
     * Whole numbers print with no decimals, and other values print with exactly two using
     * DecimalFormat's default half-even rounding and the default locale's separator. Examples:
     * 150.0 gives "150", 12.5 gives "12.50" and 3.456 gives "3.46".
     */
    private String formatAmount(double amount) {
        String formattedAmount;
        if (amount == (long) amount) {
            // Amount is a whole number, so show as integer
            formattedAmount = String.format("%d", (long) amount);
            Log.d("Wow If",amount+"");

        } else {
            Log.d(" Wow Else",amount+"");
            // Amount has decimal places, so show as double with two decimal places
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            formattedAmount = decimalFormat.format(amount);
        }
        return formattedAmount;
    }
    /**
     * Hides the panel and posts a scroll to the top so it runs after layout. Count and index go
     * back to 1 so the next load starts fresh.
     */
    private void resetExplanations() {
        messageLayout.setVisibility(View.GONE);
        scrollView.post(new ScrollToTopRunnable(this));
        explanations.clear();
        explanationCount = 1;
        currentIndex = 1;
    }

    /**
     * Expects currentIndex to be 1. The left arrow is hidden, and the right arrow shows only when
     * there is more than one page. It then shows the page and posts a scroll to the bottom so the
     * newly visible panel comes into view after layout.
     */
    private void showExplanations() {
        leftArrow.setImageResource(R.drawable.left_arrow_blue);
        rightArrow.setImageResource(R.drawable.right_arrow_blue);

        if (explanationCount == 1) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }

        messageLayout.setVisibility(View.VISIBLE);
        showCurrentExplanation();
        scrollView.post(new ScrollDownRunnable(this));

    }
    /**
     * Requests explanations by a fixed tag behind a progress dialog, which onFinish dismisses
     * whatever the outcome.
     */
    public void loadExplanations() {
        loadingDialog.showProgress(getActivity(), R.string.exploring_dashboard, true, new Action() {
            @Override
            public void execute() {
            }
        });
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("tag","explore_dashboard_tag");
        postParams.put("token", PreferenceStore.getToken(getActivity()));
        postParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));
        ApiClient.post("https://api.service.example/api/explanation_by_tag", postParams, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {
            }
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if(response.has("success")) {
                        explanations.clear();
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONArray data = response.getJSONArray("data");
                                // explanationCount follows the array length, and currentIndex
                                // returns to the first item.
                                explanationCount = data.length();
                                currentIndex = 1;
                                for (int i = 0; i < explanationCount; i++) {
                                    JSONObject exp = data.getJSONObject(i);
                                    explanations.add(exp.getString("explanation"));
                                }
                                // An empty data array leaves explanationCount at 0, and
                                // resetExplanations puts it back to 1.
                                if (explanations.isEmpty()) {
                                    resetExplanations();
                                } else {
                                    showExplanations();
                                }
                            }
                        } else {
                            // A false success also resets the panel; a response with no success
                            // key changes nothing.
                            resetExplanations();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinish() {
                loadingDialog.dismissDialog();
            }
            @Override
            public void onRetry() {
                loadExplanations();
            }
            @Override
            public void onRetryAlt() {
                loadExplanations();
            }
        });
    }
    private void showCurrentExplanation() {
        // Renders the entry as HTML; an index outside 1 to the list size throws
        // IndexOutOfBoundsException.
        explanationText.setText(Html.fromHtml(explanations.get(currentIndex - 1)));
    }

    /**
     * Compares currentIndex with explanationCount. A single page hides both arrows, and the first
     * of several pages hides only the left. The last page shows both, with the right arrow swapped
     * to the checked icon because the next right tap closes the panel. Middle pages show both. The
     * images are reset to blue first so a checked icon does not stay after the user leaves the
     * last page.
     */
    private void updateArrows() {
            leftArrow.setImageResource(R.drawable.left_arrow_blue);
            rightArrow.setImageResource(R.drawable.right_arrow_blue);

            if (currentIndex == 1 && currentIndex == explanationCount) {
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
        } else if (currentIndex == 1 && currentIndex < explanationCount) {
            Log.d("Here","here");

            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        } else if (currentIndex == explanationCount) {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
            rightArrow.setImageResource(R.drawable.checked);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.VISIBLE);
        }


        }
}
