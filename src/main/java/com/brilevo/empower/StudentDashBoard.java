/*
 * Shows one app user's dashboard: savings against a goal, hours against a goal, wages earned and
 * budget status. onCreate sets up the toolbar, the drawer header from PreferenceStore, references
 * to the dashboard views, and two info buttons that toggle tooltips. If the intent has extras, it
 * reads the user id and name and calls loadDashboard. loadDashboard posts the stored token, the
 * user id and the program id. It first saves the returned feature flags into PreferenceStore and
 * then fills the views. Whether the hours section is filled and whether the budget views are shown
 * depend on those stored flags, so a flag missing from a response keeps its earlier value.
 * formatAmount turns each number into display text.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.calendar.util.Tooltip;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;
import app.ui.StudentDashBoardClickListener;

import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import me.tankery.lib.circularseekbar.CircularSeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements the navigation listener so drawer menu taps reach onNavigationItemSelected.
 */
public class StudentDashBoard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // toolbar components
    public LinearLayout hamburgerButton;
    public TextView titleView;

    // components
    public CircularSeekBar savingsSeekBar;
    public ImageView budgetStatusIcon;
    public ImageView budgetOnOffButton;
    public ProgressBar hoursProgressBar;
    public ImageView wagesInfoButton;
    public TextView budgetStatusView;


    // text views
    public TextView percentView;
    public TextView savingAmountView;
    public TextView goalAmountView;
    public TextView totalHoursView;
    public TextView goalHoursView;
    public TextView wagesEarnedView;
    public TextView totalSavedView;


    /**
     * Both values come from intent extras in onCreate; appUserId is sent as a header, and userName
     * replaces the toolbar title when present.
     */
    public String appUserId;
    public String userName;

    public FirebaseAnalytics analytics;

    public StudentDashBoard() {

    }

    /**
     * Back closes the END-side drawer if it is open and only otherwise leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_drawer_dashboard);

        // toolbar accessing custom components
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Firebase anlaytics screen

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Student Dashboard", "Student Dashboard");

        // The header background is read from "header.jpg" in the stored directory; if the file
        // cannot be opened, the IOException is caught and the layout keeps its background.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout layout = findViewById(R.id.header);
                Resources resources = getResources();
                // Decoding and setBackground both run inside the try-with-resources, and the
                // stream is closed afterwards either way.
                try (FileInputStream in = new FileInputStream(f)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    layout.setBackground(new BitmapDrawable(resources, bitmap));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Zero padding and insets let the custom toolbar content use the full width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        hamburgerButton = toolbar.findViewById(R.id.humberger_button);
        titleView = toolbar.findViewById(R.id.imageView5);
        // Default title; onCreate replaces it with the "name" extra when one is supplied.
        titleView.setText("Dashboard");

        hamburgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        TextView editAddItemView = toolbar.findViewById(R.id.edit_add);
        TextView saveView = toolbar.findViewById(R.id.save);

        NavigationView drawerNavigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = drawerNavigationView.getHeaderView(0);


        TextView nameView = headerView.findViewById(R.id.name);
        TextView emailView = headerView.findViewById(R.id.email);
        TextView versionView = headerView.findViewById(R.id.version);

        versionView.setText(PreferenceStore.getVersion(this));
        nameView.setText(PreferenceStore.getName(this));
        emailView.setText(PreferenceStore.getUsername(this));

        //Set image

        ImageView imageView = headerView.findViewById(R.id.imageView);
        // The avatar comes from "profile.jpg" in the stored directory, with the same
        // catch-and-continue handling as the header.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    imageView.setImageBitmap(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ProfileCoach.class);
            }
        });

        LinearLayout closeButon = headerView.findViewById(R.id.close_button);
        closeButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        drawerNavigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutButton = drawerNavigationView.findViewById(R.id.logout);

        // Logout is handled by a separate listener object constructed with this activity.
        logoutButton.setOnClickListener(new StudentDashBoardClickListener(this));

        // components
        savingsSeekBar = findViewById(R.id.progressBar1);


        // text views
        percentView = findViewById(R.id.percent);
        savingAmountView = findViewById(R.id.saving_amount);
        goalAmountView = findViewById(R.id.goal_amount);
        totalHoursView = findViewById(R.id.textView8);
        goalHoursView = findViewById(R.id.textView821);
        // Filled from hours_percentage, and only when hours tracking is on.
        hoursProgressBar = findViewById(R.id.progressBar);

        wagesEarnedView = findViewById(R.id.wages_earned1);
        budgetStatusIcon = findViewById(R.id.on_off_logo);
        totalSavedView = findViewById(R.id.total_saved1);

        wagesInfoButton = findViewById(R.id.wages_earned_info);

        budgetStatusView = findViewById(R.id.budget_on_off);
        budgetOnOffButton = findViewById(R.id.on_off);

        // click listeners

        wagesInfoButton.setOnClickListener(new View.OnClickListener() {
            // Each listener owns one tooltip anchored to its button, created once when the
            // listener is constructed rather than on every click.
            Tooltip tooltip = Tooltip.create(wagesInfoButton);
            boolean tooltipShown = false;

            {
                // This instance initializer configures the tooltip once, right after the tooltip
                // field is created.
                tooltip.autoHide(false, 2000L);
                tooltip.tooltipView.setCorner(30);
                tooltip.tooltipView.setPosition(Tooltip.TooltipPosition.TOP);
                tooltip.tooltipView.setText(R.string.wages_message);
            }

            @Override
            public void onClick(View view) {
                // The flag flips on every click, so the first tap shows the tooltip and the next
                // tap dismisses it.
                if (tooltipShown) {
                    tooltip.tooltipView.dismiss();
                    tooltipShown = false;
                } else {
                    tooltip.show();
                    tooltipShown = true;
                }
            }
        });

        budgetOnOffButton.setOnClickListener(new View.OnClickListener() {
            // Same toggle pattern as the wages button, anchored to the budget button and using the
            // budget message.
            Tooltip tooltip = Tooltip.create(budgetOnOffButton);
            boolean tooltipShown = false;

            {
                tooltip.autoHide(false, 2000L);
                tooltip.tooltipView.setCorner(30);
                tooltip.tooltipView.setPosition(Tooltip.TooltipPosition.TOP);
                tooltip.tooltipView.setText(R.string.budget_message);
            }

            @Override
            public void onClick(View View) {
                if (tooltipShown) {
                    tooltip.tooltipView.dismiss();
                    tooltipShown = false;
                } else {
                    tooltip.show();
                    tooltipShown = true;
                }
            }
        });



        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            appUserId = extras.getString("app_user_id");

            if (extras.getString("name") != null) {
                // A "name" extra becomes the toolbar title; without it the title stays
                // "Dashboard".
                userName = extras.getString("name");
                titleView.setText(userName);
            } else {
                titleView.setText("Dashboard");
            }

            // Called only when extras exist; without them no request is sent and the views keep
            // their layout contents.
            loadDashboard();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps drawer menu ids to activities; an unmatched id opens nothing, and the drawer is closed
     * and true returned either way.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.home_button) {
            openActivity(DashboardCoach.class);
        } else if (id == R.id.profile) {
            openActivity(ProfileCoach.class);
        } else if (id == R.id.change_password) {
            openActivity(ChangePasswordCoach.class);
        } else if (id == R.id.register) {
            openActivity(RegisterProgram.class);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Starts the target with an intent that carries no extras.
     */
    public final void openActivity(Class target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
    }

    /**
     * Unlike the checklist screen, no progress dialog is shown, and onFinish does nothing; both
     * retry callbacks resend the whole request.
     */
    public final void loadDashboard() {
        HashMap<String, String> headers = new HashMap<>();

        String token = PreferenceStore.getToken(this);
        int calendarYearId = PreferenceStore.getProgramId(this);

        headers.put("token", token);
        headers.put("app_user_id", appUserId);
        headers.put("program_year_id", String.valueOf(calendarYearId));

        String url = "https://backend.example/api/coach/app_user/dashboard";

        ApiClient.post(url, headers, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject obj) {

                try {
                    if (obj.has("success")) {
                        if (obj.getBoolean("success")) {
                            if (obj.has("data")) {
                                JSONObject data = obj.getJSONObject("data");

                                // Flags from the response are saved to PreferenceStore before use, so
                                // the hours and budget checks below read what this response sent.
                                // When a key is absent, the stored value from an earlier session
                                // is used.
                                if (data.has("appUserGoal")) {
                                    PreferenceStore.setSet(StudentDashBoard.this, data.getBoolean("appUserGoal"));
                                }

                                if (data.has("appUserProgram")) {
                                    JSONObject appUserProgramData = data.getJSONObject("appUserProgram");
                                    // The three flags are saved one at a time, so if
                                    // "hours_tracking_on" is missing, budget_on is already stored
                                    // when the exception skips the rest of the update.
                                    PreferenceStore.setBudgetSet(StudentDashBoard.this, appUserProgramData.getBoolean("budget_on"));
                                    PreferenceStore.setOn(StudentDashBoard.this, appUserProgramData.getBoolean("hours_tracking_on"));
                                    PreferenceStore.setSaveOn(StudentDashBoard.this, appUserProgramData.getBoolean("calculate_savings_on"));
                                }

                                // The same total_savings value fills two views.
                                savingAmountView.setText("$" + formatAmount(data.getDouble("total_savings")));
                                totalSavedView.setText("$" + formatAmount(data.getDouble("total_savings")));

                                double rate = data.getDouble("saving_percentage");
                                // The seek bar takes an int, so the percentage is rounded to the
                                // nearest whole number: 66.6 gives 67, while the text below shows
                                // "66.60%".
                                int progress = (int) Math.round(rate);
                                savingsSeekBar.setProgress(progress);

                                percentView.setText(formatAmount(data.getDouble("saving_percentage")) + "%");
                                goalAmountView.setText("$" + formatAmount(data.getDouble("goal_savings")));

                                boolean hoursOn = PreferenceStore.getOn(StudentDashBoard.this);
                                // When hours tracking is off, this block is skipped: its views
                                // keep their previous contents, and none of its keys need to be
                                // present.
                                if (hoursOn) {
                                    totalHoursView.setText(data.getString("total_hours_formatted"));

                                    rate = data.getDouble("hours_percentage");
                                    // Rounded the same way; Math.round sends halves up, so 42.5
                                    // gives a progress of 43.
                                    progress = (int) Math.round(rate);
                                    hoursProgressBar.setProgress(progress);

                                    goalHoursView.setText(formatAmount(data.getDouble("goal_hours")) + " hrs");

                                    boolean budget_met = data.getBoolean("budget_met");
                                    // budget_met picks between a check icon and a close icon;
                                    // whether the icon is visible is decided separately below.
                                    if (budget_met) {
                                        budgetStatusIcon.setImageResource(R.drawable.checked_new);
                                    } else {
                                        budgetStatusIcon.setImageResource(R.drawable.close_icon);
                                    }

                                    wagesEarnedView.setText("$" + formatAmount(data.getDouble("wages_earned")));
                                }

                            }

                            // Runs whenever success is true, even if "data" was absent, so
                            // visibility then follows the budget flag stored by an earlier
                            // response.
                            int visibility;
                            if (PreferenceStore.getBudgetSet(StudentDashBoard.this)) {
                                visibility = View.VISIBLE;
                            } else {
                                visibility = View.GONE;
                            }

                            budgetOnOffButton.setVisibility(visibility);
                            budgetStatusView.setVisibility(visibility);
                            budgetStatusIcon.setVisibility(visibility);

                        } else {
                            // On success false the server message is shown; if "message" is
                            // missing, getString throws and the catch below swallows it.
                            String message = obj.getString("message");
                            ApiClient.showMessage(message, StudentDashBoard.this);
                        }
                    }
                } catch (Exception e) {
                    // Any missing key or wrong type stops the update midway, and views already set
                    // keep their new values while later ones keep their old ones.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                loadDashboard();
            }

            @Override
            public void onRetryAlt() {
                loadDashboard();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Whole values print without decimals and others with exactly two: 150.0 gives "150", 12.5
     * gives "12.50", and 3.14159 gives "3.14". The long cast truncates, so amount equals tmp only
     * for whole values within long range. Larger values take the decimal branch. DecimalFormat
     * uses the default locale's decimal separator.
     */
    public String formatAmount(double amount) {
        String formattedAmount;

        long tmp = (long) amount;
        if (amount == tmp) {
            // amount is integer
            Log.d("Wow If", "" + amount);

            formattedAmount = String.format("%d", tmp);
        } else {
            // amount is not an integer
            Log.d(" Wow Else", "" + amount);
            DecimalFormat f = new DecimalFormat("0.00");
            formattedAmount = f.format(amount);
        }

        return formattedAmount;
    }
}
