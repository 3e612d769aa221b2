/*
 * Runs the profile screen: it loads the signed-in user's profile from the server into a form,
 * checks the form, and sends it back either as a plain POST or, when a new photo was picked, as a
 * multipart upload. onCreate wires the side drawer, header images, launcher-icon switch and
 * sign-in button, then calls loadProfile; the button's validation picks updateProfile when
 * photoBitmap is null and uploadProfile otherwise. All three requests share one response handling:
 * a "success" flag, then a "data" object whose fields refill the form and whose "image" URL Glide
 * loads. The loaded photo is saved to private storage and its directory stored through
 * PreferenceStore, which is where onCreate reads the drawer photo from. The form's text fields,
 * schoolStatus and photoBitmap are shared state that the button handler fills before either save
 * method reads them.
 */
package com.brilevo.empower;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.util.ViewUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.network.ApiClient;

import app.calendar.util.CalendarHelper;
import app.calendar.util.MultipartRequest;
import app.calendar.util.NamedData;
import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProfileBackAction;
import app.ui.ProfileClickListener;
import app.ui.ProfileConfirmListener;
import app.ui.ProfilePhotoTarget;
import app.ui.ResponseCallback;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile activity class used to load a profile update into POST REST api
 * Spinner for participants school status (education level)
 */
public class Profile extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public FirebaseAnalytics analytics;
    public ProgressBar progressBar;
    /**
     * Bitmap picked from the gallery in onActivityResult; it stays null until a pick succeeds, and
     * its presence is the only thing that routes a save through uploadProfile instead of
     * updateProfile.
     */
    public Bitmap photoBitmap;
    public TextInputEditText firstNameInput, lastNameInput, worksiteInput, emailInput, mobileInput, jobInput, goalsInput, ageInput, programNameInput, customIdInput;
    /**
     * Snapshot of form values taken by the sign-in handler; updateProfile and the multipart
     * getParams read these fields rather than the inputs, so they must be filled before either
     * save runs.
     */
    public String firstName, lastName, contactNo, hourlyWages, jobTitle, worksite, age, goalAfterGraduation;
    public ImageView navPhotoView;
    public ImageView photoView;
    /**
     * Index into degreeLevels chosen in schoolSpinner, sent as "school_status"; the server value
     * is also used directly as a spinner position, so it has to stay within 0 to 5.
     */
    public int schoolStatus;
    public TextInputLayout nameLayout, lastNameLayout, mobileLayout, otherProgramLayout, customIdLayout;
    public ArrayAdapter<String> spinnerAdapter;
    public Spinner schoolSpinner;
    /**
     * Spinner entries in order; their positions, not their text, are what is sent and received as
     * school status.
     */
    public String degreeLevels[] = {"Primary", "Highschool", "Associate", "Bachelor's Degree", "Master's Degree", "Doctorate"};
    public static final int DEFAULT_FLAG = 0;
    /**
     * Created on the first upload, reused by retries from the error dialog, and stopped in
     * onDestroy so pending uploads are not delivered to a finished screen.
     */
    private RequestQueue uploadQueue;

    /**
     * Hands this screen to the photo target and the back action of the multipart upload.
     */
    public class PhotoHandler {
        /**
         * Bound to the enclosing activity when constructed, so each instance made in uploadProfile
         * refers to this screen.
         */
        public final Profile profile = Profile.this;
    }

    /**
     * Hands this screen to the retry listener of the upload's error dialog.
     */
    public class ConfirmListener {
        /**
         * Bound to the enclosing activity when constructed, giving the retry listener access to
         * this screen.
         */
        public final Profile outer = Profile.this;
    }

    /**
     * Builds the screen in a fixed order: layout and toolbar, stored header and drawer images, the
     * icon switch and drawer buttons, the form and its validation, then loadProfile, and finally
     * menu visibility and the custom ID field, which depend only on stored preferences and not on
     * the server reply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_drawer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Profile", "Profile");

        // The header background is read from "header.jpg" inside the directory PreferenceStore
        // returns; if the file is missing or unreadable the IOException is only logged and the
        // layout keeps its default background.
        if (PreferenceStore.getImageHeader(Profile.this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImageHeader(Profile.this), "header.jpg");
                ConstraintLayout topC = findViewById(R.id.header);
                try (FileInputStream in = new FileInputStream(f)) {
                    topC.setBackground(new BitmapDrawable(Profile.this.getResources(), BitmapFactory.decodeStream(in)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        // The toolbar's menu button opens the drawer from the end side, matching the END gravity
        // used by the close button, back handling and item selection.
        final LinearLayout humburgerButton = toolbar.findViewById(R.id.humberger_button);
        TextView textView = toolbar.findViewById(R.id.imageView5);
        textView.setText("Profile");
        humburgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        // The drawer header shows the stored version, name and username without any network call.
        NavigationView navigationView = findViewById(R.id.nav_view);
        View navHeader = navigationView.getHeaderView(0);
        TextView navName = navHeader.findViewById(R.id.name), navEmail = navHeader.findViewById(R.id.email);
        TextView navVersion = navHeader.findViewById(R.id.version);

        navVersion.setText(PreferenceStore.getVersion(Profile.this));

        navName.setText(PreferenceStore.getName(Profile.this));
        navEmail.setText(PreferenceStore.getUsername(Profile.this));
        navPhotoView = navHeader.findViewById(R.id.imageView);
        // The drawer photo comes from "profile.jpg" in the directory saved by saveProfileImage on
        // an earlier load, so on first use it stays at the layout default until loadProfile
        // finishes.
        if (PreferenceStore.getImage(Profile.this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImage(Profile.this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    navPhotoView.setImageBitmap(BitmapFactory.decodeStream(in));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        navPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The switch starts from the stored icon preference so it reflects whichever launcher
        // alias was last chosen.
        final SwitchCompat programSwitch = findViewById(R.id.program_icon);
        if (PreferenceStore.getICON(Profile.this)) {
            programSwitch.setChecked(true);
        } else {
            programSwitch.setChecked(false);
        }

        // A click listener is used instead of the checked-change listener, so the stored
        // preference and the launcher alias change only on a user tap and not when setChecked runs
        // above.
        programSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceStore.setICON(Profile.this, programSwitch.isChecked());
                if (programSwitch.isChecked()) {
                    // With the switch on, alias selection is left to CalendarHelper; with it off,
                    // the default alias is enabled and each of the ten program aliases listed is
                    // disabled, all with DONT_KILL_APP so the running app is not stopped by the
                    // component change.
                    CalendarHelper.setLauncherIcon(Profile.this);
                } else {
                    // back to the default launcher alias, all program aliases off
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Chicago",
                            getPackageManager(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                }
            }
        });
        programSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        LinearLayout closeChart = navHeader.findViewById(R.id.close_button);
        closeChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // This activity handles drawer item taps itself through onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        // the logout button

        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);
        // Logout is handled by ProfileClickListener, which receives this activity.
        logoutButton.setOnClickListener(new ProfileClickListener(this));

        TextView textProfile = findViewById(R.id.textView2);
        textProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the "change photo" text and the photo itself start the same gallery pick
                // with request code 1, the code onActivityResult checks.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });

        photoView = findViewById(R.id.imageView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });
        TextView uploadSignature = findViewById(R.id.upload_signature);
        // Assigns the shared static preferences object, so other code using PreferenceStore.prefs
        // sees the "LoginPreferences" file after this runs.
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // The signature upload entry is shown only when the stored "timesheet" flag is true; a
        // missing flag defaults to false and hides it.
        if (PreferenceStore.prefs.getBoolean("timesheet", false) == true) {
            uploadSignature.setVisibility(View.VISIBLE);
        } else {
            uploadSignature.setVisibility(View.GONE);
        }
        uploadSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Profile.this, SignatureProfileNewark.class);
                startActivity(intent);
            }
        });
        progressBar = findViewById(R.id.progressBar);
        firstNameInput = findViewById(R.id.name);
        lastNameInput = findViewById(R.id.last);
        emailInput = findViewById(R.id.email);
        mobileInput = findViewById(R.id.mobile);
        programNameInput = findViewById(R.id.program_name);
        jobInput = findViewById(R.id.job);
        worksiteInput = findViewById(R.id.worksite);
        ageInput = findViewById(R.id.age);
        goalsInput = findViewById(R.id.goals);
        schoolSpinner = findViewById(R.id.spinner10);
        customIdInput = findViewById(R.id.custom_idvalue);

        // Entries come from degreeLevels in order, so a spinner position maps one to one to a
        // school status value.
        spinnerAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, degreeLevels);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
        schoolSpinner.setAdapter(spinnerAdapter);

        nameLayout = findViewById(R.id.name_layout);
        lastNameLayout = findViewById(R.id.last_layout);
        TextInputLayout emailLayout = findViewById(R.id.email_layout);
        mobileLayout = findViewById(R.id.mobile_layout);
        otherProgramLayout = findViewById(R.id.other_program_name);
        TextInputLayout jobLayout = findViewById(R.id.job_layout);
        TextInputLayout worksiteLayout = findViewById(R.id.work_layout);
        TextInputLayout ageLayout = findViewById(R.id.age_layout);
        TextInputLayout goalsLayout = findViewById(R.id.goal_layout);
        customIdLayout = findViewById(R.id.custom_id);

        // Checks the required fields one at a time and stops at the first empty one, so only one
        // error hint and message appear per tap; optional fields are read first and given
        // defaults.
        Button signInButton = findViewById(R.id.sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jobTitle = ViewUtils.getText(jobInput);
                age = ViewUtils.getText(ageInput);
                goalAfterGraduation = ViewUtils.getText(goalsInput);
                worksite = ViewUtils.getText(worksiteInput);

                if (jobTitle.isEmpty()) {
                    jobTitle = "";
                }
                // An empty age is sent as "0", while the other optional fields are sent as empty
                // strings.
                if (age.isEmpty()) {
                    age = "0";
                }
                if (worksite.isEmpty()) {
                    worksite = "";
                }
                if (goalAfterGraduation.isEmpty()) {
                    goalAfterGraduation = "";
                }

                // Each later check runs only while this is still true; for example, with first
                // name filled and last name empty, the contact and wage checks are skipped and
                // only "Enter Last Name" is shown.
                boolean isValidated = true;

                firstName = ViewUtils.getText(firstNameInput);
                if (firstName.isEmpty()) {
                    isValidated = false;
                    nameLayout.setHint("Enter Name");
                    nameLayout.setErrorEnabled(true);
                    nameLayout.setError("");
                    ApiClient.showMessage("Enter Name", Profile.this);
                } else {
                    nameLayout.setHint("User Name");
                    nameLayout.setErrorEnabled(false);
                }
                // lastName and the later snapshot fields are assigned only when their check is
                // reached, so after a failed attempt they may still hold values from an earlier
                // tap.
                if (isValidated) {
                    lastName = ViewUtils.getText(lastNameInput);
                    if (lastName.isEmpty()) {
                        isValidated = false;
                        lastNameLayout.setHint("Enter Last Name");
                        lastNameLayout.setErrorEnabled(true);
                        lastNameLayout.setError("");
                        ApiClient.showMessage("Enter Last Name", Profile.this);
                    } else {
                        lastNameLayout.setHint("Last Name");
                        lastNameLayout.setErrorEnabled(false);
                    }
                }
                if (isValidated) {
                    contactNo = ViewUtils.getText(mobileInput);
                    if (contactNo.isEmpty()) {
                        isValidated = false;
                        mobileLayout.setHint("Enter Contact No");
                        mobileLayout.setErrorEnabled(true);
                        mobileLayout.setError("");
                        ApiClient.showMessage("Enter Contact No", Profile.this);
                    } else {
                        mobileLayout.setHint("Contact No");
                        mobileLayout.setErrorEnabled(false);
                    }
                }
                // The hourly wage is read from programNameInput and its errors go to
                // otherProgramLayout, the same pair loadProfile fills from "hourly_wages".
                if (isValidated) {
                    hourlyWages = ViewUtils.getText(programNameInput);
                    if (hourlyWages.isEmpty()) {
                        isValidated = false;
                        otherProgramLayout.setHint("Enter Hourly wage");
                        otherProgramLayout.setErrorEnabled(true);
                        otherProgramLayout.setError("");
                        ApiClient.showMessage("Enter Hourly Wage", Profile.this);
                    } else {
                        otherProgramLayout.setHint("Hourly wage");
                        otherProgramLayout.setErrorEnabled(false);
                    }
                    if (isValidated) {
                        // A null photoBitmap means no picture was picked, so the plain POST is
                        // enough; otherwise the multipart request carries the image along with the
                        // same fields.
                        if (photoBitmap == null) {
                            updateProfile();
                        } else {
                            uploadProfile();
                        }
                    }
                }
            }
        });
        // The request is asynchronous, so the form is filled later from the callback and the rest
        // of onCreate runs first.
        loadProfile();

        Menu nav_Menu = navigationView.getMenu();

        // Each drawer item's visibility mirrors a stored feature flag; hours and savings share one
        // flag.
        if (PreferenceStore.getBudgetSet(Profile.this)) {
            nav_Menu.findItem(R.id.budget).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.budget).setVisible(false);
        }
        if (PreferenceStore.getSchool(Profile.this)) {
            nav_Menu.findItem(R.id.school).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.school).setVisible(false);
        }
        if (PreferenceStore.getBank(Profile.this)) {
            nav_Menu.findItem(R.id.bank).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.bank).setVisible(false);
        }
        if (PreferenceStore.getOn(Profile.this)) {
            nav_Menu.findItem(R.id.hours).setVisible(true);
            nav_Menu.findItem(R.id.savings).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.hours).setVisible(false);
            nav_Menu.findItem(R.id.savings).setVisible(false);
        }
        if (PreferenceStore.getCoreStandards(Profile.this)) {
            nav_Menu.findItem(R.id.core_standards).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getTutorial(Profile.this)) {
            nav_Menu.findItem(R.id.tutorial).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(Profile.this)) {
            nav_Menu.findItem(R.id.affirmation).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.affirmation).setVisible(false);
        }
        if (PreferenceStore.getWagesEarned(Profile.this)) {
            nav_Menu.findItem(R.id.wages).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.wages).setVisible(false);
        }


        if (PreferenceStore.getGroupMessaging(Profile.this)) {
            nav_Menu.findItem(R.id.group_message).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.group_message).setVisible(false);
        }
        // When none of the three dashboard flags is on, the home item's title view is relabelled
        // "Checklist" while still leading to Dashboard.
        if (!PreferenceStore.getDashboardOn(Profile.this) && !PreferenceStore.getOycOn(Profile.this) && !PreferenceStore.getTrainingDashboardOn(Profile.this)) {
            TextView name = (TextView) ViewUtils.findActionView(nav_Menu, R.id.home_button, R.id.title);
            name.setText("Checklist");
        }
        // The contact item keeps the same target and only switches its label between "About Us"
        // and "Social Media".
        if (PreferenceStore.getAboutUs(Profile.this)) {
            TextView name = (TextView) ViewUtils.findActionView(nav_Menu, R.id.contact_us, R.id.title);
            name.setText("About Us");
        } else {
            TextView name = (TextView) ViewUtils.findActionView(nav_Menu, R.id.contact_us, R.id.title);
            name.setText("Social Media");
        }


        // User choices update schoolStatus, which both save methods send; positions follow
        // degreeLevels.
        schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                schoolStatus = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The custom ID field is shown and prefilled only when a non-empty stored ID exists.
        if (PreferenceStore.getCustomId(Profile.this).equals("")) {
            customIdLayout.setVisibility(View.GONE);
        } else {
            customIdLayout.setVisibility(View.VISIBLE);
            customIdInput.setText(PreferenceStore.getCustomId(Profile.this));
        }
        // Runs after the flag-based visibility above, so for these four program ids the core
        // standards and affirmation items end up hidden whatever their flags say.
        if (PreferenceStore.getProgramId(Profile.this) == 15 || PreferenceStore.getProgramId(Profile.this) == 20 || PreferenceStore.getProgramId(Profile.this) == 35 || PreferenceStore.getProgramId(Profile.this) == 43) {
            ViewUtils.setItemsVisible(nav_Menu, R.id.core_standards, false, R.id.affirmation, false);
        }

    }

    /**
     * Stops the upload queue, if one was created, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (uploadQueue != null) {
            uploadQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back first closes an open drawer; only when it is closed does it leave the screen, which is
     * also what the update success dialog relies on.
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

    /**
     * Posts the token and program year id, fills the form from the returned "data", and on retry
     * from ApiClient simply sends the same request again; the progress bar is hidden in onFinish.
     */
    public final void loadProfile() {
        HashMap<String, String> postParams = ViewUtils.createParams(progressBar, View.VISIBLE);
        postParams.put("token", PreferenceStore.getToken(Profile.this));
        postParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(Profile.this)));
        ApiClient.post("https://service.example/api/profile", postParams, Profile.this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A reply without "success" is ignored silently; a false flag shows the
                    // server's "message".
                    if (response.has("success")) {
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONObject data = response.getJSONObject("data");
                                // Every key is read with a strict getter, so a missing or mistyped
                                // field throws and leaves the form partly filled, with the
                                // exception only logged below.
                                firstNameInput.setText(data.getString("first_name"));
                                lastNameInput.setText(data.getString("last_name"));
                                // The wage is shown as a double, so a server value of 15 appears
                                // as "15.0".
                                programNameInput.setText(String.valueOf(data.getDouble("hourly_wages")));
                                mobileInput.setText(data.getString("contact_no"));
                                // The server's school status doubles as the spinner position.
                                schoolStatus = data.getInt("school_status");
                                schoolSpinner.setSelection(schoolStatus);
                                goalsInput.setText(data.getString("goal_after_graduation"));
                                worksiteInput.setText(data.getString("worksite"));
                                jobInput.setText(data.getString("job_title"));
                                ageInput.setText(String.valueOf(data.getInt("age")));
                                emailInput.setText(PreferenceStore.getUsername(Profile.this));

                                // The image URL is loaded as a bitmap so it can be written to disk
                                // for the drawer photo as well as shown.
                                RequestBuilder<Bitmap> fullImageBuilder = Glide.with(Profile.this)
                                        .asBitmap()
                                        .load(data.getString("image"));

                                fullImageBuilder.into(new BitmapImageViewTarget(photoView) {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        setResource(resource);
                                        Log.d("Magic", "one first loaded");
                                        // After setResource the bitmap is read back from
                                        // photoView's drawable, saved as the local profile photo,
                                        // its directory stored, and then shown in both the form
                                        // and the drawer.
                                        Bitmap imageInDisk = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                                        String path = saveProfileImage(Profile.this, imageInDisk);
                                        PreferenceStore.setImage(Profile.this, path);
                                        photoView.setImageBitmap(imageInDisk);
                                        navPhotoView.setImageBitmap(imageInDisk);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable placeholder) {
                                        Log.d("Magic", "one first failed");
                                    }

                                });
                            }
                        } else {
                            ApiClient.showMessage(response.getString("message"), Profile.this);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while handling the reply, including JSON errors or a missing
                    // view, is only printed; the progress bar still hides through onFinish.
                    e.printStackTrace();
                }
            }

            // Both retry callbacks reissue the whole load with freshly read token and program id.
            @Override
            public void onRetry() {
                loadProfile();
            }

            @Override
            public void onFinish() {
                hideProgress(Profile.this);
            }

            @Override
            public void onRetryAlt() {
                loadProfile();
            }
        });
    }

    /**
     * Static so callbacks holding only a Profile reference can hide the shared progress bar.
     */
    public static void hideProgress(Profile profile) {
        profile.progressBar.setVisibility(View.GONE);
    }

    /**
     * Writes the bitmap as "profile.jpg" in the app's private "imageDir" and returns that
     * directory's path, not the file's; callers store the directory and readers append
     * "profile.jpg" themselves.
     */
    public static String saveProfileImage(Profile activity, Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(activity);
        // getDir creates the directory if needed and keeps it private to the app.
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The directory path is returned even when writing failed, so a stored path does not prove
        // the file exists.
        return directory.getAbsolutePath();
    }


    /**
     * Sends the validated snapshot fields without an image, then handles the reply like
     * loadProfile and, on success, shows a dialog whose action leaves the screen.
     */
    public final void updateProfile() {
        HashMap<String, String> postParams = ViewUtils.createParams(progressBar, View.VISIBLE);
        postParams.put("first_name", firstName);
        postParams.put("last_name", lastName);
        // The contact number is read straight from the input here, which matches contactNo because
        // validation just read the same field.
        postParams.put("contact_no", mobileInput.getText().toString());
        postParams.put("hourly_wages", hourlyWages);
        postParams.put("job_title", jobTitle);
        postParams.put("worksite", worksite);
        postParams.put("age", age);
        postParams.put("goal_after_graduation", goalAfterGraduation);
        postParams.put("school_status", String.valueOf(schoolStatus));
        postParams.put("token", PreferenceStore.getToken(Profile.this));
        postParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(Profile.this)));
        // Posted to the update endpoint; retry callbacks resend the same snapshot fields, since
        // they are read from the fields again when the request is rebuilt.
        ApiClient.post("https://service.example/api/profile/update", postParams, Profile.this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success")) {
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONObject data = response.getJSONObject("data");
                                firstNameInput.setText(data.getString("first_name"));
                                lastNameInput.setText(data.getString("last_name"));
                                programNameInput.setText(String.valueOf(data.getDouble("hourly_wages")));
                                mobileInput.setText(data.getString("contact_no"));
                                schoolStatus = data.getInt("school_status");
                                schoolSpinner.setSelection(schoolStatus);
                                goalsInput.setText(data.getString("goal_after_graduation"));
                                worksiteInput.setText(data.getString("worksite"));
                                jobInput.setText(data.getString("job_title"));
                                ageInput.setText(String.valueOf(data.getInt("age")));
                                emailInput.setText(PreferenceStore.getUsername(Profile.this));

                                RequestBuilder<Bitmap> fullImageBuilder = Glide.with(Profile.this)
                                        .asBitmap()
                                        .load(data.getString("image"));

                                // Here the Glide resource itself is shown and saved, instead of
                                // being read back from the view as in loadProfile.
                                fullImageBuilder.into(new BitmapImageViewTarget(photoView) {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        setResource(resource);
                                        Log.d("Magic", "one first loaded");
                                        photoView.setImageBitmap(resource);
                                        navPhotoView.setImageBitmap(resource);
                                        String path = saveProfileImage(Profile.this, resource);
                                        PreferenceStore.setImage(Profile.this, path);
                                    }

                                    @Override
                                    public void onLoadFailed(Drawable placeholder) {
                                        Log.d("Magic", "one first failed");
                                    }

                                });
                            }
                            // The success dialog is shown even when the reply has no "data"; its
                            // action calls onBackPressed, which closes an open drawer instead of
                            // leaving.
                            ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), Profile.this, new Action() {
                                @Override
                                public void execute() {
                                    onBackPressed();
                                }
                            });
                        } else {
                            // A false "success" shows the server message and keeps the user on the
                            // form.
                            ApiClient.showMessage(response.getString("message"), Profile.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                updateProfile();
            }

            @Override
            public void onFinish() {
                hideProgress(Profile.this);
            }

            @Override
            public void onRetryAlt() {
                updateProfile();
            }
        });
    }

    /**
     * Maps each drawer item to an activity and opens it on top of this one; the profile item does
     * nothing because this is already the profile screen, and unknown ids only close the drawer.
     * Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        Class activityClass = null;
        int id = menuItem.getItemId();
        if (id == R.id.home_button) {
            activityClass = Dashboard.class;
            openActivity(activityClass);
        } else if (id == R.id.profile) {
        } else if (id == R.id.budget) {
            activityClass = Budget.class;
            openActivity(activityClass);
        } else if (id == R.id.school) {
            activityClass = School.class;
            openActivity(activityClass);
        } else if (id == R.id.bank) {
            activityClass = Bank.class;
            openActivity(activityClass);
        } else if (id == R.id.hours) {
            // Hours opens only once the stored program start date is in the past; before that a
            // notice is shown and no activity starts.
            boolean isDateInPast = CalendarHelper.isDateInPast(PreferenceStore.getStartdate(Profile.this));
            if (!isDateInPast) {
                ApiClient.showMessage("This features will be enabled once the program starts.", Profile.this);
            } else {
                activityClass = Hours.class;
                openActivity(activityClass);
            }
        } else if (id == R.id.savings) {
            activityClass = Savings.class;
            openActivity(activityClass);
        } else if (id == R.id.pdfs) {
            activityClass = Documents.class;
            openActivity(activityClass);
        } else if (id == R.id.contact_us) {
            activityClass = ContactUs.class;
            openActivity(activityClass);
        } else if (id == R.id.message_support) {
            activityClass = SupMessage.class;
            openActivity(activityClass);
        } else if (id == R.id.change_password) {
            activityClass = ChangePassword.class;
            openActivity(activityClass);
        } else if (id == R.id.register) {
            activityClass = RegisterProgram.class;
            openActivity(activityClass);
        } else if (id == R.id.tutorial) {
            activityClass = Tutorial.class;
            openActivity(activityClass);
        } else if (id == R.id.core_standards) {
            activityClass = CoreStandards.class;
            openActivity(activityClass);
        } else if (id == R.id.announcement) {
            activityClass = AnnouncementStudent.class;
            openActivity(activityClass);
        } else if (id == R.id.affirmation) {
            activityClass = Affirmations.class;
            openActivity(activityClass);
        } else if (id == R.id.wages) {
            activityClass = WagesEnter.class;
            openActivity(activityClass);
        } else if (id == R.id.group_message) {
            activityClass = GroupMessage.class;
            openActivity(activityClass);
        } else if (id == R.id.surveys) {
            activityClass = Surveys.class;
            openActivity(activityClass);
        }
        // The drawer is closed for every item, including ones that opened nothing.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * Receives the gallery pick started with request code 1 and keeps the bitmap for the next
     * save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // A successful result with no intent carries no image, so nothing changes.
            if (data == null) {
                return;
            }
            Uri selectedImage = data.getData();

            // The full-size bitmap is loaded and shown immediately; it is uploaded only when the
            // user next taps the save button.
            try {
                //Getting the Bitmap from Gallery
                photoBitmap =
                        MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

                //Set image bitmap in imageview
                photoView.setImageBitmap(photoBitmap);

            } catch (IOException e) {
                // On a read failure photoBitmap keeps its previous value, null if nothing was
                // picked before.
                e.printStackTrace();
                Log.d("Catch", "Caught");
            }

        }
    }

    /**
     * Multipart save used when a photo was picked. Progress is shown here and hidden in the
     * response and error listeners.
     */
    public final void uploadProfile() {
        progressBar.setVisibility(View.VISIBLE);
        // The multipart request posts to the same update endpoint as updateProfile, with the text
        // fields from getParams and the photo from getByteData.
        MultipartRequest jsonPostRequest = new MultipartRequest(
                Request.Method.POST,
                "https://service.example/api/profile/update",
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            hideProgress(Profile.this);
                            // The raw response bytes are decoded with the platform's default
                            // charset before JSON parsing.
                            String resultResponse = new String(response.data);
                            JSONObject result = new JSONObject(resultResponse);

                            // Handling matches updateProfile except that the success dialog uses
                            // fixed strings rather than the server's message, and a false
                            // "success" shows the server message.
                            if (result.has("success")) {
                                boolean isSuccess = result.getBoolean("success");
                                if (isSuccess) {
                                    if (result.has("data")) {
                                        JSONObject data = result.getJSONObject("data");
                                        firstNameInput.setText(data.getString("first_name"));
                                        lastNameInput.setText(data.getString("last_name"));
                                        programNameInput.setText(String.valueOf(data.getDouble("hourly_wages")));
                                        mobileInput.setText(data.getString("contact_no"));
                                        schoolStatus = data.getInt("school_status");
                                        schoolSpinner.setSelection(schoolStatus);
                                        goalsInput.setText(data.getString("goal_after_graduation"));
                                        worksiteInput.setText(data.getString("worksite"));
                                        jobInput.setText(data.getString("job_title"));
                                        ageInput.setText(String.valueOf(data.getInt("age")));
                                        emailInput.setText(PreferenceStore.getUsername(Profile.this));

                                        RequestBuilder<Bitmap> fullImageBuilder = Glide.with(Profile.this)
                                                .asBitmap()
                                                .load(data.getString("image"));

                                        // The photo is handed to ProfilePhotoTarget together with
                                        // this screen and photoView, instead of an inline target.
                                        fullImageBuilder.into(new ProfilePhotoTarget(new PhotoHandler(), photoView));
                                    }

                                    // The back action receives this screen so that dismissing the
                                    // success dialog can act on it.
                                    ApiClient.showMessageDialog(Profile.this.getString(R.string.success_title),
                                            Profile.this.getString(R.string.successfully_updated_profile),
                                            Profile.this, new ProfileBackAction(new PhotoHandler()));
                                } else {
                                    ApiClient.showMessage(result.getString("message"), Profile.this);
                                }
                            }
                        } catch (JSONException e) {
                            // Only a JSON failure reaches here; it shows a cancelable error dialog
                            // whose text, when tapped, passes the dialog and this screen to
                            // ProfileConfirmListener.
                            e.printStackTrace();
                            hideProgress(Profile.this);
                            final AlertDialog.Builder builder = new AlertDialog.Builder(Profile.this, R.style.DialogTheme);
                            LayoutInflater inflater = Profile.this.getLayoutInflater();
                            final View badResponseDlg = inflater.inflate(R.layout.error_message, null);
                            TextView text = badResponseDlg.findViewById(R.id.error_text);
                            text.setText(R.string.catch_exception);
                            builder.setView(badResponseDlg);
                            builder.setCancelable(true);
                            final AlertDialog dialog = builder.show();
                            text.setOnClickListener(new ProfileConfirmListener(new ConfirmListener(), dialog));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        hideProgress(Profile.this);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(Profile.this);
                        LayoutInflater inflater = Profile.this.getLayoutInflater();
                        final View layout = inflater.inflate(R.layout.popup_message, null);
                        TextView text = layout.findViewById(R.id.textView);
                        TextView text3 = layout.findViewById(R.id.textView3);
                        Button button = layout.findViewById(R.id.ok_button);
                        text.setText(R.string.popup_title);
                        // Timeout and no-connection are checked before NetworkError because in
                        // Volley NoConnectionError is a subclass of NetworkError and would
                        // otherwise get the generic network message; any other error type leaves
                        // the message at the layout's default text.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            text3.setText(R.string.exception_no_connection);
                        } else if (error instanceof AuthFailureError) {
                            text3.setText(R.string.exception_auth_failure);
                        } else if (error instanceof ServerError) {
                            text3.setText(R.string.exception_server);
                        } else if (error instanceof NetworkError) {
                            text3.setText(R.string.exception_network);
                        } else if (error instanceof ParseError) {
                            text3.setText(R.string.exception_parse);
                        }
                        // The dialog stays cancelable, so the user can dismiss it without
                        // retrying.
                        builder.setView(layout);
                        builder.setCancelable(true);
                        final AlertDialog dialog = builder.show();
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // OK resends the whole upload with the current field values and
                                // photo, then closes this dialog.
                                uploadProfile();
                                dialog.cancel();
                            }
                        });
                    }
                }) {
            // Called by Volley when the request body is built, so it reads the snapshot fields as
            // they are at send time.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("first_name", firstName);
                params.put("last_name", lastName);
                params.put("contact_no", mobileInput.getText().toString());
                params.put("token", PreferenceStore.getToken(Profile.this));
                params.put("hourly_wages", hourlyWages);
                params.put("job_title", jobTitle);
                params.put("worksite", worksite);
                params.put("age", age);
                params.put("school_status", String.valueOf(schoolStatus));
                params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(Profile.this)));
                params.put("goal_after_graduation", goalAfterGraduation);
                return params;
            }

            // Encodes the picked photo on each send; photoBitmap must be non-null, which holds
            // because only the non-null branch of the save button and this request's own retry
            // reach uploadProfile.
            @Override
            public Map<String, NamedData> getByteData() {
                Map<String, NamedData> params = new HashMap<>();
                // The part name is the current time in milliseconds plus an extension, so each
                // upload gets a distinct file name.
                String imageName = System.currentTimeMillis() + ".png";
                Bitmap myBitmap = photoBitmap;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // JPEG at quality 50 keeps the upload smaller than the full-size picked bitmap.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                byte[] byte_arr = stream.toByteArray();
                params.put("image", new NamedData(imageName, byte_arr));
                return params;
            }
        };
        // With zero retries Volley never resends the upload on its own; a failure goes straight to
        // the error dialog, whose OK button is the only retry.
        jsonPostRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                0.0F));
        // The queue is created once and reused, so retries from the dialog share it and onDestroy
        // can stop it.
        if (uploadQueue == null) {
            uploadQueue = com.android.volley.toolbox.Volley.newRequestQueue(Profile.this);
        }
        uploadQueue.add(jsonPostRequest);
    }

    /**
     * The settings item is consumed without any action; other items fall through to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the given activity without finishing this one, so back returns to the profile screen.
     */
    public final void openActivity(Class activity) {
        Intent intent = new Intent(Profile.this, activity);
        startActivity(intent);
    }

}
