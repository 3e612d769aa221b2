/*
 * Shows the user's savings list inside a navigation-drawer screen. onCreate builds the toolbar,
 * loads optional header and profile images from stored directories, and fills the drawer header
 * from stored preferences. It shows or hides drawer entries according to stored flags, then
 * requests the savings list from one of two endpoints depending on the "save_on" flag. For the
 * inactive request, the JSON reply is parsed into savingEntries and bound to the RecyclerView
 * through a new SavingCellAdapter. The drawer opens from the END side, and every drawer selection
 * closes it.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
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

import app.ui.SavingsAdapter;
import app.ui.SavingsNoOpAction;
import app.ui.SavingsResponseHandler;
import app.ui.SavingCellAdapter;
import app.ui.Action;
import app.ui.ProgressDialogManager;
import app.ui.PreferenceStore;
import app.ui.SavingsDeleteListener;
import app.ui.ResponseCallback;
import app.model.SavingEntry;
import app.model.SavingsPeriod;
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
 * Also handles drawer item clicks through onNavigationItemSelected, which onCreate registers on
 * the NavigationView.
 */
public class Savings extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Start index for the parse loop in loadInactiveSavings.
     */
    public static final int zero = 0;
    /**
     * Filled by loadInactiveSavings and handed to SavingCellAdapter. Each successful reply clears
     * it before refilling it.
     */
    public List<SavingEntry> savingEntries;
    public List<SavingsPeriod> periods;

    public RecyclerView recyclerView;
    public SavingCellAdapter adapter;
    public ProgressDialogManager progressDialog;
    public FirebaseAnalytics analytics;
    public SavingsAdapter dataSource;

    /**
     * Runs before onCreate, so the progress manager and lists exist before any request is sent.
     */
    public Savings() {
        progressDialog = ProgressDialogManager.getInstance();
        savingEntries = new ArrayList<>();
        periods = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savings_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);

        analytics = FirebaseAnalytics.getInstance(this);
        // Records the screen name "Savings" for analytics.
        analytics.setCurrentScreen(this, "Savings", "Savings");

        setSupportActionBar(toolbar);

        // The custom header background is only loaded when a non-empty directory is stored.
        // Otherwise the layout's default background stays.
        if(PreferenceStore.getImageHeader(Savings.this)!= null && !"".equals(PreferenceStore.getImageHeader(getApplicationContext()))) {
            try {
                File file = new File(PreferenceStore.getImageHeader(Savings.this), "header.jpg");
                ConstraintLayout image = (ConstraintLayout) findViewById(R.id.header);
                // A missing header.jpg raises FileNotFoundException, an IOException, so the catch
                // below skips it and leaves the background unchanged. try-with-resources closes
                // the stream either way.
                try (FileInputStream in = new FileInputStream(file)) {
                    image.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Clears the toolbar's padding and content insets so the custom layout inside it can span
        // the full width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        LinearLayout hum = toolbar.findViewById(R.id.humberger_button);

        TextView textView = toolbar.findViewById(R.id.imageView5);
        textView.setText("Savings");

        // The hamburger opens the drawer from the END side, which matches the side that
        // onBackPressed and the close button check.
        hum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerLayout = navigationView.getHeaderView(0);

        TextView tvName = headerLayout.findViewById(R.id.name);
        TextView tvUsername = headerLayout.findViewById(R.id.email);
        TextView tvVersion = headerLayout.findViewById(R.id.version);

        // The view with id "version" is filled with the stored contact number, not a version
        // string.
        tvVersion.setText(PreferenceStore.getContactNumber(Savings.this));
        tvName.setText(PreferenceStore.getName(Savings.this));
        tvUsername.setText(PreferenceStore.getUsername(Savings.this));

        ImageView imageView = headerLayout.findViewById(R.id.imageView);
        // Same guarded load as the header image, but for profile.jpg. On failure the ImageView
        // keeps its layout image.
        if(PreferenceStore.getImage(Savings.this)!= null && !"".equals(PreferenceStore.getImage(getApplicationContext()))) {
            try {
                File file = new File(PreferenceStore.getImage(Savings.this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(file)) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Tapping the avatar opens Profile like the drawer's profile entry, but the drawer stays
        // open underneath.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(Profile.class);
            }
        });

        LinearLayout imageClose = headerLayout.findViewById(R.id.close_button);
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout out = navigationView.findViewById(R.id.logout);
        // The logout row gets a SavingsDeleteListener bound to this activity rather than a drawer
        // menu item.
        out.setOnClickListener(new SavingsDeleteListener(Savings.this));

        ProgressBar progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(Savings.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // With both reverseLayout and stackFromEnd set, item 0 sits at the bottom and the last
        // entry in savingEntries appears at the top of the list.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        // The static prefs field is assigned here, before the "save_on" read below uses it. With
        // "save_on" absent, the default false selects loadSavings.
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
        if (PreferenceStore.prefs.getBoolean("save_on", false)) {
            loadInactiveSavings();
        } else {
            loadSavings();
        }

        Menu menuNav = navigationView.getMenu();

        // Each stored flag below shows or hides one drawer entry. An entry is visible only when
        // its flag is true.
        if (PreferenceStore.getBudgetSet(Savings.this)) {
            MenuItem budget = menuNav.findItem(R.id.budget);
            budget.setVisible(true);
        } else {
            MenuItem budget = menuNav.findItem(R.id.budget);
            budget.setVisible(false);

        }

        if (PreferenceStore.getSchool(this)) {
            MenuItem school = menuNav.findItem(R.id.school);
            school.setVisible(true);
        } else {
            MenuItem school = menuNav.findItem(R.id.school);
            school.setVisible(false);

        }

        if (PreferenceStore.getBank(this)) {
            MenuItem bank = menuNav.findItem(R.id.bank);
            bank.setVisible(true);
        } else {
            MenuItem bank = menuNav.findItem(R.id.bank);
            bank.setVisible(false);

        }

        if (PreferenceStore.getOn(this)) {
            MenuItem hours = menuNav.findItem(R.id.hours);
            hours.setVisible(true);
        } else {
            MenuItem hours = menuNav.findItem(R.id.hours);
            hours.setVisible(false);

        }

        if (PreferenceStore.getCoreStandards(this)) {
            MenuItem item = menuNav.findItem(R.id.core_standards);
            item.setVisible(true);
        } else {
            MenuItem item = menuNav.findItem(R.id.core_standards);
            item.setVisible(false);
        }

        if (PreferenceStore.getTutorial(this)) {
            MenuItem item = menuNav.findItem(R.id.tutorial);
            item.setVisible(true);
        } else {
            MenuItem item = menuNav.findItem(R.id.tutorial);
            item.setVisible(false);
        }

        if (PreferenceStore.getAffirmations(this)) {
            MenuItem item = menuNav.findItem(R.id.affirmation);
            item.setVisible(true);
        } else {
            MenuItem item = menuNav.findItem(R.id.affirmation);
            item.setVisible(false);
        }

        if (PreferenceStore.getWagesEarned(this)) {
            MenuItem item = menuNav.findItem(R.id.wages);
            item.setVisible(true);
        } else {
            MenuItem item = menuNav.findItem(R.id.wages);
            item.setVisible(false);
        }

        if (PreferenceStore.getGroupMessaging(this)) {
            MenuItem item = menuNav.findItem(R.id.group_message);
            item.setVisible(true);
        } else {
            MenuItem item = menuNav.findItem(R.id.group_message);
            item.setVisible(false);

        }

        // When all three dashboard flags are off, the home entry is relabelled "Checklist". Its
        // destination is still Dashboard.
        if (!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getOycOn(this) && !PreferenceStore.getTrainingDashboardOn(this)) {

            TextView tv = (TextView) ViewUtils.findActionView(menuNav, R.id.home_button, R.id.title);
            tv.setText("Checklist");

        }

        // The contact entry keeps the same destination (ContactUs); only its title changes with
        // the flag.
        if (PreferenceStore.getAboutUs(this)) {

            TextView tv = (TextView) ViewUtils.findActionView(menuNav, R.id.contact_us, R.id.title);
            tv.setText("About Us");

        } else {

            TextView tv = (TextView) ViewUtils.findActionView(menuNav, R.id.contact_us, R.id.title);
            tv.setText("Social Media");
        }
        // These program years never show core standards or affirmations
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {

            // Runs after the flag checks above, so for these program ids it hides both items even
            // if their flags turned them on.
            ViewUtils.setItemsVisible(menuNav, R.id.core_standards, false, R.id.affirmation, false);
        }
    }



    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Set by each branch that navigates. Branches that only close the drawer return early, so
        // screenClass is always assigned before openScreen.
        Class screenClass;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.home_button) {
            screenClass = Dashboard.class;
        } else if (id == R.id.profile) {
            screenClass = Profile.class;
        } else if (id == R.id.budget) {
            screenClass = Budget.class;
        } else if (id == R.id.school) {
            screenClass = School.class;
        } else if (id == R.id.bank) {
            screenClass = Bank.class;
        } else if (id == R.id.hours) {
            // Hours is gated on the stored start date being in the past. Before that date the user
            // gets a message, the drawer closes, and no screen opens.
            final boolean hoursEnable = CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this));
            if (hoursEnable == false) {
                ApiClient.showMessage("This features will be enabled once the program starts.", Savings.this);
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                return true;
            }
            screenClass = Hours.class;
        } else if (id == R.id.savings) {
            // Savings is the current screen, so selecting it only closes the drawer instead of
            // stacking a second copy.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        } else if (id == R.id.pdfs) {
            screenClass = Documents.class;
        } else if (id == R.id.contact_us) {
            screenClass = ContactUs.class;
        } else if (id == R.id.message_support) {
            screenClass = SupMessage.class;
        } else if (id == R.id.change_password) {
            screenClass = ChangePassword.class;
        } else if (id == R.id.register) {
            screenClass = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            screenClass = Tutorial.class;
        } else if (id == R.id.core_standards) {
            screenClass = CoreStandards.class;
        } else if (id == R.id.affirmation) {
            screenClass = Affirmations.class;
        } else if (id == R.id.wages) {
            screenClass = WagesEnter.class;
        } else if (id == R.id.group_message) {
            screenClass = GroupMessage.class;
        } else if (id == R.id.announcement) {
            screenClass = AnnouncementStudent.class;
        } else if (id == R.id.surveys) {
            screenClass = Surveys.class;
        } else {
            // Any id not listed above only closes the drawer. Returning true still marks the item
            // as handled.
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        }
        openScreen(screenClass);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        int id = item.getItemId();
        // The settings action is consumed with no effect. All other items fall through to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Starts the target activity without finishing this one, so Back from the new screen returns
     * here.
     */
    public final void openScreen(Class screenClass) {
        Intent intent = new Intent(Savings.this, screenClass);
        startActivity(intent);
    }

    public final void loadSavings() {
        // Shows the loading dialog before the request. The reply and its parsing are left to
        // SavingsResponseHandler.
        progressDialog.showProgress(this, R.string.loading_savings_list, true, new SavingsNoOpAction(this));

        // Both requests send the same two parameters: the stored token and the program year id
        // converted to a string.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://portal.example/api/savings", params, this, new SavingsResponseHandler(this));
    }

    public final void loadInactiveSavings() {
        // Same dialog as loadSavings, but it passes an empty Action, so that callback does nothing
        // here.
        progressDialog.showProgress(this, R.string.loading_savings_list, true, new Action() {
            @Override
            public void execute() {

            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://portal.example/api/savings_for_inactive", params, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A reply without "success", or with it false, leaves savingEntries and the
                    // adapter untouched.
                    if (response.has("success") && response.getBoolean("success")) {

                        // Clears before parsing so that retries and repeated loads never duplicate
                        // entries.
                        savingEntries.clear();
                        // If "data" is absent the list is left empty, but the RecyclerView keeps
                        // whatever adapter it already had.
                        if (response.has("data")) {
                            JSONArray data = response.getJSONArray("data");
                            int n = data.length();
                            for (int i = zero ; i < n; i++) {
                                JSONObject savs = data.getJSONObject(i);
                                // Each object needs "start_date", "savings" and "id". For example,
                                // a data array of two complete objects yields two entries in array
                                // order. A missing key throws JSONException after earlier entries
                                // were added, and the adapter below is then not replaced.
                                savingEntries.add(new SavingEntry(savs.getString("start_date"), savs.getDouble("savings"), savs.getInt("id")));

                            }
                            // A new adapter is created on every successful load rather than
                            // notifying an existing one.
                            adapter = new SavingCellAdapter(savingEntries, Savings.this);
                            recyclerView.setAdapter(adapter);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Both retry callbacks rerun the whole method, which shows the progress dialog again
            // and clears the list on success.
            @Override
            public void onRetry() {
                loadInactiveSavings();
            }

            @Override
            public void onRetryAlt() {
                loadInactiveSavings();
            }

            // Dismisses the dialog shown at the start of this method.
            @Override
            public void onFinish() {
                progressDialog.dismissDialog();
            }

            @Override
            public void onStart() {

            }
        });
    }

}
