/*
 * Shows the user's surveys in a searchable vertical list inside a screen with a navigation drawer
 * that opens from the end edge. onCreate fills the drawer header and chooses which menu entries
 * show from flags in PreferenceStore, then starts loadSurveys. loadSurveys posts the stored token
 * and program year id, and a successful reply rebuilds surveys and appends it to filteredSurveys.
 * The adapter only ever sees filteredSurveys, which the search listener rebuilds from surveys.
 * Drawer picks and the profile icon go through openScreen, which starts another activity by class.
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

import app.model.Survey;
import app.calendar.util.CalendarHelper;
import app.ui.Action;
import app.ui.SurveyAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.SurveysClickListener;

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

import app.util.ViewUtils;
import app.network.ApiClient;

public class Surveys extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static final int ZERO = 0;
    public FirebaseAnalytics analytics;

    /**
     * Full list from the last successful load. Search reads it but never changes it, so clearing a
     * query can restore every entry.
     */
    public List<Survey> surveys = new ArrayList<>();
    /**
     * The list handed to the adapter. Search rebuilds it, and each successful load appends to it,
     * so the adapter must be notified after either change.
     */
    public List<Survey> filteredSurveys = new ArrayList<>();
    public RecyclerView recyclerView;
    public SurveyAdapter adapter;
    /**
     * Shared progress dialog. It is shown at the start of loadSurveys and dismissed in the request
     * callback's onFinish.
     */
    public ProgressDialogManager progressHelper = ProgressDialogManager.getInstance();
    @Override
    public void onBackPressed() {
        // Back first closes the drawer if it is open at the end edge. Only when the drawer is
        // already closed does the activity take the usual back action.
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
        setContentView(R.layout.activity_survey_drawer);


        analytics = FirebaseAnalytics.getInstance(this);
        // Reports this activity to Firebase Analytics under the screen name and class label
        // "Surveys".
        analytics.setCurrentScreen(this,"Surveys","Surveys");
        Toolbar toolbar = findViewById(R.id.toolbar);

         setSupportActionBar(toolbar);

        // The header background comes from header.jpg inside the directory path stored in
        // preferences. A missing or unreadable file is only logged, and the header keeps its
        // layout background.
        if(PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            File f = null;
            try {
                f = new File(PreferenceStore.getImageHeader(this), "header.jpg");


                ConstraintLayout i = findViewById(R.id.header);
                Bitmap bitmap;
                // Try-with-resources closes the stream even when decoding throws, so a failed read
                // leaves no open file.
                try (FileInputStream in = new FileInputStream(f)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                i.setBackground(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zero padding and zero content insets let the custom toolbar layout start at the very
        // edge instead of after the default inset.
        toolbar.setPadding(0, 0, 0, 0);

        toolbar.setContentInsetsAbsolute(0, 0);


        // The hamburger opens the drawer from the END edge, the same edge that onBackPressed and
        // the close button check and close.
        LinearLayout hButton = toolbar.findViewById(R.id.humberger_button);

        TextView title = toolbar.findViewById(R.id.imageView5);


        hButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);

            }
        });

        final NavigationView n = findViewById(R.id.nav_view);

        // Set behavior of Navigation drawer
        final View header = n.getHeaderView(0); // 0-index header

        // Set text fields in drawer
        final TextView nameText = (TextView) header.findViewById(R.id.name);
        final TextView emailText = (TextView) header.findViewById(R.id.email);
        final TextView versionText = (TextView) header.findViewById(R.id.version);

        // The view with id version is filled with the stored contact number, not an app version.
        versionText.setText(PreferenceStore.getContactNumber(this));
        nameText.setText(PreferenceStore.getName(this));
        emailText.setText(PreferenceStore.getUsername(this));

        // Clicking the profile picture opens the profile screen.
        final ImageView profileIcon = (ImageView)header.findViewById(R.id.imageView);

        // The drawer's profile picture is loaded from profile.jpg in the stored image path. On an
        // IOException the error is only logged and the icon keeps its layout image.
        if(PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            File f = null;
            try {
                f = new File(PreferenceStore.getImage(this), "profile.jpg");

                Bitmap bitmap;
                try (FileInputStream in = new FileInputStream(f)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                profileIcon.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        profileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(Profile.class);
            }
        });

        // When clicking close icon, close drawer.
        final LinearLayout closeButton = header.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // Taps on menu entries go to onNavigationItemSelected below, which maps each id to a
        // screen.
        n.setNavigationItemSelectedListener(this);

        // Add behavior to logout button
        ((LinearLayout)n.findViewById(R.id.logout)).setOnClickListener(
                new SurveysClickListener(this));

        // Change states of hamburger menu
        final Menu m = n.getMenu();


        // Set visibility based on values in settings
        if (PreferenceStore.getBudgetSet(this)) {
            // Each optional entry is visible exactly when its preference flag is true. Changing a
            // flag takes effect only the next time this screen is created.
            m.findItem(R.id.budget).setVisible(true);
        } else {
            m.findItem(R.id.budget).setVisible(false);
        }
        if (PreferenceStore.getSchool(this)) {
            m.findItem(R.id.school).setVisible(true);
        } else {
            m.findItem(R.id.school).setVisible(false);
        }
        if (PreferenceStore.getBank(this)) {
            m.findItem(R.id.bank).setVisible(true);
        } else {
            m.findItem(R.id.bank).setVisible(false);
        }
        if (PreferenceStore.getOn(this)) {
            // One flag drives both the hours and savings entries, setting their visibility and
            // their checked state together.
            m.findItem(R.id.hours).setVisible(true);
            m.findItem(R.id.hours).setChecked(true);
            m.findItem(R.id.savings).setVisible(true);
            m.findItem(R.id.savings).setChecked(true);
        } else {
            m.findItem(R.id.hours).setVisible(false);
            m.findItem(R.id.hours).setChecked(false);
            m.findItem(R.id.savings).setVisible(false);
            m.findItem(R.id.savings).setChecked(false);
        }
        if (PreferenceStore.getCoreStandards(this)) {
            m.findItem(R.id.core_standards).setVisible(true);
        } else {
            m.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getTutorial(this)) {
            m.findItem(R.id.tutorial).setVisible(true);
        } else {
            m.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(this)) {
            m.findItem(R.id.affirmation).setVisible(true);
        } else {
            m.findItem(R.id.affirmation).setVisible(false);
        }
        if (PreferenceStore.getWagesEarned(this)) {
            m.findItem(R.id.wages).setVisible(true);
        } else {
            m.findItem(R.id.wages).setVisible(false);
        }
        if (PreferenceStore.getGroupMessaging(this)) {
            m.findItem(R.id.group_message).setVisible(true);
        } else{
            m.findItem(R.id.group_message).setVisible(false);
        }

        // Rename the home entry to Checklist when no dashboard is enabled
        if (!PreferenceStore.getDashboardOn(this) &&
                !PreferenceStore.getOycOn(this) &&
                !PreferenceStore.getTrainingDashboardOn(this)) {
            // The label lives in the item's action view, so only the text changes. The id, and so
            // its Dashboard target in onNavigationItemSelected, stays the same.
            MenuItem checklist = m.findItem(R.id.home_button);
            ((TextView)checklist.getActionView().findViewById(R.id.title)).setText("Checklist");
        }

        title.setText("Surveys");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(Surveys.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        ViewUtils.setItemAnimator(recyclerView);
        // Both lists start empty so the first response is the only content.
        surveys.clear();
        filteredSurveys.clear();

        // The request starts before the adapter is built a few lines below. The success handler
        // both notifies and attaches the adapter, so the list shows nothing until a successful
        // reply arrives.
        loadSurveys();
        final SearchView searchView =  (SearchView) findViewById(R.id.textView2);

        ImageView seachCloseButton = searchView.findViewById(R.id.search_close_btn);

        // Swaps the SearchView's built-in close icon for this app's drawable.
        seachCloseButton.setImageResource(R.drawable.close_search);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                // Rebuilds filteredSurveys from the full list on every submitted query. Empty text
                // shows all surveys.
                filteredSurveys.clear();
                if (newText.isEmpty()) {
                    filteredSurveys.addAll(surveys);
                }else {
                    // Matching is a case-insensitive substring test on the title. For example, the
                    // query "Exit" becomes "exit" and keeps a survey titled "Program exit survey".
                    String filterPattern = newText.toLowerCase();
                    for (Survey u : surveys) {
                        if (u.title.toLowerCase().contains(filterPattern)) {
                            filteredSurveys.add(u);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Only an emptied query refilters while typing; non-empty text filters only on
                // submit. Clearing the field therefore restores the full list right away.
                if (query.isEmpty()) {
                    onQueryTextSubmit(query);
                }
                return false;
            }
        });

        // The adapter wraps the same filteredSurveys object, so later edits to that list show
        // after notifyDataSetChanged.
        adapter = new SurveyAdapter(filteredSurveys, this);
        searchView.clearFocus();
        recyclerView.requestFocus();
        Log.d("Replaced","Replaced");
        // Hide core standards and affirmations for these program years
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {
            // This runs after the preference checks above. For these program ids it overrides
            // whatever the core standards and affirmation flags set, and it also unchecks both
            // items.
            m.findItem(R.id.core_standards).setVisible(false);
            m.findItem(R.id.core_standards).setChecked(false);
            m.findItem(R.id.affirmation).setVisible(false);
            m.findItem(R.id.affirmation).setChecked(false);

        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Class cls;
        // Each known id picks a target activity. Every branch, including the fallback, closes the
        // drawer and returns true, so the selection is always consumed.
        int id = item.getItemId();

        if (id == R.id.home_button) {
            cls = Dashboard.class;
        } else if (id == R.id.profile) {
            cls = Profile.class;
        } else if (id == R.id.budget) {
            cls = Budget.class;
        } else if (id == R.id.school) {
            cls = School.class;
        } else if (id == R.id.bank) {
            cls = Bank.class;
        } else if (id == R.id.hours) {
            // Hours opens only once the stored start date is in the past. Before that, a message
            // is shown, the drawer closes, and no screen is opened.
            if (CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                cls = Hours.class;
            } else {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
                ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END);
                return true;
            }
        } else if (id == R.id.savings) {
            cls = Savings.class;
        } else if (id == R.id.pdfs) {
            cls = Documents.class;
        } else if (id == R.id.contact_us) {
            cls = ContactUs.class;
        }else if (id == R.id.message_support) {
            cls = SupMessage.class;
        } else if (id == R.id.change_password) {
            cls = ChangePassword.class;
        } else if (id == R.id.register) {
            cls = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            cls = Tutorial.class;
        } else if (id == R.id.core_standards) {
            cls = CoreStandards.class;
        } else if (id == R.id.announcement) {
            cls = AnnouncementStudent.class;
        } else if (id == R.id.affirmation) {
            cls = Affirmations.class;
        } else if (id == R.id.group_message) {
            cls = GroupMessage.class;
        } else if (id == R.id.wages) {
            cls = WagesEnter.class;
        } else {
            ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END);
            // Ids with no mapped screen just close the drawer.
            return true;
        }

        // The drawer is closed after the new screen starts, so it is shut if the user comes back
        // to this activity.
        openScreen(cls);
        ((DrawerLayout)findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action. Every other item falls through to the
            // default handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Starts the given activity with a bare intent carrying no extras. This activity is not
     * finished, so back returns to it.
     */
    public final void openScreen(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
    public final void loadSurveys(){
        // The dialog shows the loading_surveys text. The Action passed in has an empty body.
        progressHelper.showProgress(this, R.string.loading_surveys, true, new Action() {
            @Override
            public void execute() {

            }
        });
        HashMap<String, String> params = new HashMap<>();
        // The request carries the stored token and the program year id, sent as its decimal
        // string.
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://portal.example/api/settings/survey",
                params, this, new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {

                        try {
                            // A reply without "success" leaves both lists untouched. A reply with
                            // it always clears surveys first, even when the flag is false or data
                            // is absent, while filteredSurveys is not cleared here.
                            if(response.has("success")) {
                                surveys.clear();
                                if (response.getBoolean("success") && response.has("data")) {
                                    JSONArray arryChecklist = response.getJSONArray("data");
                                    int infoLength = arryChecklist.length();

                                    // Each element needs survey_title, survey_id and is_complete.
                                    // A missing or mistyped field throws JSONException, which
                                    // leaves surveys with only the entries parsed so far and skips
                                    // the update of filteredSurveys and the adapter.
                                    for (int i = 0; i < infoLength; i++) {
                                        JSONObject feedback = (JSONObject) arryChecklist.getJSONObject(i);
                                        surveys.add(new Survey(feedback.getString("survey_title"), feedback.getInt("survey_id"), feedback.getBoolean("is_complete")));
                                    }
                                    filteredSurveys.addAll(surveys);
                                    adapter.notifyDataSetChanged();
                                    // The adapter is attached here, on every successful load,
                                    // rather than in onCreate.
                                    recyclerView.setAdapter(adapter);
                                    recyclerView.requestFocus();
                                }
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged; the screen keeps whatever the lists
                            // held.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // A retry runs the whole load again, including showing the progress dialog
                        // and sending a new request.
                        loadSurveys();
                    }

                    @Override
                    public void onRetryAlt() {
                        loadSurveys();
                    }

                    @Override
                    public void onFinish() {
                        // The dialog opened at the start of loadSurveys is dismissed here and
                        // nowhere else in this class.
                        progressHelper.dismissDialog();
                    }

                    @Override
                    public void onStart() {

                    }
                });
    }
}
