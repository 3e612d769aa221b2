/*
 * Shows one user's attendance, volunteer hours and motivation images. onCreate wires the toolbar,
 * the end-side drawer filled from PreferenceStore, and a horizontal list whose CircleImageAdapter
 * is created once over motivationOptions. Only when the launching intent has extras does it set
 * the title and call loadDashboard. loadDashboard posts the token, user id and program id through
 * ApiClient; on success it sets both progress bars and their labels, using formatNumber for
 * decimal values. It then appends each motivation item to motivationOptions and notifies the
 * adapter. Both retry callbacks rerun loadDashboard.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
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

import app.ui.OptionItem;
import app.ui.CircleImageAdapter;
import app.ui.StudentDashboardMessageListener;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;

import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import app.util.ViewUtils;

public class StudentDashboardOyc extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public LinearLayout menuButton;
    public TextView titleView;

    public RecyclerView recyclerView;
    public ProgressBar attendanceProgress;
    public TextView percentText;


    public ProgressBar volunteerProgress;
    public TextView hoursText;
    public TextView goalHoursText;

    public TextView daysPresentText;
    public TextView totalDaysText;

    public FirebaseAnalytics firebaseAnalytics;

    /**
     * The CircleImageAdapter holds this same list, so loadDashboard appends to it and calls
     * notifyDataSetChanged instead of creating a new adapter. Nothing in this class clears it.
     */
    public List<OptionItem> motivationOptions = new ArrayList<>();

    public CircleImageAdapter adapter;

    public String appUserId;
    public String userName;

    /**
     * Zero used for the toolbar padding and insets and as the index of the first navigation header
     * view.
     */
    public static final int DEFAULT_ARG = 0;


    /**
     * Back first closes the end-side drawer if it is open; only when the drawer is closed does the
     * default back handling run.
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

        setContentView(R.layout.activity_student_dashboard_oyc);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Student DashboardOYC", "Student DashboardOYC");

        // "header.jpg" in the stored directory is decoded by ViewUtils.decodeFile into the header
        // background. Only FileNotFoundException is caught and printed.
        if (PreferenceStore.getImageHeader(this) != null && (PreferenceStore.getImageHeader(getApplicationContext()) != "")) {

            try {
                File f=new File(PreferenceStore.getImageHeader(this), "header.jpg");

                ConstraintLayout header = findViewById(R.id.header);
                header.setBackground(new BitmapDrawable(getResources(), ViewUtils.decodeFile(f)));
            }

            catch (FileNotFoundException e)

            {
                e.printStackTrace();
            }
        }

        // Zero padding and insets let the custom toolbar layout span the full width.
        toolbar.setPadding(DEFAULT_ARG, DEFAULT_ARG, DEFAULT_ARG, DEFAULT_ARG);
        toolbar.setContentInsetsAbsolute(DEFAULT_ARG, DEFAULT_ARG);

        menuButton =  toolbar.findViewById(R.id.humberger_button);
        titleView = toolbar.findViewById(R.id.imageView5);
        titleView.setText("Dashboard");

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
        View headerView = navigationView.getHeaderView(DEFAULT_ARG);

        TextView name = headerView.findViewById(R.id.name);
        TextView email =  headerView.findViewById(R.id.email);
        TextView contact = headerView.findViewById(R.id.version);
        contact.setText(PreferenceStore.getContactNumber(this));

        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));

        ImageView imageView =  headerView.findViewById(R.id.imageView);

        // The drawer avatar comes from "profile.jpg" in the stored image directory; a missing file
        // is printed and the layout image stays.
        if (PreferenceStore.getImage(this) != null && (PreferenceStore.getImage(getApplicationContext()) != ""))
        {


            try {
                File f=new File(PreferenceStore.getImage(this), "profile.jpg");
                imageView.setImageBitmap(ViewUtils.decodeFile(f));

            }
            catch (FileNotFoundException e)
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

        // Menu items route to onNavigationItemSelected, while logout has its own
        // StudentDashboardMessageListener bound to this activity.
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);
        logoutButton.setOnClickListener(new StudentDashboardMessageListener(this));

        attendanceProgress = findViewById(R.id.progressBar1);
        percentText = findViewById(R.id.percent);
        daysPresentText = findViewById(R.id.saving_amount);
        totalDaysText = findViewById(R.id.total_days);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // Horizontal with reverseLayout true, so items are laid out from the end edge and the
        // first motivation item sits at the end side.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is attached before any data arrives, so the list starts empty and fills when
        // the response is parsed.
        adapter = new CircleImageAdapter(motivationOptions, this);
        recyclerView.setAdapter(adapter);

        hoursText = findViewById(R.id.textView8);
        goalHoursText = findViewById(R.id.textView821);
        volunteerProgress = findViewById(R.id.progressBar);

        // Without extras, appUserId stays null and no request is made. The title falls back to
        // "Dashboard" when "name" is absent.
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
     * Six ids open a screen. Other ids just close the drawer, and true is still returned so the
     * click counts as handled.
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
        } else if (id == R.id.pdfs) {
            activity = DocumentsCoach.class ;
            openActivity(activity);
        } else if (id == R.id.change_password) {

            activity = ChangePasswordCoach.class ;
            openActivity(activity);

        } else if(id == R.id.message_support){
            activity = SupMessageCoach.class;
            openActivity(activity);
        } else if(id == R.id.announcement){
            activity = Annouuncements.class ;
            openActivity(activity);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the given screen without extras and keeps this one on the back stack.
     */
    public final void openActivity(Class mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

    public final void loadDashboard() {

        HashMap<String, String> data = new HashMap<String, String>();

        data.put("token", PreferenceStore.getToken(this));
        data.put("app_user_id",appUserId);
        data.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        // The callback parses only when "success" is present and true. A false value shows the
        // server "message", and a reply without the key is ignored.
        ApiClient.post("https://portal.backend.example/api/coach/oyc_dashboard", data, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {

                try {

                    if (response.has("success")) {

                        if (response.getBoolean("success")) {

                            if (response.has("data"))
                            {

                                JSONObject dataObj = response.getJSONObject("data");

                                // The bar gets the rounded value and the label gets formatNumber.
                                // For example, 87.5 sets progress 88 and shows "87.50%", while
                                // 90.0 shows "90%".
                                int percent = (int) Math.round(dataObj.getDouble("attendance_percentage"));
                                attendanceProgress.setProgress(percent);
                                percentText.setText(formatNumber(StudentDashboardOyc.this,dataObj.getDouble("attendance_percentage")) + "%");
                                // For example, 18 present of 20 total reads "18 Days " followed by
                                // "/ 20 Days".
                                daysPresentText.setText(dataObj.getInt("no_of_days_present") + " Days ");
                                totalDaysText.setText("/ " + dataObj.getInt("tot_no_of_days") + " Days");

                                // Volunteer Hours

                                hoursText.setText(dataObj.getString("volunteer_hours_formatted"));
                                // Rounded to the nearest whole number for the bar, so 66.6 sets
                                // progress 67. The key is read exactly as the server sends it.
                                double volunteerPercent = dataObj.getDouble("volunter_hours_percentage");
                                int volunteerPercentAfterRound = (int) Math.round(volunteerPercent);
                                volunteerProgress.setProgress(volunteerPercentAfterRound);
                                // Goal hours use the same formatting: 40.0 shows "40 hrs" and 12.5
                                // shows "12.50 hrs".
                                goalHoursText.setText(formatNumber(StudentDashboardOyc.this, dataObj.getDouble("goal_hours")) + " hrs");

                                // Motivation

                                JSONArray motivation = dataObj.getJSONArray("motivation");
                                // "motivation" must exist inside "data", and each entry needs
                                // image, name, description and id. Any missing key throws, and the
                                // catch leaves items added so far unannounced to the adapter.
                                int len = motivation.length();

                                for (int i=0; i<len;i++) {

                                    JSONObject motivationObj = motivation.getJSONObject(i);

                                    OptionItem motivationItem = new OptionItem(
                                            motivationObj.getString("image"),
                                            motivationObj.getString("name"),
                                            motivationObj.getString("description"),
                                            motivationObj.getInt("id"),
                                            true

                                    );

                                    motivationOptions.add(motivationItem);
                                }
                                // One notify after the loop redraws the whole list once, rather
                                // than once per item.
                                adapter.notifyDataSetChanged();

                            }

                        }
                        else {
                            ApiClient.showMessage(response.getString("message"), StudentDashboardOyc.this);
                        }

                    }
                } catch (Exception e) {

                    // Parse failures are only printed. Labels and bars set before the failure keep
                    // their new values.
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

    /**
     * Whole-number values print with no decimals, and any other value prints with exactly two. For
     * example, 75.0 gives "75", 75.456 gives "75.46" and 3.1 gives "3.10". The test compares d
     * with its truncated long value. Both branches use the default locale, so the decimal
     * separator can differ by device. The first parameter is not read.
     */
    public static String formatNumber(StudentDashboardOyc object, double d) {
        if(d == (long) d)
        {
            Log.d("Wow If",""+d );

            return String.format("%d",(long)d);
        }
        else {

            Log.d(" Wow Else",""+d );
            return new DecimalFormat("0.00").format(d);
        }
    }
}
