/*
 * Shows the signed-in user's upcoming events in a searchable vertical list, on a screen with a
 * navigation drawer that opens from the END side. onCreate builds the toolbar, the drawer header
 * and the drawer menu from values in PreferenceStore, prepares the RecyclerView, starts loadEvents
 * and wires up the SearchView. loadEvents posts the stored token and program id to the events
 * endpoint. Its success callback keeps only events whose start time has not yet passed, stores
 * them in allEvents and copies them into filteredEvents. The search listener later rebuilds
 * filteredEvents from allEvents, and both paths then call notifyDataSetChanged on the adapter
 * built over filteredEvents.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.ui.Action;
import app.ui.EventListAdapter;
import app.ui.EventsClickListener;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.ArticleRecord;
import app.calendar.util.CalendarHelper;
import app.util.ViewUtils;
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

/**
 * The activity is its own drawer listener, so taps on drawer items arrive at
 * onNavigationItemSelected below.
 */
public class Events  extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    public FirebaseAnalytics analytics;
    public static final int defaultCode = 0;
    /**
     * Holds the events from the latest successful response whose start timestamp was at or after
     * the moment of parsing; search filters from this list, not from the shown one.
     */
    public List<ArticleRecord> allEvents = new ArrayList<>();  // Stores all events
    /**
     * The list handed to the adapter; in this class it is only cleared and refilled, never
     * reassigned, so the adapter keeps working on the same list object.
     */
    public List<ArticleRecord> filteredEvents = new ArrayList<>(); // Stores filtered events
    public EventListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Shown at the start of loadEvents and dismissed from its onFinish callback.
     */
    public ProgressDialogManager progressDialog = ProgressDialogManager.getInstance();

    /**
     * Back first closes the drawer, which opens from the END side; only when the drawer is already
     * closed does it fall through to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        // closing the drawer when the side menu is open
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(GravityCompat.END)==true)
        {
            drawer.closeDrawer(GravityCompat.END);

        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_events_drawer);  // Ensure this layout has a RecyclerView
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(Events.this, "Events", "Events");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The header image is read only when a non-empty directory path is stored; the file inside
        // that directory is always named header.jpg.
        if (PreferenceStore.getImageHeader(Events.this) != null && !PreferenceStore.getImageHeader(getApplicationContext()).equals("")) // header picture
        {
            try {
                File f = new File(PreferenceStore.getImageHeader(Events.this), "header.jpg");
                // try-with-resources closes the stream after decoding; a missing file throws
                // FileNotFoundException, which is an IOException, so the header just keeps its
                // layout background.
                try (FileInputStream fis = new FileInputStream(f)) {
                Bitmap bmp = BitmapFactory.decodeStream(fis);
                Drawable d = new BitmapDrawable(getResources(), bmp);
                ConstraintLayout v = findViewById(R.id.header);
                v.setBackground(d);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clearing the padding and content insets lets the custom toolbar layout reach both edges.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout navigation = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        TextView title = (TextView) toolbar.findViewById(R.id.imageView5);
        // The custom hamburger view opens the drawer from the END side, the same side that
        // onBackPressed and the header close button use.
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);

            }
        });

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView tv = (TextView)headerView.findViewById(R.id.name);
        TextView tv1 = (TextView)headerView.findViewById(R.id.email);
        TextView version = (TextView)headerView.findViewById(R.id.version);
        // The header's version view is filled with the stored contact number, and the email view
        // with the stored username.
        version.setText(PreferenceStore.getContactNumber(Events.this));
        tv.setText(PreferenceStore.getName(Events.this));
        tv1.setText(PreferenceStore.getUsername(Events.this));
        ImageView img = (ImageView)headerView.findViewById((R.id.imageView));
        // Same pattern as the header image, but profile.jpg is loaded into the avatar; on any
        // IOException the avatar keeps its layout image.
        if (PreferenceStore.getImage(Events.this) != null && !PreferenceStore.getImage(getApplicationContext()).equals("")) {
            try {
                File f = new File(PreferenceStore.getImage(Events.this), "profile.jpg");
                try (FileInputStream fis = new FileInputStream(f)) {
                Bitmap bmp = BitmapFactory.decodeStream(fis);
                img.setImageBitmap(bmp);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openActivity(Profile.class);
            }
        });
        LinearLayout navigation1 = (LinearLayout) headerView.findViewById(R.id.close_button);
        navigation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logout = (LinearLayout) navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new EventsClickListener(this));
        Menu menu = navigationView.getMenu();
        // Each feature flag from PreferenceStore shows or hides one drawer item, while getOn below
        // controls hours and savings as a pair. These checks run before the program-id check at
        // the end of onCreate, which can hide core standards and affirmations again.
        if(PreferenceStore.getBudgetSet(Events.this))
        {
            MenuItem item = menu.findItem(R.id.budget);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.budget);
            item.setVisible(false);
        }

        if(PreferenceStore.getSchool(Events.this))
        {
            MenuItem item = menu.findItem(R.id.school);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.school);
            item.setVisible(false);
        }

        if(PreferenceStore.getBank(Events.this))
        {
            MenuItem item = menu.findItem(R.id.bank);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.bank);
            item.setVisible(false);
        }
        if(PreferenceStore.getOn(Events.this))
        {
            ViewUtils.setItemsVisible(menu, R.id.hours, true, R.id.savings, true);
        } else {
            ViewUtils.setItemsVisible(menu, R.id.hours, false, R.id.savings, false);
        }
        if(PreferenceStore.getCoreStandards(Events.this))
        {
            MenuItem item = menu.findItem(R.id.core_standards);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.core_standards);
            item.setVisible(false);
        }
        if(PreferenceStore.getTutorial(Events.this))
        {
            MenuItem item = menu.findItem(R.id.tutorial);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.tutorial);
            item.setVisible(false);
        }
        if(PreferenceStore.getAffirmations(Events.this))
        {
            MenuItem item = menu.findItem(R.id.affirmation);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.affirmation);
            item.setVisible(false);
        }
        if(PreferenceStore.getWagesEarned(Events.this))
        {
            MenuItem item = menu.findItem(R.id.wages);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.wages);
            item.setVisible(false);
        }
        if(PreferenceStore.getGroupMessaging(Events.this))
        {
            MenuItem item = menu.findItem(R.id.group_message);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.group_message);
            item.setVisible(false);
        }
        // The home item keeps its title if any of the three dashboard flags is on; only when all
        // three are off is the title in its action view replaced with "Checklist".
        if ((PreferenceStore.getDashboardOn(Events.this)|| PreferenceStore.getOycOn(Events.this)) || PreferenceStore.getTrainingDashboardOn(Events.this)) {
            // Title stays as it is
        } else {
            // Change menu item title to "Checklist" using ViewUtils
            TextView titleTextView = (TextView) ViewUtils.findActionView(menu, R.id.home_button, R.id.title);
            titleTextView.setText("Checklist");
        }

        title.setText("Events");

        // Initialize RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // A vertical, non-reversed layout, with divider lines added between rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL)); // Add dividers
        ViewUtils.setItemAnimator(recyclerView);

        // Initialize data and adapter
        allEvents.clear();
        filteredEvents.clear();
        // The adapter field is assigned a few lines below, and the success callback calls
        // adapter.notifyDataSetChanged, so that field must already be set when a response is
        // delivered.
        loadEvents(); // Load all events initially


        // Setup SearchView
        SearchView searchView = (SearchView) findViewById(R.id.textView2);
        // Replaces the SearchView's built-in clear icon with the app's own drawable.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.close_search);
        // Filtering runs only on submit; typing only changes the text field until the query
        // becomes empty again.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Filter logic
                filteredEvents.clear();
                // An empty query restores every loaded event.
                if (s.isEmpty()) {
                    // Show all events if the search query is empty
                    filteredEvents.addAll(allEvents);
                } else {
                    // Filter events based on the search query
                    String searchTerm = s.toLowerCase();
                    for (ArticleRecord event : allEvents) {
                        if (event.phone.toLowerCase().contains(searchTerm)) {
                            filteredEvents.add(event);
                        }
                    }
                }
                // Notify the adapter about the changes
                adapter.notifyDataSetChanged();
                // Returning false lets the SearchView also carry out its default submit behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Clearing the text, including with the close button, runs the submit path with an
                // empty query, so the full list comes back without pressing search.
                if (query.isEmpty()) {
                    onQueryTextSubmit(query);
                }
                return false;
            }
        });
        // Setup adapter
        adapter = new EventListAdapter(filteredEvents, Events.this);
        // Moving focus from the SearchView to the list means the search field does not hold focus
        // when the screen opens.
        searchView.clearFocus();
        recyclerView.requestFocus();
        Log.d("Replaced","Replaced");
        // For program ids 15, 20, 35 and 43, core standards and affirmations are hidden whatever
        // their flags say, because this runs after those flags were applied.
        if(PreferenceStore.getProgramId(Events.this) == 15 || PreferenceStore.getProgramId(Events.this) == 20 || PreferenceStore.getProgramId(Events.this) == 35 || PreferenceStore.getProgramId(Events.this) == 43 )
        {
            ViewUtils.setItemsVisible(menu, R.id.core_standards, false, R.id.affirmation, false);

        }
    }

    /**
     * Maps the tapped drawer item to an activity class, starts that activity, then closes the
     * drawer. An id that matches nothing starts no activity but still closes the drawer, and true
     * is returned in every case so the item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> targetActivity = null;

        // Determine the target activity based on the selected menu item ID
        if (id == R.id.home_button) {
            targetActivity = Dashboard.class;
        } else if (id == R.id.profile) {
            targetActivity = Profile.class;
        } else if (id == R.id.budget) {
            targetActivity = Budget.class;
        } else if (id == R.id.school) {
            targetActivity = School.class;
        } else if (id == R.id.bank) {
            targetActivity = Bank.class;
        } else if (id == R.id.hours) {
            // Check if the program has started for hours activity
            if (!CalendarHelper.isDateInPast(PreferenceStore.getStartdate(Events.this))) {
                // Show a message if the date is in the future
                ApiClient.showMessage("This features will be enabled once the program starts.", Events.this);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                return true;
            } else {
                targetActivity = Hours.class;
            }
        } else if (id == R.id.savings) {
            targetActivity = Savings.class;
        } else if (id == R.id.pdfs) {
            targetActivity = Documents.class;
        } else if (id == R.id.contact_us) {
            targetActivity = ContactUs.class;
        } else if (id == R.id.message_support) {
            targetActivity = SupMessage.class;
        } else if (id == R.id.change_password) {
            targetActivity = ChangePassword.class;
        } else if (id == R.id.register) {
            targetActivity = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            targetActivity = Tutorial.class;
        } else if (id == R.id.core_standards) {
            targetActivity = CoreStandards.class;
        } else if (id == R.id.announcement) {
            targetActivity = AnnouncementStudent.class;
        } else if (id == R.id.affirmation) {
            targetActivity = Affirmations.class;
        } else if (id == R.id.wages) {
            targetActivity = WagesEnter.class;
        } else if (id == R.id.group_message) {
            targetActivity = GroupMessage.class;
        } else if (id == R.id.surveys) {
            targetActivity = Surveys.class;
        }

        // Open the selected activity
        if (targetActivity != null) {
            openActivity(targetActivity);
        }

        // Close the navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * The settings action is consumed and does nothing; every other item goes to the default
     * handling.
     */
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
     * Starts the given activity on top of this one without finishing it, so back returns here.
     */
    public final void openActivity (Class<?> pActivity)
    {
        Intent startIntent = new Intent(Events.this, pActivity);
        startActivity(startIntent);
    }

    /**
     * Each call shows the progress dialog and posts one request; both retry callbacks call this
     * method again, which shows the dialog again before posting again.
     */
    public final void loadEvents() {
        progressDialog.showProgress(Events.this, R.string.loading_events, true, new Action() {
            @Override
            public void execute() {}
        });

        HashMap<String, String> params = new HashMap<String, String>();
        // The request sends the stored token and the program year id as its parameters.
        params.put("token", PreferenceStore.getToken(Events.this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(Events.this)));
        String url = "https://portal.example/api/upcoming_events";

        ApiClient.post(url, params, Events.this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // Any response that carries "success" empties both lists, even when it is
                    // false. Only a true success that also has "data" refills the lists and
                    // attaches the adapter.
                    if (result.has("success")) {
                        allEvents.clear();
                        filteredEvents.clear();
                        adapter.notifyDataSetChanged();
                        if (result.getBoolean("success") && result.has("data")) {
                            JSONArray data = result.getJSONArray("data");
                            int limit = data.length();
                            // Current time in whole seconds, cast to int so it can be compared
                            // with event_start_timestamp. An event that starts exactly now is
                            // kept: with now at 1,700,000,000, a start of 1,700,000,000 stays and
                            // a start of 1,699,999,999 is dropped.
                            long timestamp1 = System.currentTimeMillis() / 1000;
                            Log.d("timestamp1", "" + timestamp1);
                            int timestamp = (int) timestamp1;
                            Log.d("timestamp", "" + timestamp);
                            for (int i = 0; i < limit; i++) {
                                // Every field is read with a required getter. If any event lacks a
                                // key, JSONException ends the loop and skips the rest of this
                                // block: events added before it remain in allEvents,
                                // filteredEvents stays empty and the adapter is not attached.
                                JSONObject jsonObject = data.getJSONObject(i);
                                int comparision = jsonObject.getInt("event_start_timestamp");
                                if (comparision >= timestamp) {
                                    ArticleRecord eventRecord = new ArticleRecord(
                                            jsonObject.getString("event_day"),
                                            jsonObject.getString("event_date"),
                                            jsonObject.getString("name"),
                                            jsonObject.getString("description"),
                                            jsonObject.getString("location"),
                                            jsonObject.getString("event_time"),
                                            jsonObject.getInt("program_year_id"),
                                            jsonObject.getInt("id"),
                                            comparision,
                                            jsonObject.getBoolean("is_registered"),
                                            jsonObject.getString("link")
                                    );
                                    allEvents.add(eventRecord);
                                }
                            }
                            // filteredEvents is refilled with every kept event, so any search text
                            // typed before the response arrived is not applied.
                            filteredEvents.addAll(allEvents);
                            adapter.notifyDataSetChanged();
                            // The adapter is attached to the RecyclerView only here, after a
                            // response that carries success true and data has been parsed
                            // completely.
                            recyclerView.setAdapter(adapter);
                            recyclerView.requestFocus();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRetry() {
                // Both retry paths repeat the whole request, reading the token and program id
                // again.
                loadEvents();
            }

            @Override
            public void onRetryAlt() {
                loadEvents();
            }

            @Override
            public void onFinish() {
                // The dialog shown at the start of loadEvents is dismissed here.
                progressDialog.dismissDialog();
            }

            @Override
            public void onStart() {}
        });
    }
}
