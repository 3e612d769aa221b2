/*
 * Shows a parent's list of mass announcements on a screen with a navigation drawer that opens from
 * the end side. onCreate builds the toolbar, the drawer header and a vertical RecyclerView whose
 * adapter is built from the announcements list, then calls loadAnnouncements as its last step.
 * That method posts the stored token and program year id. On a well-formed success it appends each
 * entry's announcement_text to the same list and tells the adapter to redraw, and onFinish hides
 * the progress bar and dismisses the loading dialog. Drawer items and the profile picture open
 * other screens through navigateTo.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.util.RecyclerItemClickListener;
import app.model.Announcement;
import app.network.ApiClient;
import app.ui.AnnouncementAdapter;
import app.ui.AnnouncementsParentClickListener;
import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.util.ViewUtils;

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

public class AnnouuncementsParent extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * loadAnnouncements adds to this list and then calls notifyDataSetChanged on the adapter that
     * onCreate built from it.
     */
    public List<Announcement> announcements;
    public ProgressBar progressBar;
    public RecyclerView announcementsList;
    /**
     * Shown at the start of loadAnnouncements and dismissed in its onFinish callback.
     */
    public ProgressDialogManager loadingDialog;
    public AnnouncementAdapter adapter;
    public FirebaseAnalytics analytics;

    /**
     * Runs before onCreate, so the list and dialog manager exist before any view setup or network
     * callback uses them.
     */
    public AnnouuncementsParent() {
        loadingDialog = ProgressDialogManager.getInstance();
        announcements = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only when the drawer is closed does the activity
        // handle back normally.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_annouuncements_parent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Announcements Parent", "Announcements Parent");
        // The header image is read only when a directory path is stored; header.jpg in that
        // directory is decoded into the header background. A missing or unreadable file raises an
        // IOException (FileNotFoundException is one), which is printed, and the layout keeps its
        // default background.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            File f = null;
            try {
                f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout header = findViewById(R.id.header);
                // try-with-resources closes the stream even when decoding throws.
                try (FileInputStream in = new FileInputStream(f)) {
                    header.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Clearing the padding and the content insets lets the custom toolbar layout fill the full
        // width.
        toolbar.setPadding(0, 0, 0, 0);

        toolbar.setContentInsetsAbsolute(0, 0);

        LinearLayout menuButton = toolbar.findViewById(R.id.humberger_button);
        TextView title = toolbar.findViewById(R.id.imageView5);
        title.setText("Announcements");


        // Opens the drawer from the END side, the same side that onBackPressed and the header
        // close button close.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);

                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Header 0 is the drawer's first header; its text fields are filled with the contact
        // number, name and username read from PreferenceStore.
        View headerView = navigationView.getHeaderView(0);
        TextView nav_user = headerView.findViewById(R.id.name);
        TextView nav_email = headerView.findViewById(R.id.email);
        TextView nav_contact = headerView.findViewById(R.id.version);
        nav_contact.setText(PreferenceStore.getContactNumber(this));
        nav_user.setText(PreferenceStore.getName(this));
        nav_email.setText(PreferenceStore.getUsername(this));
        ImageView imageview = headerView.findViewById(R.id.imageView);
        // Same pattern as the header image: profile.jpg is decoded from the stored directory, and
        // any IOException leaves the image view unchanged.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f1 = new File(PreferenceStore.getImage(this), "profile.jpg");
                Bitmap b;
                try (FileInputStream in = new FileInputStream(f1)) {
                    b = BitmapFactory.decodeStream(in);
                }
                imageview.setImageBitmap(b);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(ProfileParent.class);
            }
        });

        LinearLayout btnclose = headerView.findViewById(R.id.close_button);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);

                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // Menu items go through onNavigationItemSelected, while the logout row gets its own
        // listener, which is given this activity.
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logout = navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new AnnouncementsParentClickListener(this));

        progressBar = findViewById(R.id.progressBar);
        announcementsList = findViewById(R.id.recyclerview);
        LinearLayoutManager verticalManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        announcementsList.setLayoutManager(verticalManager);
        ViewUtils.setItemAnimator(announcementsList);

        announcementsList.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        }));
        // The adapter starts from an empty list, and rows appear only after loadAnnouncements
        // succeeds.
        announcements.clear();
        adapter = new AnnouncementAdapter(announcements);
        announcementsList.setAdapter(adapter);

        // Called last because its callbacks use the adapter, progress bar and dialog set up above.
        loadAnnouncements();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home, profile and change password each start their screen; any other item only closes
        // the drawer. Returning true marks the item as handled.
        if (id == R.id.home_button) {
            navigateTo(DashboardParent.class);
        } else if (id == R.id.profile) {
            navigateTo(ProfileParent.class);
        } else if (id == R.id.change_password) {
            navigateTo(ChangePasswordParent.class);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * The settings action is consumed here, and every other item falls through to the superclass.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts target on top of this activity without finishing it.
     */
    public final void navigateTo(Class target) {
        Intent goTo = new Intent(this, target);
        startActivity(goTo);
    }

    public final void loadAnnouncements() {
        // The passed Action has an empty body.
        loadingDialog.showProgress(this, R.string.loading_announcement_list, true, new Action() {
            @Override
            public void execute() {
            }
        });
        // The params map comes from ViewUtils.createParams with the progress bar and VISIBLE;
        // onFinish later sets that bar to GONE.
        HashMap<String, String> params = ViewUtils.createParams(progressBar, View.VISIBLE);

        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://service.example/api/parent/get_mass_announcements", params, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Rows are added only when success is present and true and data exists; any
                    // other response leaves the list unchanged and shows no message.
                    if (response.has("success")) {
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONArray announcements_list = response.getJSONArray("data");
                                int count = announcements_list.length();

                                for (int index = 0; index < count; index++) {
                                    // A JSONException, for example when the second of three items
                                    // has no announcement_text, ends the loop after the first item
                                    // is added. The exception is only printed, so the list keeps
                                    // that first entry but notifyDataSetChanged is skipped.
                                    JSONObject item = announcements_list.getJSONObject(index);
                                    Announcement record = new Announcement(item.getString("announcement_text"));
                                    // Entries are appended to whatever the list already holds.
                                    announcements.add(record);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException innerException) {
                    innerException.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry paths reissue the whole request, which shows the loading dialog
                // again.
                loadAnnouncements();
            }

            @Override
            public void onRetryAlt() {
                loadAnnouncements();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Runs after the request completes, hiding both the inline progress bar and the
                // dialog.
                progressBar.setVisibility(View.GONE);
                loadingDialog.dismissDialog();
            }
        });
    }
}
