/*
 * Shows the list of tutorials that are already due, with a side navigation drawer that opens other
 * screens and a search box that filters the list by title. onCreate builds the drawer from values
 * in PreferenceStore, sets up the list and search box, and calls loadTutorials. loadTutorials
 * posts the token and program id to the server, keeps each item whose schedule time has passed,
 * and then attaches the adapter. The full list lives in tutorials, and filteredTutorials is the
 * list the adapter shows. Search rebuilds filteredTutorials from tutorials and tells the adapter
 * to redraw.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TutorialItem;
import app.calendar.util.CalendarHelper;
import app.ui.Action;
import app.ui.TutorialListAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.TutorialClickListener;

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
 * Tutorial screen activity; it also listens for drawer item taps, so onCreate registers it with
 * the NavigationView.
 */
public class Tutorial extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final int defaultCode = 0;
    public FirebaseAnalytics analytics;
    public RecyclerView recyclerView;
    public TutorialListAdapter adapter;
    /**
     * Every tutorial from the last successful load that is already due; search reads from here and
     * never changes it.
     */
    public List<TutorialItem> tutorials = new ArrayList<>();
    /**
     * The list the adapter shows; it is the same list object passed to TutorialListAdapter, so
     * changes appear only after notifyDataSetChanged.
     */
    public List<TutorialItem> filteredTutorials = new ArrayList<>();
    /**
     * Shared progress dialog manager from getInstance; loadTutorials shows it and the request's
     * onFinish dismisses it.
     */
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();


    /**
     * Back first closes the drawer if it is open on the END side, which is the side the menu
     * button opens; only a second back leaves the screen.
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
        // The drawer layout must be set before any findViewById below, or those lookups find
        // nothing.
        setContentView(R.layout.activity_tutorial_drawer);
        // Firebase analytics initialization
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Tutorial", "Tutorial");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Retrieve and set the background image for the header if available
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                String imagePath = PreferenceStore.getImageHeader(this);
                File img = new File(imagePath, "header.jpg");
                ConstraintLayout header = findViewById(R.id.header);
                Bitmap selectedImageBitmap;
                // try-with-resources closes the stream once decoding ends, before the bitmap is
                // wrapped in a drawable.
                try (FileInputStream in = new FileInputStream(img)) {
                    selectedImageBitmap = BitmapFactory.decodeStream(in);
                }
                BitmapDrawable background = new BitmapDrawable(getResources(), selectedImageBitmap);
                header.setBackground(background);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Adjust toolbar padding and layout
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        LinearLayout humberger_button = toolbar.findViewById(R.id.humberger_button);
        TextView imageView5 = toolbar.findViewById(R.id.imageView5);
        // The menu button opens the drawer from the END side, matching the side that onBackPressed
        // and the close button close.
        humberger_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the navigation drawer when the menu button is clicked
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);

        // Set user information in the header view
        TextView name = header.findViewById(R.id.name);
        TextView ver = header.findViewById(R.id.version);
        TextView email = header.findViewById(R.id.email);
        // The view named ver shows the stored contact number, not a version.
        ver.setText(PreferenceStore.getContactNumber(this));

        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));
        ImageView img = header.findViewById(R.id.imageView);

        // Load and display the user's profile image if available
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                String imagePath = PreferenceStore.getImage(this);
                File img1 = new File(imagePath, "profile.jpg");
                Bitmap selectedImageBitmap;
                try (FileInputStream in = new FileInputStream(img1)) {
                    selectedImageBitmap = BitmapFactory.decodeStream(in);
                }
                img.setImageBitmap(selectedImageBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Set click listener for the profile image
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open the Profile activity when the profile image is clicked
                openActivity(Profile.class);
            }
        });

        // Close the navigation drawer when the close button is clicked
        LinearLayout cancel = header.findViewById(R.id.close_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // Set navigation item click listener and logout button click listener
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);
        // Logout taps are handled by TutorialClickListener, which gets this activity.
        logoutButton.setOnClickListener(new TutorialClickListener(this));

        Menu navigationMenu = navigationView.getMenu();

        // Set visibility of menu items based on user preferences
        if (PreferenceStore.getBudgetSet(this)) {
            navigationMenu.findItem(R.id.budget).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.budget).setVisible(false);
        }

        if (PreferenceStore.getSchool(this)) {
            navigationMenu.findItem(R.id.school).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.school).setVisible(false);
        }

        if (PreferenceStore.getBank(this)) {
            navigationMenu.findItem(R.id.bank).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.bank).setVisible(false);
        }


       // Set hours and savings visibility
        Boolean onnValue = PreferenceStore.getOn(this);
        if (onnValue) {
            ViewUtils.setItemsVisible(navigationMenu, R.id.hours, true, R.id.savings, true);
        } else {
            ViewUtils.setItemsVisible(navigationMenu, R.id.hours, false, R.id.savings, false);
        }

        if (PreferenceStore.getCoreStandards(this)) {
            navigationMenu.findItem(R.id.core_standards).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.core_standards).setVisible(false);
        }

        // Set tutorial menu item visibility
        if (PreferenceStore.getTutorial(this)) {
            navigationMenu.findItem(R.id.tutorial).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.tutorial).setVisible(false);


        }

        if (PreferenceStore.getAffirmations(this)) {
            navigationMenu.findItem(R.id.affirmation).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.affirmation).setVisible(false);
        }

        // Set menu item visibility for wages and group message
        if (PreferenceStore.getWagesEarned(this)) {
            navigationMenu.findItem(R.id.wages).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.wages).setVisible(false);
        }

        if (PreferenceStore.getGroupMessaging(this)) {
            navigationMenu.findItem(R.id.group_message).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.group_message).setVisible(false);
        }

        // The empty branch keeps the home item's default title when any dashboard flag is on; only
        // when all three are off is the title changed to "Checklist".
        if (PreferenceStore.getDashboardOn(this) || PreferenceStore.getOycOn(this) || PreferenceStore.getTrainingDashboardOn(this)) {

        } else {
            ((TextView) ViewUtils.findActionView(navigationMenu, R.id.home_button,R.id.title)).setText("Checklist");
        }
        // imageView5 is a TextView in the toolbar and holds the screen title.
        imageView5.setText("Tutorial");

        // Set up RecyclerView for displaying tutorials
        recyclerView = findViewById(R.id.recyclerview);
        // Vertical and not reversed, so items appear top to bottom in list order.
        LinearLayoutManager nlayoutManager = new LinearLayoutManager(Tutorial.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(nlayoutManager);
        ViewUtils.setItemAnimator(recyclerView); // Configure the RecyclerView

        // Both lists start empty before the load, so the adapter never shows items left over from
        // an earlier state.
        tutorials.clear();
        filteredTutorials.clear();

        // Fetch tutorials from the server and update the RecyclerView
        loadTutorials();

        // The SearchView is named editText; its built-in close button gets a custom icon.
        SearchView editText = findViewById(R.id.textView2);
        ImageView searchCloseIcon = editText.findViewById(R.id.search_close_btn);
        searchCloseIcon.setImageResource(R.drawable.close_search);
        editText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filteredTutorials.clear();

                if (query.isEmpty()) {
                    filteredTutorials.addAll(tutorials);
                } else {
                    String lowercaseQuery = query.toLowerCase();

                    for (TutorialItem tutorial : tutorials) {
                        String title = tutorial.title.toLowerCase();
                        if (title.contains(lowercaseQuery)) {
                            filteredTutorials.add(tutorial);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (query.isEmpty()) {
                    onQueryTextSubmit(query);
                }
                return false;
            }
        });

        // The adapter is built here but not attached to the RecyclerView until the load succeeds
        // in loadTutorials.
        adapter = new TutorialListAdapter(filteredTutorials, Tutorial.this);

        editText.clearFocus(); // Move focus to the RecyclerView
        recyclerView.requestFocus(); // Request focus for the RecyclerView
        Log.d("Replaced", "Replaced");

        // Hide certain menu items based on the program ID
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20||PreferenceStore.getProgramId(this)==35||PreferenceStore.getProgramId(this)==43) {
            ViewUtils.setItemsVisible(navigationMenu, R.id.core_standards, false, R.id.affirmation, false);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation item selection to open corresponding activities
        int id = item.getItemId();
        Class<?> activityClass = null;

        // Determine the activity to open based on navigation item ID
        if (id == R.id.home_button) {
            activityClass = Dashboard.class;
        } else if (id == R.id.profile) {
            activityClass = Profile.class;
        } else if (id == R.id.budget) {
            activityClass = Budget.class;
        } else if (id == R.id.school) {
            activityClass = School.class;
        } else if (id == R.id.bank) {
            activityClass = Bank.class;
        } else if (id == R.id.hours) {
            // Hours opens only once the stored start date is in the past; before that, the user
            // sees a message, the drawer closes, and no activity starts.
            if (!CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                // Display a toast if the program has not started yet
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                return true;
            }
            activityClass = Hours.class;
        } else if (id == R.id.savings) {
            activityClass = Savings.class;
        } else if (id == R.id.pdfs) {
            activityClass = Documents.class;
        } else if (id == R.id.contact_us) {
            activityClass = ContactUs.class;
        } else if (id == R.id.message_support) {
            activityClass = SupMessage.class;
        } else if (id == R.id.change_password) {
            activityClass = ChangePassword.class;
        } else if (id == R.id.register) {
            activityClass = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            // This screen is already the tutorial screen, so its item only closes the drawer.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        } else if (id == R.id.core_standards) {
            activityClass = CoreStandards.class;
        } else if (id == R.id.announcement) {
            activityClass = AnnouncementStudent.class;
        } else if (id == R.id.affirmation) {
            activityClass = Affirmations.class;
        } else if (id == R.id.wages) {
            activityClass = WagesEnter.class;
        } else if (id == R.id.group_message) {
            activityClass = GroupMessage.class;
        } else if (id == R.id.surveys) {
            activityClass = Surveys.class;
        }

        if (activityClass != null) {
            openActivity(activityClass);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle menu item selection
        int id = item.getItemId();

        // The settings item is consumed with no action; every other id goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Starts the given activity with an explicit intent; this activity is not finished, so back
     * returns here.
     */
    public final void openActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }
    /**
     * Shows the loading dialog with an empty callback, then posts the request. On success it
     * rebuilds tutorials and fills filteredTutorials. Both retry callbacks call this method again,
     * which shows the dialog once more before the new request. The dialog is dismissed in
     * onFinish.
     */
    public final void loadTutorials() {
        // Show a loading dialog while fetching tutorials
        loadingDialog.showProgress(this, R.string.loading_tutorials, true, new Action() {
            @Override
            public void execute() {

            }
        });

        // Sending a request to fetch tutorials
        String url = "https://portal.example/api/settings/tutorials";
        // Request parameters are the stored token and the program id sent as a string.
        HashMap<String, String> dieyQuestion = new HashMap<>();
        dieyQuestion.put("token", PreferenceStore.getToken(this));
        dieyQuestion.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post(url, dieyQuestion, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // tutorials is cleared whenever the response has a success key, even when it
                    // is false or has no data. In those cases the adapter is neither notified nor
                    // attached.
                    if (response.has("success")) {
                        tutorials.clear();
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONArray courseList = response.getJSONArray("data");
                                int len = courseList.length();

                                // Get the current timestamp in seconds
                                long timestamp1 = System.currentTimeMillis() / 1000;
                                Log.d("timestamp1", timestamp1 + "");
                                int timestamp = (int) timestamp1;
                                Log.d("timestamp", timestamp + "");

                                for (int i = 0; i < len; i++) {
                                    JSONObject courseObject = courseList.getJSONObject(i);
                                    // Any missing or mistyped field throws JSONException, which
                                    // the catch below prints; the loop stops, and items added
                                    // before it stay in tutorials but never reach
                                    // filteredTutorials.
                                    int schedule_time =courseObject.getInt("schedule_time");
                                    // Check if tutorial schedule time is less than or equal to the current time
                                    if (schedule_time <= timestamp) {
                                        // Create a new TutorialItem object and add it to the list
                                        TutorialItem tutorial = new TutorialItem(
                                                courseObject.getInt("quiz_id"),
                                                courseObject.getInt("program_year_id"),
                                                courseObject.getInt("tutorial_category_id"),
                                                courseObject.getInt("tutorial_id"),
                                                courseObject.getString("tutorial_title"),
                                                courseObject.getString("date_time"),
                                                schedule_time,
                                                courseObject.getString("tutorial_desc"),
                                                courseObject.getBoolean("completed")
                                        );
                                        tutorials.add(tutorial);
                                    }
                                }
                                // Copies the due items into the shown list; tutorials keeps the
                                // full set for later searches.
                                filteredTutorials.addAll(tutorials);
                                adapter.notifyDataSetChanged();
                                // The adapter is attached here, after the list is filled, so this
                                // is the first point the RecyclerView shows tutorials.
                                recyclerView.setAdapter(adapter);
                                recyclerView.requestFocus();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onRetry() {
                // Retrying repeats the whole load, including showing the loading dialog again.
                loadTutorials();
            }

            @Override
            public void onRetryAlt() {
                loadTutorials();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // onFinish is the only place the loading dialog is dismissed.
                loadingDialog.dismissDialog();
            }
        });
    }
}
