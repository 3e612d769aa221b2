/*
 * Shows one user's training dashboard. onCreate wires the toolbar, the end-side drawer filled from
 * PreferenceStore, two tooltip icons and a vertical schedule list. Only when the launching intent
 * has extras does it read the user id and title from them and call loadDashboard. loadDashboard
 * posts the stored token, program id and user id through ApiClient, and its success callback fills
 * the progress, next training, clock button, on-track icon, tooltip text and today's schedule.
 * recordsList is cleared at the start of each load and handed to a new ScheduleAdapter after a
 * successful parse, and both retry callbacks rerun loadDashboard.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StudentTrainingClickListener;
import app.model.ScheduleEntry;
import app.ui.ScheduleAdapter;
import app.ui.PreferenceStore;
import app.calendar.util.Tooltip;
import app.calendar.util.Tooltip.TooltipPosition;
import app.ui.ResponseCallback;

import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentDashBoardTraining extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public LinearLayout menuButton;
    public TextView titleView;

    public String appUserId;
    public String userName;

    public ProgressBar progressBar;

    public TextView totalTrainings;
    public TextView completedTrainings;
    public TextView nextTrainings;

    public FirebaseAnalytics firebaseAnalytics;

    public Button clockinOutButton;

    public RecyclerView recyclerView;
    /**
     * Rows built from "todays_schedule_panel". The list is emptied at the start of every
     * loadDashboard call, so a retry rebuilds the rows instead of adding a second copy.
     */
    public List<ScheduleEntry> recordsList = new ArrayList<>();

    public ScheduleAdapter adapterList;
    public ImageView onTrackImage;
    /**
     * Tooltip text for onTrackImage, replaced by "on_track_text" on each successful load; a tap
     * before the first response shows an empty tooltip.
     */
    public String onTrackTexts = "";
    /**
     * Used for the toolbar padding and insets and as index 0 of the navigation header views.
     */
    public static final int ZERO_VALUE = 0;

    public TextView txtProgress;

    /**
     * Back first closes the end-side drawer if it is open; only when the drawer is already closed
     * does the default back handling finish the screen.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_dash_board_training);

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Student Dashboard", "Student Dashboard");

        // The stored value is a directory; "header.jpg" inside it becomes the header background.
        // Any IOException, including a missing file, is only printed, and the header keeps the
        // background from its layout.
        if (PreferenceStore.getImageHeader(this) != null && (!PreferenceStore.getImageHeader(getApplicationContext()).isEmpty())) {

            try {
                File f=new File(PreferenceStore.getImageHeader(this), "header.jpg");

                ConstraintLayout header = findViewById(R.id.header);
                // try-with-resources closes the stream once decodeStream has read it, whether or
                // not decoding succeeds.
                try (FileInputStream in = new FileInputStream(f)) {
                    header.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
                }
            }

            catch (IOException e)

            {
                e.printStackTrace();
            }
        }

        // Zero padding and zero content insets let the custom toolbar layout reach both edges
        // instead of starting after the default inset.
        toolbar.setPadding(ZERO_VALUE,ZERO_VALUE,ZERO_VALUE,ZERO_VALUE);

        toolbar.setContentInsetsAbsolute(ZERO_VALUE,ZERO_VALUE);

        menuButton =  toolbar.findViewById(R.id.humberger_button);

        titleView = toolbar.findViewById(R.id.imageView5);
        titleView.setText("Dashboard");

        // The drawer sits at Gravity.END, so the menu button, back press, close button and item
        // clicks all use END to open or close it.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.END);
            }
        });

        TextView textView3 = toolbar.findViewById(R.id.edit_add);
        TextView textView35 = toolbar.findViewById(R.id.save);

        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(ZERO_VALUE);
        TextView name = headerView.findViewById(R.id.name);
        TextView email = headerView.findViewById(R.id.email);
        TextView contact = headerView.findViewById(R.id.version);
        contact.setText(PreferenceStore.getContactNumber(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));

        ImageView imageView =  headerView.findViewById(R.id.imageView);

        // Same pattern as the header: "profile.jpg" in the stored directory is decoded into the
        // drawer's avatar, and a failed read leaves the layout's default image.
        if (PreferenceStore.getImage(this) != null && (PreferenceStore.getImage(getApplicationContext()) != "")) {


            try {
                File f=new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                }

            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

        }


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openActivity(ProfileCoach.class);

            }
        });

        LinearLayout closeButton = headerView.findViewById(R.id.close_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });

        // Drawer menu items go to onNavigationItemSelected, while the logout row has its own
        // StudentTrainingClickListener bound to this activity.
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);
        logoutButton.setOnClickListener(new StudentTrainingClickListener(this));

        nextTrainings = findViewById(R.id.next_trianing);
        completedTrainings = findViewById(R.id.three);
        totalTrainings = findViewById(R.id.six);
        clockinOutButton = findViewById(R.id.button2);
        progressBar = findViewById(R.id.progressBar);
        txtProgress = findViewById(R.id.txtProgress);
        TextView progressPercentage = findViewById(R.id.textView12);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Vertical and not reversed, so schedule rows appear top to bottom in response order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        ImageView infoImage = findViewById(R.id.imageView7);
        onTrackImage = findViewById(R.id.imageView8);

        // The tooltip reads onTrackTexts at tap time, so it shows whatever the latest response
        // set. It hides itself after 2000 ms.
        onTrackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tooltip tooltip = Tooltip.create(onTrackImage);
                tooltip.autoHide(true,2000L);

                tooltip.tooltipView.setCorner(30);
                tooltip.tooltipView.setPosition(TooltipPosition.TOP);
                tooltip.tooltipView.setText(onTrackTexts);
                tooltip.show();
            }
        });


        infoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tooltip tooltip = Tooltip.create(infoImage);
                tooltip.autoHide(true,2000L);

                tooltip.tooltipView.setCorner(30);
                tooltip.tooltipView.setPosition(TooltipPosition.TOP);
                tooltip.tooltipView.setText("The following indicates whether you're on schedule to complete your trainings for the program.");
                tooltip.show();
            }
        });

        // With no extras, appUserId stays null and no request is sent. The title falls back to
        // "Dashboard" when the "name" extra is absent.
        Bundle extras = getIntent().getExtras();

        if (extras != null)
        {
            appUserId = extras.getString("app_user_id");
            if (extras.getString("name") != null) {
                userName = extras.getString("name");
                titleView.setText(userName);
            }
            else titleView.setText("Dashboard");

            loadDashboard();
        }

    }

    /**
     * Four menu ids open a screen. Any other id only closes the drawer, and true is still returned
     * so the item counts as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Class activity;

        if (id == R.id.home_button) {
            activity = DashboardCoach.class;
            openActivity(activity);
        }  else if (id == R.id.profile) {
            activity = ProfileCoach.class ;
            openActivity(activity);
        } else if (id == R.id.change_password) {

            activity = ChangePasswordCoach.class ;
            openActivity(activity);

        }else if (id == R.id.register) {
            activity = RegisterProgram.class;
            openActivity(activity);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // The settings item is consumed with no action; every other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the given screen with no extras and does not finish this one, so back returns here.
     */
    public final void openActivity(Class mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

    /**
     * Sends the dashboard request and fills every panel from the reply. It is called from onCreate
     * and again from the retry callbacks.
     */
    public final void loadDashboard() {

        recordsList.clear();

        HashMap<String, String> data = new HashMap<String, String>();

        data.put("token", PreferenceStore.getToken(this));
        // The program id is turned into a string because the request map carries only strings.
        data.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        data.put("app_user_id", appUserId);

        ApiClient.post("https://portal.backend.example/api/coach/training_dashboard", data, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                try {

                    // A reply without "success" is ignored with no message. A false "success"
                    // shows the server's "message" instead of filling any view.
                    if (response.has("success")) {

                        Log.d("Version Dashboard",response.toString());

                        if (response.getBoolean("success")) {

                            if (response.has("training_panel"))
                            {

                                JSONObject trainingPanel = response.getJSONObject("training_panel");

                                // "percentage" is read as text and may end in '%', which the step
                                // below strips before parsing.
                                String percentage = trainingPanel.getString("percentage");
                                int completedTrainingNumber = trainingPanel.getInt("trainings_completed");
                                int totalTrainingNumber =  trainingPanel.getInt("total_no_of_trainings");

                                totalTrainings.setText(totalTrainingNumber + " trainings");
                                completedTrainings.setText(completedTrainingNumber + " trainings");

                                // Drop a trailing percent sign before parsing
                                String percentageValue = percentage != null && percentage.length() > 0
                                        && percentage.charAt(percentage.length() - 1) == '%'
                                        ? percentage.substring(0, percentage.length() - 1) : percentage;
                                // For example, "72.5%" becomes "72.5", rounds to 73 and shows as
                                // "73%" with progress 73. Text that is not a number throws
                                // NumberFormatException, which the outer catch prints, and every
                                // later panel stays unfilled.
                                int percentageNoDecimal = (int) Math.round(Double.parseDouble(percentageValue));
                                txtProgress.setText(percentageNoDecimal + "%");

                                progressBar.setProgress(percentageNoDecimal);
                            }

                            if (response.has("next_training_panel"))
                            {
                                JSONObject nextTrainingpanel = response.getJSONObject("next_training_panel");
                                String trainingname = nextTrainingpanel.getString("course_title");
                                nextTrainings.setText("Next Training: " + trainingname);

                            }

                            if (response.has("clock_inout_panel"))
                            {
                                JSONObject clockinOUtpanel = response.getJSONObject("clock_inout_panel");

                                // A flag of exactly 1 shows the clock-out background; any other
                                // value shows clock-in.
                                if (clockinOUtpanel.getInt("clockinout_flag") ==  1) clockinOutButton.setBackgroundResource(R.drawable.dashboard_clock_out);
                                else  clockinOutButton.setBackgroundResource(R.drawable.dashboard_clock_in);
                            }

                            // "on_track" and "on_track_text" are read without a has() check. If
                            // either is missing, a JSONException jumps to the catch, so the
                            // schedule list is not rebuilt.
                            if (response.getBoolean("on_track"))
                            {
                                onTrackImage.setImageResource(R.drawable.green_checked);
                            }

                            else  onTrackImage.setImageResource(R.drawable.close_icon);

                            onTrackTexts = response.getString("on_track_text");

                            if (response.has("todays_schedule_panel")) {

                                JSONArray todays_schedule_panel = response.getJSONArray("todays_schedule_panel");
                                int len = todays_schedule_panel.length();

                                if (len > 0) {
                                    for (int i = 0; i < len; i++) {
                                        JSONObject scheduleObject = todays_schedule_panel.getJSONObject(i);


                                        String title = scheduleObject.getString("description");
                                        String startTime = scheduleObject.getString("start_time");
                                        String endTime = scheduleObject.getString("end_time");

                                        // Only the hour parts are kept, and the period is the last
                                        // two characters of the end time. For example, "9:00 AM"
                                        // and "11:30 AM" give "9-11 AM:". An end time shorter than
                                        // two characters throws, and the catch ends the parse.
                                        String[] startTimes = startTime.split(":");
                                        String[] endTimes = endTime.split(":");

                                        String timeType = endTime.substring(endTime.length() - 2);

                                        String timeString = startTimes[0] + "-" + endTimes[0] + " " + timeType + ":";

                                        ScheduleEntry record = new ScheduleEntry(timeString, title);
                                        recordsList.add(record);

                                    }
                                }

                            }

                            // A new adapter is set on every successful load, even when the
                            // schedule panel is absent, in which case the list shows no rows.
                            adapterList = new ScheduleAdapter(recordsList, StudentDashBoardTraining.this);
                            recyclerView.setAdapter(adapterList);

                        }

                        else {
                            ApiClient.showMessage(response.getString("message"), StudentDashBoardTraining.this);
                        }

                    }
                } catch (Exception e) {

                    // Any JSON or parse failure is only printed. Views already set before the
                    // failure keep their new values, and the rest keep their old ones.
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
                loadDashboard();
            }

            @Override
            public void onRetryAlt() {
                loadDashboard();
            }

        });
    }
}
