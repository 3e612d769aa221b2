/*
 * Shows a savings history that the launching screen passes in as a JSON array string extra; this
 * screen makes no network call. onCreate sets up the toolbar and the end-side drawer in the same
 * way as the other coach screens. It then parses each array entry into a SavingEntry and binds the
 * list to a SavingHistoryAdapter in a reversed vertical layout. Drawer menu taps open one of three
 * other screens through openScreen.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.CoachSavingsClickListener;
import app.ui.PreferenceStore;
import app.ui.SavingHistoryAdapter;
import app.model.SavingEntry;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoachSavings extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static final int DEFAULT_POSITION = 0;

    public SavingHistoryAdapter savingsAdapter;
    public RecyclerView savingsList;

    public String screenTitle;
    /**
     * Raw "data" extra, parsed once in onCreate; the parsed entries live in savings.
     */
    public String savingsJson;

    /**
     * Filled only during onCreate and handed to the adapter together with this activity.
     */
    public List<SavingEntry> savings = new ArrayList<>();
    public FirebaseAnalytics analytics;

    @Override
    public void onBackPressed() {
        // Closes the END drawer first; with it closed, the press goes to the
        // OnBackPressedDispatcher.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_savings);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Coach Savings", "Coach Savings");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Uses the stored header directory as in the other screens. The finally block closes the
        // stream whether or not decoding succeeds, and an IOException, including a missing file,
        // is only printed.
        if(PreferenceStore.getImageHeader(this)!=null && !PreferenceStore.getImageHeader(getApplicationContext()).equals("")){
            try {
                File mypath=new File(PreferenceStore.getImageHeader(this),"header.jpg");
                ConstraintLayout drawman= findViewById(R.id.header);
                FileInputStream headerStream = new FileInputStream(mypath);
                try {
                    drawman.setBackground(new BitmapDrawable(getResources(),BitmapFactory.decodeStream(headerStream)));
                } finally {
                    headerStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout menuButton = toolbar.findViewById(R.id.humberger_button);
        TextView titleView = toolbar.findViewById(R.id.imageView5);
        // Default title; overwritten with the "name" extra when extras exist.
        titleView.setText("Savings");

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        View hView = navigationView.getHeaderView(0);
        TextView name_cons = hView.findViewById(R.id.name);
        TextView email_cons = hView.findViewById(R.id.email);
        TextView version_cons = hView.findViewById(R.id.version);
        version_cons.setText(PreferenceStore.getVersion(this));
        name_cons.setText(PreferenceStore.getName(this));
        email_cons.setText(PreferenceStore.getUsername(this));
        ImageView imageView = hView.findViewById(R.id.imageView);
        // Drawer profile picture from profile.jpg in the stored image directory, closed in
        // finally, with empty paths skipped.
        if(PreferenceStore.getImage(this)!=null && !PreferenceStore.getImage(getApplicationContext()).equals("")){
            try {
                File mypath=new File(PreferenceStore.getImage(this),"profile.jpg");
                FileInputStream profileStream = new FileInputStream(mypath);
                try {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(profileStream));
                } finally {
                    profileStream.close();
                }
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

        LinearLayout close_button = hView.findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logOut = navigationView.findViewById(R.id.logout);
        // The logout row uses its own listener built with this activity instead of the navigation
        // menu callback.
        logOut.setOnClickListener(new CoachSavingsClickListener(this));

        savingsList = findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        savingsList.setLayoutManager(layoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        savingsList.setItemAnimator(itemAnimator);
        // With reverse layout, adapter position 0 is drawn at the bottom and later entries stack
        // above it, so the last JSON entry appears at the top.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Both the title and the JSON come from the same extras; if "name" is absent, the
            // title is set to null.
            screenTitle = extras.getString("name");
            savingsJson = extras.getString("data");
            titleView.setText(screenTitle);
            try {
                // Parses entries in array order: for a 2-entry array, the first entry becomes
                // position 0, drawn at the bottom by the reversed layout.
                JSONArray savingsArray = new JSONArray(savingsJson);
                for (int i = 0, l = savingsArray.length(); i < l; ++i) {
                    JSONObject purchase = savingsArray.getJSONObject(i);
                    // Each entry needs a string saving_entered_utc and int saving_amount and id; a
                    // missing or non-int value throws JSONException.
                    savings.add(new SavingEntry(purchase.getString("saving_entered_utc"),
                            purchase.getInt("saving_amount"), purchase.getInt("id")));
                }
                // The adapter is attached only after every entry parses, so one bad entry leaves
                // the list without an adapter.
                savingsAdapter = new SavingHistoryAdapter(savings, this);
                savingsList.setAdapter(savingsAdapter);
            } catch (JSONException e) {
                // The parse error is printed and the screen stays open with the title already set.
                e.printStackTrace();
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // Settings is consumed with no action; other items go to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Class activityClass = null;
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Three ids open screens; any other id only closes the drawer, and true is still returned.
        if (id == R.id.home_button) {
            activityClass = DashboardCoach.class;
            openScreen(activityClass);
        } else if (id == R.id.profile) {
            activityClass = ProfileCoach.class;
            openScreen(activityClass);
        } else if (id == R.id.change_password) {
            activityClass = ChangePasswordCoach.class;
            openScreen(activityClass);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }


    public final void openScreen(Class activityClass) {
        // Starts the target without finishing this screen, so back returns to the savings list.
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);

    }
}
