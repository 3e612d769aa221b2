/*
 * Lets the user choose a school from a server list, or type one in, and saves that choice for the
 * current program year. onCreate builds the toolbar and END-side drawer from PreferenceStore
 * values, then posts for the school list with a SchoolListLoader. addOtherOption appends a final
 * entry with id 0, installs the spinner adapter and calls loadSchoolList, which moves the spinner
 * to the user's saved school. The spinner listener keeps selectedSchoolId and otherSelected
 * matched to the chosen entry, and the sign-in button checks both before updateSchoolDetails posts
 * them. showLoading and hideLoading wrap each request in the progress bar and the loader dialog.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.SchoolClickListener;
import app.ui.SchoolListLoader;

import app.calendar.util.CalendarHelper;

import app.util.ViewUtils;
import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for choosing the user's school from a server list, with an "Other School Name" entry for
 * a school typed by hand. The drawer opens from the END side, and its header and menu are filled
 * from PreferenceStore.
 */
public class School extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final int DEFAULT_VALUE = 0;

    public TextInputLayout otherSchoolLayout;
    public TextInputEditText schoolNameInput;

    /**
     * Id of the current spinner entry, as a string. It stays null until the first selection event,
     * and it is "0" for any entry whose id is 0, which sign-in rejects unless otherSelected is
     * set.
     */
    public String selectedSchoolId;
    /**
     * Read from the text field only when sign-in is pressed with otherSelected set;
     * updateSchoolDetails sends it as the "other" value.
     */
    public String otherSchoolName;
    public FirebaseAnalytics analytics;
    public ProgressBar progressBar;

    /**
     * True while the typed-name entry is chosen, either from the spinner or restored by
     * loadSchoolList. It decides which branch sign-in validation and updateSchoolDetails take.
     */
    public boolean otherSelected;

    /**
     * Parallel to schoolNames: index i of both arrays describes spinner position i, so
     * schoolIds[position] is the id of a selection.
     */
    public int[] schoolIds;
    /**
     * Index of the last loaded school. The typed-name entry sits at lastSchoolIndex + 1 in both
     * arrays; for example, with lastSchoolIndex 5 it is position 6.
     */
    public int lastSchoolIndex;

    public String[] schoolNames;

    public Spinner schoolSpinner;
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    public ArrayAdapter<String> schoolAdapter;

    /**
     * Back first closes the END-side drawer when it is open, and leaves the screen only when the
     * drawer is already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        }  else {
            super.onBackPressed();
        }

    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_drawer);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        analytics = FirebaseAnalytics.getInstance(this);

        analytics.setCurrentScreen(this, "School", "School");

        // The header image is optional. A null or empty stored directory skips it, and a missing
        // or unreadable header.jpg only prints a stack trace, so the layout keeps its own
        // background.
        if (PreferenceStore.getImageHeader(this) != null) {
            if (!PreferenceStore.getImageHeader(getApplicationContext()).equals("")) {
                File file = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                try (FileInputStream headerStream = new FileInputStream(file)) {
                    Drawable background = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(headerStream));

                    ConstraintLayout constraintLayout = findViewById(R.id.header);
                    constraintLayout.setBackground(background);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        LinearLayout humberger_button = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        TextView textView = (TextView) toolbar.findViewById(R.id.imageView5);
        textView.setText("School");

        // The drawer is attached on the END side, so opening, closing and back handling all use
        // GravityCompat.END.
        humberger_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

                drawerLayout.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The drawer header shows the version, name and username held in PreferenceStore.
        View headerView = navigationView.getHeaderView(0);
        TextView name = (TextView) headerView.findViewById(R.id.name);
        TextView email = (TextView) headerView.findViewById(R.id.email);
        TextView version = (TextView) headerView.findViewById(R.id.version);
        version.setText(PreferenceStore.getVersion(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));

        final ImageView profileImage = (ImageView) headerView.findViewById(R.id.imageView);


        // Same pattern as the header image, here with profile.jpg; a failed read leaves the
        // ImageView's layout image in place.
        if (PreferenceStore.getImage(this) != null) {
            if (!PreferenceStore.getImage(getApplicationContext()).equals("")) {
                File file = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream profileStream = new FileInputStream(file)) {
                    profileImage.setImageBitmap(BitmapFactory.decodeStream(profileStream));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(Profile.class);
            }
        });

        LinearLayout position_close = (LinearLayout) headerView.findViewById(R.id.close_button);
        position_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logout = (LinearLayout) navigationView.findViewById(R.id.logout);
        // Logout is handled by a SchoolClickListener given this activity.
        logout.setOnClickListener(new SchoolClickListener(this));

        Menu menu = navigationView.getMenu();

        // Each drawer item is shown only when its PreferenceStore flag is on. Hours and savings
        // share the single getOn flag.
        if (PreferenceStore.getBudgetSet(this)){
            menu.findItem(R.id.budget).setVisible(true);
        } else {
            menu.findItem(R.id.budget).setVisible(false);
        }

        if (PreferenceStore.getSchool(this)){
            menu.findItem(R.id.school).setVisible(true);
        } else {
            menu.findItem(R.id.school).setVisible(false);
        }

        if (PreferenceStore.getBank(this)){
            menu.findItem(R.id.bank).setVisible(true);
        } else {
            menu.findItem(R.id.bank).setVisible(false);
        }

        if (PreferenceStore.getOn(this)){
            ViewUtils.setItemsVisible(menu, R.id.hours, true, R.id.savings, true);
        } else {
            ViewUtils.setItemsVisible(menu, R.id.hours, false, R.id.savings, false);
        }

        if (PreferenceStore.getCoreStandards(this)){
            menu.findItem(R.id.core_standards).setVisible(true);
        } else {
            menu.findItem(R.id.core_standards).setVisible(false);
        }

        if (PreferenceStore.getTutorial(this)){
            menu.findItem(R.id.tutorial).setVisible(true);
        } else {
            menu.findItem(R.id.tutorial).setVisible(false);
        }

        if (PreferenceStore.getAffirmations(this)){
            menu.findItem(R.id.affirmation).setVisible(true);
        } else {
            menu.findItem(R.id.affirmation).setVisible(false);
        }

        if (PreferenceStore.getWagesEarned(this)){
            menu.findItem(R.id.wages).setVisible(true);
        } else {
            menu.findItem(R.id.wages).setVisible(false);
        }

        if (PreferenceStore.getGroupMessaging(this)){
            menu.findItem(R.id.group_message).setVisible(true);
        } else {
            menu.findItem(R.id.group_message).setVisible(false);
        }


        // When none of the three dashboard flags is on, the home item is relabelled "Checklist".
        // It still opens Dashboard in onNavigationItemSelected.
        if (!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getTrainingDashboardOn(this) && !PreferenceStore.getOycOn(this)) {

            TextView check = (TextView) ViewUtils.findActionView(menu, R.id.home_button, R.id.title);
            check.setText("Checklist");

        }

        // Only the title of the contact item depends on getAboutUs; both titles open ContactUs.
        if (PreferenceStore.getAboutUs(this)){
            TextView contact = (TextView) ViewUtils.findActionView(menu, R.id.contact_us, R.id.title);
            contact.setText("About Us");

        } else {
            TextView contact = (TextView) ViewUtils.findActionView(menu, R.id.contact_us, R.id.title);
            contact.setText("Social Media");
        }


        progressBar = findViewById(R.id.progressBar);

        otherSchoolLayout = findViewById(R.id.other_school_name);
        schoolNameInput = findViewById(R.id.school_name);



        schoolSpinner = findViewById(R.id.spinner10);

        // Posts with empty parameters, and the response goes to SchoolListLoader. The spinner has
        // no adapter until addOtherOption installs one, so no selection event can reach the
        // listener below before schoolIds is filled.
        showLoading(R.string.loading_school_list);
        ApiClient.post("https://portal.example/api/settings/schools", new HashMap<String, String>(), School.this, new SchoolListLoader(this));



        schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes schoolIds directly; choosing position 2 makes
                // selectedSchoolId the string form of schoolIds[2].
                ViewUtils.log(ViewUtils.newBuilder(""), schoolIds[position], "School");

                selectedSchoolId = String.valueOf(schoolIds[position]);

                // Three cases: position 0, the typed-name entry at lastSchoolIndex + 1, and any
                // listed school. Only the typed-name case shows the name field and sets
                // otherSelected; the other two hide the field and clear the flag.
                if (position == 0) {
                    Log.d("School", "First");

                    otherSelected = false;
                    otherSchoolLayout.setVisibility(View.GONE);
                } else if (position == lastSchoolIndex + 1) {

                    otherSchoolLayout.setVisibility(View.VISIBLE);
                    otherSelected = true;

                    Log.d("School", "Last");
                } else {
                    otherSchoolLayout.setVisibility(View.GONE);
                    otherSelected = false;

                    Log.d("School", "Ids");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Button signIn = (Button) findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the typed-name entry chosen, an empty name puts the field into error with a
                // blank error text and stops. A filled name resets the hint and clears the error.
                if (otherSelected) {
                    otherSchoolName = schoolNameInput.getText().toString();
                    if (TextUtils.isEmpty(otherSchoolName)) {
                        otherSchoolLayout.setHint("Enter School Name");
                        otherSchoolLayout.setErrorEnabled(true);
                        otherSchoolLayout.setError(" ");
                        return;
                    } else {
                        otherSchoolLayout.setHint("School Name");
                        otherSchoolLayout.setErrorEnabled(false);
                    }
                } else {
                    // With a listed entry, a null id (nothing selected yet) or an id of "0" shows
                    // the select_school message and stops before any request is sent.
                    if (selectedSchoolId == null || selectedSchoolId.equals("0")) {
                        ApiClient.showMessage(R.string.select_school, School.this);
                        return;
                    }
                }

                // Reached only after validation passes, so updateSchoolDetails can rely on
                // otherSchoolName being non-empty whenever otherSelected is true.
                updateSchoolDetails();
            }
        });



        // For program ids 15, 20, 35 and 43, core standards and affirmation are hidden. Because
        // this runs after the flag checks above, it overrides them even when those flags turned
        // the items on.
        if (PreferenceStore.getProgramId(this) == 15 ||
                PreferenceStore.getProgramId(this) == 20 ||
                PreferenceStore.getProgramId(this) == 35 ||
                PreferenceStore.getProgramId(this) == 43)
        {
            ViewUtils.setItemsVisible(menu, R.id.core_standards, false, R.id.affirmation, false);
        }



    }

    // Appends the "Other School Name" entry after the loaded schools, then loads the user's saved school.
    public static void addOtherOption(School school) {
        // Writes at lastSchoolIndex + 1, so both arrays must be at least lastSchoolIndex + 2 long,
        // or this throws ArrayIndexOutOfBoundsException. The entry's id of 0 matches the school_id
        // that updateSchoolDetails sends for a typed school.
        school.schoolNames[school.lastSchoolIndex + 1] = "Other School Name";
        school.schoolIds[school.lastSchoolIndex + 1] = 0;

        // The adapter wraps schoolNames after the extra entry has been written, so the spinner
        // lists it last.
        school.schoolAdapter = new ArrayAdapter<String>(school, R.layout.simple_spinner_item, school.schoolNames);
        school.schoolAdapter.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
        school.schoolSpinner.setAdapter(school.schoolAdapter);

        // The saved school is loaded only after the adapter is installed, because setSelection
        // needs entries to choose from.
        school.loadSchoolList();
    }



    /**
     * Fetches the user's saved school for the current program year and moves the spinner to it. A
     * response that lacks success true, data or school_id leaves the spinner as it is.
     */
    public final void loadSchoolList() {
        // Paired with hideLoading in onFinish below.
        showLoading(R.string.loading_school_list);

        HashMap<String, String> event = new HashMap<String, String>();
        event.put("token", PreferenceStore.getToken(this));
        event.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://portal.example/api/user_school", event, School.this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject jsonResponse) {
                try {
                    if (jsonResponse.has("success") &&
                            jsonResponse.getBoolean("success")) {
                        if (jsonResponse.has("data")) {
                            JSONObject data = jsonResponse.getJSONObject("data");
                            if (data.has("school_id")) {
                                int schoolId = data.getInt("school_id");

                                // A non-zero school_id selects the first index with that id. If no
                                // index matches, the spinner keeps its current position.
                                if (schoolId != 0) {
                                    int total = schoolIds.length;

                                    for (int i = 0; i < total; i++) {
                                        if (schoolId == schoolIds[i]) {
                                            schoolSpinner.setSelection(i);
                                            break;
                                        }
                                    }
                                } else {
                                    // School_id 0 with a non-empty "other" string means the user
                                    // typed a name earlier: that name is restored into the field
                                    // and the typed-name entry is selected.
                                    String other = data.getString("other");
                                    if (!other.equals("")) {
                                        // Takes the last array slot as the typed-name entry. This
                                        // agrees with the spinner's lastSchoolIndex + 1 test only
                                        // when the arrays end right after that entry.
                                        int position = schoolIds.length - 1;
                                        schoolSpinner.setSelection(position);
                                        otherSelected = true;
                                        otherSchoolLayout.setVisibility(View.VISIBLE);
                                        schoolNameInput.setText(data.getString("other"));
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A wrong-typed field, for example a non-numeric school_id, ends parsing here
                    // and leaves the spinner unchanged; onFinish still hides the loading UI.
                    e.printStackTrace();
                }
            }

            // Both retry paths repeat the whole request, and that repeat shows the loading UI
            // again.
            @Override
            public void onRetry() {
                loadSchoolList();
            }

            @Override
            public void onRetryAlt() {
                loadSchoolList();
            }

            @Override
            public void onFinish() {
                hideLoading(School.this);
            }
        });
    }

    /**
     * Sends the chosen school. A typed school goes as school_id "0" with its name in "other"; for
     * example, "Northside High" sends school_id "0" and other "Northside High". A listed school
     * goes with its id and an empty "other".
     */
    public final void updateSchoolDetails() {
        showLoading(R.string.updating_school_details);

        HashMap<String, String> event = new HashMap<String, String>();
        event.put("token", PreferenceStore.getToken(this));

        String other = "";


        if (otherSelected) {
            event.put("school_id", "0");
            other = otherSchoolName;
        } else {

            event.put("school_id", selectedSchoolId);
        }
        event.put("other", other);
        // The program year comes from PreferenceStore, the same value loadSchoolList uses, so the
        // saved and loaded records refer to the same year.
        event.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://portal.example/api/user_school/update", event, School.this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject jsonResponse) {
                try {
                    // Success shows a confirmation dialog whose action does nothing. A failure
                    // shows the server's message only when one is present, and a response without
                    // "success" shows nothing at all.
                    if (jsonResponse.has("success")) {
                        if (jsonResponse.getBoolean("success")) {
                            ApiClient.showMessageDialog(R.string.successfully_updated_school_details, School.this, new Action() {
                                @Override
                                public void execute() {

                                }
                            });
                        } else {
                            if (jsonResponse.has("message")) {
                                ApiClient.showMessageDialog(getString(R.string.popup_title), jsonResponse.getString("message"), School.this, new Action() {
                                    @Override
                                    public void execute() {

                                    }
                                });
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Retries resend the current field values, so a selection changed since the first
            // attempt is what gets sent.
            @Override
            public void onRetry() {
                updateSchoolDetails();
            }

            @Override
            public void onRetryAlt() {
                updateSchoolDetails();
            }

            @Override
            public void onFinish() {
                hideLoading(School.this);
            }
        });
    }

    /**
     * Shows the inline progress bar and the loader dialog with the given string resource. Each
     * request here calls it before posting, and that request's onFinish calls hideLoading.
     */
    public final void showLoading(int message) {
        progressBar.setVisibility(View.VISIBLE);
        loader.showProgress(School.this, message, false, new Action() {
            @Override
            public void execute() {

            }
        });
    }

    /**
     * Static, taking the activity as an argument, so it can be called from any callback that holds
     * a School.
     */
    public static void hideLoading(School school) {
        school.loader.dismissDialog();
        school.progressBar.setVisibility(View.GONE);
    }

    /**
     * Starts the given activity without finishing this one, so School stays on the back stack.
     */
    public final void openActivity(Class toClass) {
        Intent openActivity = new Intent(School.this, toClass);
        startActivity(openActivity);
    }

    /**
     * The settings item is consumed and does nothing; every other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps each drawer item to its screen. The school item does nothing because this is already
     * the school screen, and ids that match no branch open nothing.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Class aClass = null;

        if (id == R.id.home_button) {

           aClass = Dashboard.class;
           openActivity(aClass);

        } else if (id == R.id.profile) {

            aClass  = Profile.class;
            openActivity(aClass);

        } else if (id == R.id.school) {

        } else if (id == R.id.budget) {

            aClass  = Budget.class;
            openActivity(aClass);

        } else if (id == R.id.bank){

            aClass = Bank.class;
            openActivity(aClass);
        } else if (id == R.id.hours){

            // Hours opens only once the stored start date is in the past; before that, a message
            // is shown and no screen opens.
            if (!CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                ApiClient.showMessage("This features will be enabled once the program starts.", School.this);
            } else {

                aClass = Hours.class;
                openActivity(aClass);
            }
        } else if (id == R.id.savings){

            aClass = Savings.class;
            openActivity(aClass);
        } else if (id == R.id.pdfs){

            aClass = Documents.class;
            openActivity(aClass);
        } else if (id == R.id.contact_us){

            aClass = ContactUs.class;
            openActivity(aClass);
        } else if (id == R.id.message_support){

            aClass = SupMessage.class;
            openActivity(aClass);
        } else if (id == R.id.change_password){

            aClass = ChangePassword.class;
            openActivity(aClass);
        } else if (id == R.id.register){

            aClass = RegisterProgram.class;
            openActivity(aClass);
        } else if (id == R.id.tutorial){

            aClass = Tutorial.class;
            openActivity(aClass);
        } else if (id == R.id.core_standards){

            aClass = CoreStandards.class;
            openActivity(aClass);
        } else if (id == R.id.announcement){

            aClass =  AnnouncementStudent.class;
            openActivity(aClass);
        } else if (id == R.id.affirmation){

            aClass = Affirmations.class;
            openActivity(aClass);
        } else if (id == R.id.group_message){

            aClass = GroupMessage.class;
            openActivity(aClass);
        } else if (id == R.id.wages){

            aClass = WagesEnter.class;
            openActivity(aClass);
        } else if (id == R.id.surveys) {

            aClass = Surveys.class;
            openActivity(aClass);
        }

        // Runs for every item, including the school item and unmatched ids. Returning true marks
        // the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }
}
