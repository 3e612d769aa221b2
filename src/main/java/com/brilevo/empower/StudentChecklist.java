/*
 * Shows the checklist items of one app user, fetched from the backend, in a vertical list inside a
 * screen with an end-side navigation drawer. onCreate builds the toolbar and the drawer header
 * from values in PreferenceStore. It binds the RecyclerView to an adapter over the activity's own
 * checklistItems list. It then calls loadChecklist, but only when the launching intent carries
 * extras. loadChecklist shows a progress dialog and posts the stored token, the user id and the
 * program id. Its callback clears and refills that same list and then refreshes the adapter. The
 * adapter must exist before the load runs, and the onCreate order ensures this.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ChecklistItem;
import app.ui.Action;
import app.ui.ChecklistAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.StudentChecklistClickListener;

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
import org.json.JSONException;
import org.json.JSONObject;

public class StudentChecklist extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Created empty in the constructor and handed to the adapter by reference; loadChecklist
     * clears and refills this same instance, so assigning a new list here would leave the adapter
     * showing the old one.
     */
    public List<ChecklistItem> checklistItems;
    public RecyclerView recyclerView;

    /**
     * Taken from the "app_user_id" intent extra and sent as a request header; it stays null when
     * the activity starts without extras, and then no load happens.
     */
    public String appUserId;

    // loader
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();

    // toolbar components
    public LinearLayout hamburgerButton;
    public TextView titleView;

    // adapters
    public ChecklistAdapter checklistAdapter;

    // firebase analytics
    public FirebaseAnalytics analytics;

    public StudentChecklist() {
        checklistItems = new ArrayList<>();
    }

    /**
     * The drawer opens from the END side, so Back first closes an open drawer and only leaves the
     * screen when it is already closed.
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
        setContentView(R.layout.activity_student_checklist);

        // toolbar accessing custom components
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Student Dashboard", "Student Dashboard");

        // The stored value is a directory path; "header.jpg" is read from it, and a missing file
        // raises FileNotFoundException, an IOException, so the header keeps its layout background.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout layout = findViewById(R.id.header);
                Resources resources = getResources();
                Bitmap bitmap;
                // try-with-resources closes the stream even if decoding throws, before the bitmap
                // is applied to the layout.
                try (FileInputStream in = new FileInputStream(f)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                layout.setBackground(new BitmapDrawable(resources, bitmap));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Zero padding and insets let the custom toolbar children span the full width instead of
        // starting after the default inset.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        hamburgerButton = toolbar.findViewById(R.id.humberger_button);
        titleView = toolbar.findViewById(R.id.imageView5);
        titleView.setText("Checklist");

        hamburgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        TextView editAddItemView = toolbar.findViewById(R.id.edit_add);
        TextView saveView = toolbar.findViewById(R.id.save);

        // Recycler View ---
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The list is still empty here; rows appear only after the load callback fills it and
        // calls notifyDataSetChanged.
        checklistAdapter = new ChecklistAdapter(checklistItems, this);
        recyclerView.setAdapter(checklistAdapter);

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
        // Same pattern as the header: "profile.jpg" is read from the stored directory, and a read
        // failure leaves the avatar view as laid out.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                Bitmap bitmap;
                try (FileInputStream in = new FileInputStream(f)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                imageView.setImageBitmap(bitmap);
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

        // Logout is handled by a separate listener object that receives this activity.
        logoutButton.setOnClickListener(new StudentChecklistClickListener(this));

        Bundle extras = getIntent().getExtras();

        // With no extras, appUserId stays null, no request is sent, and the list stays empty.
        if (extras != null) {
            appUserId = extras.getString("app_user_id");

            if (extras.getString("name") != null) {
                String userName = extras.getString("name");
            } else {
                titleView.setText("Checklist");
            }

            // Runs after the adapter is assigned, so the callback's notifyDataSetChanged always
            // has an adapter to refresh.
            loadChecklist();
        }

    }


    /**
     * Maps drawer menu ids to activities; an unmatched id opens nothing, but the drawer is still
     * closed and true is returned so the item counts as handled.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; other ids fall through to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the target with a plain intent that has no extras, so screens opened this way receive
     * no app_user_id.
     */
    public final void openActivity(Class target) {
        Intent intent = new Intent(this, target);
        startActivity(intent);
    }

    /**
     * Each call shows the loading dialog, and only onFinish dismisses it; onRetry and onRetryAlt
     * call back into this method, which shows the dialog again and sends a new request.
     */
    public final void loadChecklist() {
        loadingDialog.showProgress(this, R.string.loading_check_list, true, new Action() {
            @Override
            public void execute() {

            }
        });

        HashMap<String, String> headers = new HashMap<>();

        String token = PreferenceStore.getToken(this);
        // The program id is stored as an int and is sent as its decimal string in the
        // "program_year_id" header.
        int calendarYearId = PreferenceStore.getProgramId(this);


        headers.put("token", token);
        headers.put("app_user_id", appUserId);
        headers.put("program_year_id", String.valueOf(calendarYearId));

        String url = "https://backend.example/api/checklistitems_for_coach";

        ApiClient.post(url, headers, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject obj) {

                try {
                    if (obj.has("success")) {
                        // Clearing happens as soon as the "success" key is present, before its
                        // value is checked, so a response with success false also empties the
                        // list.
                        checklistItems.clear();

                        if (obj.getBoolean("success")) {

                            if (obj.has("data")) {

                                JSONArray data = obj.getJSONArray("data");

                                int dataLength = data.length();
                                for (int i = 0; i < dataLength; i++) {
                                    JSONObject cl = data.getJSONObject(i);

                                    // Each element must have checklist_item_id as an int, plus
                                    // name and completed; a missing or mistyped key throws
                                    // JSONException and ends the loop, keeping only the items
                                    // added so far.
                                    ChecklistItem item = new ChecklistItem(
                                            cl.getInt("checklist_item_id"),
                                            cl.getString("name"),
                                            cl.getBoolean("completed"),
                                            ""
                                    );

                                    checklistItems.add(item);
                                }

                                // One full refresh after the loop rather than a per-item
                                // notification, since the whole list was rebuilt.
                                checklistAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the adapter is still refreshed, so partial results appear;
                    // for example, if the third of three items lacks "name", the first two are
                    // shown.
                    checklistAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRetry() {
                loadChecklist();
            }

            @Override
            public void onRetryAlt() {
                loadChecklist();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Dismisses the dialog shown at the start of loadChecklist.
                loadingDialog.dismissDialog();
            }
        });
    }
}
