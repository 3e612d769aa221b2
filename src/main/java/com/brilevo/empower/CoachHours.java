/*
 * Shows a coach the hours entries of one app user and lets one entry's approval state be sent to
 * the server. onCreate sets up the toolbar, the end-edge navigation drawer and its header from
 * values in PreferenceStore, then parses the JSON array passed in the intent's "data" extra into
 * the hours list that backs the RecyclerView adapter. The static submitApproval reads the shared
 * public fields selectedIndex and approvalStatus, so both must be set before it is called. It
 * posts them with the stored token and program id to the approval endpoint, and the response goes
 * to a CoachHoursResponseHandler built around this activity.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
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

import app.model.HoursEntry;
import app.network.ApiClient;
import app.ui.CoachHoursClickListener;
import app.ui.CoachHoursNoOpAction;
import app.ui.CoachHoursResponseHandler;
import app.ui.CoachHoursAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;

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
import org.json.JSONException;
import org.json.JSONObject;

public class CoachHours extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Index passed to getHeaderView, so the drawer's first header view is the one that gets filled
     * in.
     */
    public static final int DEFAULT_POSITION = 0;
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    public String appUserId, userName, hoursJson;
    /**
     * Filled once in onCreate from the intent extras, and indexed by selectedIndex in
     * submitApproval.
     */
    public List<HoursEntry> hours = new ArrayList<>();
    public CoachHoursAdapter hoursAdapter;
    /**
     * Neither is set in this class: selectedIndex must be a valid index into hours and
     * approvalStatus must hold the state to send before submitApproval runs.
     */
    public int selectedIndex, approvalStatus;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Sends the approval state of the selected hours entry.
     *
     * @param activity Activity that holds the selected entry.
     */
    public static void submitApproval(final CoachHours activity) {
        // The progress bar and the dialog are both shown before the request starts, and this
        // method does not hide either one.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.loadingDialog.showProgress(activity, R.string.updating_hours,
                true, new CoachHoursNoOpAction(activity));

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(activity));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(activity)));
        params.put("app_user_id", activity.appUserId);
        // selectedIndex must lie in 0..hours.size()-1. With three entries, index 3 throws
        // IndexOutOfBoundsException before any request is made.
        params.put("id", String.valueOf(activity.hours.get(activity.selectedIndex).id));
        // The int is sent as its decimal text, so an approvalStatus of 1 is posted as "1".
        params.put("approved", String.valueOf(activity.approvalStatus));

        ApiClient.post("https://hub.example/api/coach/app_user/hours/approved", params, activity, new CoachHoursResponseHandler(activity));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open end-edge drawer first, and only leaves the screen when the drawer is
        // already closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END))
            drawer.closeDrawer(Gravity.END);
        else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_hours);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Coach Hours", "Coach Hours");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The header background is replaced only when a header image directory is stored. The file
        // is expected to be named header.jpg inside that directory.
        if (PreferenceStore.getImageHeader(CoachHours.this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImageHeader(CoachHours.this), "header.jpg");
                Bitmap b;
                // try-with-resources closes the stream even when decoding fails. If the file is
                // missing, FileNotFoundException (an IOException) skips the background change.
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }

                ConstraintLayout img = (ConstraintLayout) findViewById(R.id.header);
                img.setBackground(new BitmapDrawable(getResources(), b));


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Removing the padding and content insets lets the custom toolbar layout span the full
        // width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        LinearLayout hum_button = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        TextView name = (TextView) toolbar.findViewById(R.id.imageView5);
        name.setText("Hours");
        hum_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.END);

            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(DEFAULT_POSITION);
        TextView nav_name = (TextView) headerView.findViewById(R.id.name);
        TextView nav_email = (TextView) headerView.findViewById(R.id.email);
        TextView nav_version = (TextView) headerView.findViewById(R.id.version);

        ImageView imageView = headerView.findViewById(R.id.imageView);


        LinearLayout close_button = headerView.findViewById(R.id.close_button);
        // The view named version is given the stored contact number, while name and email get the
        // stored name and username.
        nav_version.setText(PreferenceStore.getContactNumber(CoachHours.this));
        nav_name.setText(PreferenceStore.getName(CoachHours.this));
        nav_email.setText(PreferenceStore.getUsername(CoachHours.this));
        // Same pattern as the header image: the profile picture is read from profile.jpg in the
        // stored directory, and the default image stays if reading fails.
        if (PreferenceStore.getImage(CoachHours.this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImage(CoachHours.this), "profile.jpg");

                Bitmap b;
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                imageView.setImageBitmap(b);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openScreen(ProfileCoach.class);
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);
        logoutButton.setOnClickListener(new CoachHoursClickListener(this));

        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerview);

        // Vertical, not reversed, so the entries appear top to bottom in the same order as the
        // JSON array.
        LinearLayoutManager manager = new LinearLayoutManager(CoachHours.this, LinearLayoutManager.VERTICAL, false);


        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appUserId = extras.getString("app_user_id");
            userName = extras.getString("name");
            hoursJson = extras.getString("data");

            name.setText(userName);
            JSONArray data;
            try {
                data = new JSONArray(hoursJson);

                int totalCount = data.length();

                // Each object must hold start_time_date, end_time_date, approved and id. For
                // example, if the third of five objects lacks "approved", hours keeps the first
                // two entries but nothing is shown.
                for (int i = 0; i < totalCount; i++) {
                    JSONObject oneObject = data.getJSONObject(i);
                    hours.add(new HoursEntry(
                            oneObject.getString("start_time_date"),
                            oneObject.getString("end_time_date"),
                            oneObject.getInt("approved"),
                            oneObject.getInt("id"), false
                    ));
                }

                hoursAdapter = new CoachHoursAdapter(hours, CoachHours.this);
                recyclerView.setAdapter(hoursAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Only these four ids open a screen. Any other item just closes the drawer, and true is
        // returned either way so the item counts as handled.
        if (id == R.id.home_button) {
            openScreen(DashboardCoach.class);
        } else if (id == R.id.profile) {
            openScreen(ProfileCoach.class);
        } else if (id == R.id.change_password) {
            openScreen(ChangePasswordCoach.class);
        } else if (id == R.id.register) {
            openScreen(RegisterProgram.class);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action, and every other item goes to the default
        // handling.
        return item.getItemId() == R.id.action_settings || super.onOptionsItemSelected(item);

    }

    /**
     * Handles opening of a new screen
     *
     * @param classPath Screen that you want to open.
     */
    public final void openScreen(Class classPath) {
        // The new screen is started on top of this one without finishing it, so Back returns here.
        startActivity(new Intent(CoachHours.this, classPath));
    }

}
