/*
 * Shows a list of announcement texts fetched from the server, inside a screen with a custom
 * toolbar and a navigation drawer on the end side. onCreate fills the toolbar and drawer header
 * from PreferenceStore and binds an adapter to the announcements list. It then calls
 * loadAnnouncements, whose response callback appends each returned text to that same list and
 * notifies the adapter. The drawer's handled entries each map in onNavigationItemSelected to a
 * class ending in Coach, which is started through openScreen. No entry's visibility is changed by
 * stored flags.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.Action;
import app.ui.AnnouncementAdapter;
import app.ui.AnnouncementsClickListener;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.Announcement;
import app.calendar.util.RecyclerItemClickListener;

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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Annouuncements extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public static final int none = 0;
    public AnnouncementAdapter adapter;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Singleton progress dialog, shown when loadAnnouncements starts and dismissed in the
     * request's onFinish.
     */
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    /**
     * The adapter is created from this exact list object, and the response callback appends to it,
     * so it must not be reassigned.
     */
    public List<Announcement> announcements = new ArrayList<>();

    /**
     * The drawer sits at GravityCompat.END; back closes it first when open and otherwise uses the
     * default handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annouuncements);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setCurrentScreen(this, "Announcements", "Announcements");

        // The stored header value is a directory expected to hold header.jpg. A missing file
        // throws FileNotFoundException, an IOException, which is printed, leaving the layout's
        // background in place.
        if(PreferenceStore.getImageHeader(Annouuncements.this) != null && PreferenceStore.getImageHeader(this.getApplicationContext()) != "" ) {
            File f=new File(PreferenceStore.getImageHeader(Annouuncements.this) , "header.jpg");
            // The try-with-resources block covers both decoding and applying the bitmap, and
            // closes the stream when the block exits.
            try (FileInputStream in = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                ConstraintLayout headerView = findViewById(R.id.header);
                headerView.setBackground(new BitmapDrawable(getResources(), b));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zero padding and insets let the custom toolbar views reach the edges.
        toolbar.setPadding(0,0,0,0);

        toolbar.setContentInsetsAbsolute(0,0);

        LinearLayout humburger = toolbar.findViewById(R.id.humberger_button);

        TextView toolbarTitle = toolbar.findViewById(R.id.imageView5);
        toolbarTitle.setText("Announcements");

        // Open drawer from right
        humburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        // All header views below are looked up inside the NavigationView's first header.
        View headerView = navigationView.getHeaderView(0);

        TextView navUsername = (TextView) headerView.findViewById(R.id.name);
        TextView navUserEmail = (TextView) headerView.findViewById(R.id.email);
        TextView mobileNo= (TextView)headerView.findViewById(R.id.version);
        mobileNo.setText(PreferenceStore.getContactNumber(Annouuncements.this));
        navUsername.setText(PreferenceStore.getName(Annouuncements.this));
        navUserEmail.setText(PreferenceStore.getUsername(Annouuncements.this));

        ImageView imageView = headerView.findViewById(R.id.imageView);
        // Reads profile.jpg from the stored image directory in the same way; on failure the avatar
        // keeps its layout image.
        if(PreferenceStore.getImage(Annouuncements.this) != null && PreferenceStore.getImage(this.getApplicationContext()) != "" ) {
            File f=new File(PreferenceStore.getImage(Annouuncements.this) , "profile.jpg");
            try (FileInputStream in = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                imageView.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // The avatar opens ProfileCoach, the same class as the profile drawer entry.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(ProfileCoach.class);
            }
        });

        LinearLayout drawerCloseBtn = headerView.findViewById(R.id.close_button);
        drawerCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // Drawer menu taps are routed to onNavigationItemSelected, while logout uses its own
        // listener.
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutBtn = navigationView.findViewById(R.id.logout);
        logoutBtn.setOnClickListener(new AnnouncementsClickListener(Annouuncements.this));

        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(Annouuncements.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener( this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }
        }));

        // The adapter gets the list before any data arrives, so the screen starts empty until the
        // response is parsed.
        announcements.clear();
        adapter = new AnnouncementAdapter(announcements);
        recyclerView.setAdapter(adapter);

        // Called last because it uses progressBar and adapter at once, and both are assigned
        // above.
        loadAnnouncements();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Any id not listed below leaves cls null; nothing opens, but the drawer still closes.
        Class cls = null;

        if (id == R.id.home_button) {
            cls = DashboardCoach.class;
        } else if (id == R.id.profile) {
            cls = ProfileCoach.class;
        } else if (id == R.id.pdfs) {
            cls = DocumentsCoach.class;
        } else if (id == R.id.change_password) {
            cls = ChangePasswordCoach.class;
        }else if (id == R.id.message_support) {
            cls = SupMessageCoach.class;
        }

        if (cls != null)
            openScreen(cls);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        // Returning true tells NavigationView the selection was handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without action; other items fall to the default handling.
        if(item.getItemId() == R.id.action_settings){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the target activity without finishing this one, so back returns here.
     */
    public final void openScreen(Class cls) {
        Intent intent = new Intent(Annouuncements.this, cls);
        startActivity(intent);
    }

    public final void loadAnnouncements() {
        // The dialog is shown before the request is sent; the Action passed here has an empty
        // execute.
        loadingDialog.showProgress(Annouuncements.this, R.string.loading_announcement_list, true, new Action(){

            @Override
            public void execute() {

            }

        });
        progressBar.setVisibility(View.VISIBLE);
        // The token and the program id as a string are sent; for example, a program id of 43 is
        // sent as "43".
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        String program_year = String.valueOf(PreferenceStore.getProgramId(this));
        params.put("program_year_id", program_year);
        ApiClient.post("https://portal.example/api/coach/get_mass_announcements", params,Annouuncements.this, new ResponseCallback(){

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Items are added only when success is present and true and data exists;
                    // otherwise the list is left unchanged. A success value that is not a boolean
                    // throws JSONException, which is caught below.
                    if (response.has("success") && response.getBoolean("success") && response.has("data")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        int count = jsonArray.length();

                        for (int i = 0; i < count; i++) {
                            JSONObject announcement = jsonArray.getJSONObject(i);
                            // Every element needs announcement_text. A missing one throws, stops
                            // the loop, keeps the items added before it and skips
                            // notifyDataSetChanged. With two valid elements, two rows are appended
                            // and the adapter is notified once.
                            Announcement item = new Announcement(announcement.getString("announcement_text"));
                            announcements.add(item);
                        }

                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Either retry path reruns the full load, showing the indicators again and
                // appending to the current list.
                loadAnnouncements();
            }

            @Override
            public void onRetryAlt() {
                loadAnnouncements();
            }

            @Override
            public void onFinish() {
                // Hides both loading indicators shown at the start of loadAnnouncements.
                progressBar.setVisibility(View.GONE);
                loadingDialog.dismissDialog();
            }

            @Override
            public void onStart() {

            }

        });
    }
}
