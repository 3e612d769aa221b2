/*
 * Runs the user's profile screen. On creation it fills the drawer header and the header background
 * from images and values kept in PreferenceStore, then loadProfile posts the token and program
 * year id and fills the form from the server's "data" object. The save button checks first name,
 * last name, contact number and hourly wage in that order and copies the form into the string
 * fields. It then sends them as a plain form post through submitProfile, or, once a photo has been
 * picked in onActivityResult, as a multipart upload with the image through updateProfile.
 * Successful responses refill the form and load the returned image with Glide, and the loadProfile
 * and submitProfile paths also store that image on disk and mirror it into the drawer header. The
 * string fields, schoolStatus and profileBitmap are shared state that the save click must set
 * before either request reads them.
 */
package com.brilevo.empower;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.network.ApiClient;
import app.util.ViewUtils;

import app.ui.ProfileNewarkImageTarget;
import app.ui.ProfileNewarkBackAction;
import app.ui.ProfileNewarkConfirmListener;
import app.ui.Action;
import app.ui.ProfileNewarkClickListener;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;

import app.calendar.util.CalendarHelper;
import app.calendar.util.MultipartRequest;
import app.calendar.util.NamedData;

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
 * Also serves as the drawer's item listener, so menu taps arrive in onNavigationItemSelected.
 */
public class ProfileNewark extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Image in the drawer header; it is refreshed whenever a server image finishes loading, so it
     * matches mainImage.
     */
    public ImageView navImage;
    public ImageView mainImage;
    /**
     * Bound in onCreate. The server response writes into these, and the save click reads them
     * back.
     */
    public TextInputEditText ageInput, firstNameInput, lastNameInput, emailInput, mobileInput, programNameInput, jobInput, worksiteInput, goalsInput;
    public TextInputEditText customIdInput;
    public Spinner schoolSpinner;
    /**
     * A position in this array is the number sent as school_status. For example, "Bachelor's
     * Degree" is position 3, so choosing it sends "3".
     */
    public String[] schoolLevels = {"Primary", "Highschool", "Associate", "Bachelor's Degree", "Master's Degree", "Doctorate"};
    public ArrayAdapter<String> schoolAdapter;
    public ProgressBar progressBar;
    /**
     * Copied from the inputs only by the save click. submitProfile and the multipart getParams
     * read them later, so neither request should run before a save click has filled them.
     */
    public String firstName, lastName, contactNo, hourlyWages, jobTitle, age, worksite, goalAfterGraduation;
    /**
     * Spinner position from 0 to 5. It is set both by onItemSelected and by the "school_status"
     * value of each successful response.
     */
    public int schoolStatus;
    public TextInputLayout nameLayout, lastNameLayout, mobileLayout, otherProgramLayout, customIdLayout;
    /**
     * Stays null until a picture is picked. A non-null value sends the next save through
     * updateProfile instead of submitProfile, and it also supplies the bytes of that upload.
     */
    public Bitmap profileBitmap;
    public FirebaseAnalytics analytics;
    /**
     * Static and created on the first upload, so every instance of this screen shares one queue
     * for multipart requests.
     */
    private static com.android.volley.RequestQueue uploadQueue;

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home and change-password open new screens on top of this one without finishing it, and
        // the profile item needs nothing because this is already the profile screen.
        if (id == R.id.home_button ) {
            Intent dash = new Intent(this, DashboardApplication.class);
            startActivity(dash);
        } else if (id == R.id.profile ) {
            //do nothing
        } else if (id == R.id.change_password ) {
            Intent changePassword = new Intent(this, ChangePasswordNewark.class);
            startActivity(changePassword);
        }

        // Runs for any item, including unknown ids. Returning true makes the tapped item show as
        // selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer opens from the END edge, so the same edge is checked here. The first back
        // press only closes an open drawer, and a later one leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_newark);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Profile Newark", "Profile Newark");
        // The header background comes from "header.jpg" inside the directory whose path
        // PreferenceStore holds. An IOException such as a missing file is only printed, and the
        // layout keeps its own background.
        if(PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File f= new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout conlay = findViewById(R.id.header);
                // try-with-resources closes the stream even when decoding fails.
                try (FileInputStream in = new FileInputStream(f)) {
                    conlay.setBackground(new BitmapDrawable(this.getResources(), BitmapFactory.decodeStream(in)));
                }
            } catch
            (IOException e) { e.printStackTrace(); }
        }
        // Zero insets and padding let the custom toolbar layout reach both edges.
        toolbar.setContentInsetsAbsolute(0,0);
        toolbar.setPadding(0,0,0,0);

        // The menu button and the close button in the drawer header open and close the same
        // END-side drawer.
        LinearLayout menuButton = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        TextView abouttext = (TextView) toolbar.findViewById(R.id.imageView5);
        abouttext.setText("Profile");

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View v = navigationView.getHeaderView(0);

        TextView nameText = (TextView) v.findViewById(R.id.name);
        TextView emailText = (TextView) v.findViewById(R.id.email);
        TextView versionText = (TextView)v.findViewById(R.id.version);
        // The drawer header shows the version, the name and the username read from
        // PreferenceStore.
        versionText.setText(PreferenceStore.getVersion(this));
        nameText.setText(PreferenceStore.getName(this));
        emailText.setText(PreferenceStore.getUsername(this));

        navImage = (ImageView) v.findViewById(R.id.imageView);

        // Reads "profile.jpg" from the stored directory. saveProfileImage writes that same name
        // and returns that directory, so the image saved after one visit shows here on the next.
        if(PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f= new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    navImage.setImageBitmap(b);
                }
            } catch
            (IOException e) { e.printStackTrace(); }
        }
        navImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        final SwitchCompat programSwitch = (SwitchCompat)findViewById(R.id.program_icon);

        // The switch starts from the ICON flag kept in PreferenceStore.
        if(PreferenceStore.getICON(this)){
            programSwitch.setChecked(true);
        } else {
            programSwitch.setChecked(false);
        }
        // A click listener runs only on user taps, not on the setChecked calls above. By the time
        // onClick runs the switch has already toggled, so isChecked() is the new state, and it is
        // stored before the icon is changed.
        programSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                PreferenceStore.setICON(ProfileNewark.this, programSwitch.isChecked());
                if (programSwitch.isChecked()) {
                    // Switching on hands the change to CalendarHelper.setLauncherIcon.
                    CalendarHelper.setLauncherIcon(ProfileNewark.this);
                } else {
                    // Switching off calls ViewUtils.setComponentEnabled for every city alias. The
                    // Empower alias gets the arguments 1,1 and each other alias gets 2,1, and
                    // ViewUtils decides what those numbers mean.
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Empower", getPackageManager(), 1,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami", getPackageManager(),2,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte", getPackageManager(),2,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia", getPackageManager(),2,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit", getPackageManager(),2,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore", getPackageManager(),2,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark", getPackageManager(),2,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc", getPackageManager(),2,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty", getPackageManager(),2,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis", getPackageManager(),2,1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Chicago", getPackageManager(),2,1);

                }
            }
        });
        programSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        LinearLayout closeMenu = (LinearLayout) v.findViewById(R.id.close_button);
        closeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
        // Drawer item taps reach onNavigationItemSelected, while the logout row has a separate
        // listener that receives this activity.
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logout = (LinearLayout)navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new ProfileNewarkClickListener(this));

        TextView selectImage = (TextView) findViewById(R.id.textView2);
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the text link and the main image start the same image picker with request
                // code 1. onActivityResult accepts only that code.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });

        mainImage = (ImageView) findViewById(R.id.imageView);
        mainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });

        TextView uploadSignature = (TextView) findViewById(R.id.upload_signature);
        // Mode 0 is Context.MODE_PRIVATE. This assignment replaces the shared static preferences
        // field for every other user of PreferenceStore.
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", 0);
        // A missing "timesheet" key reads as false, so the signature link stays hidden unless that
        // flag was stored as true.
        boolean timeSheet = PreferenceStore.prefs.getBoolean("timesheet",false);
        if (timeSheet) {
            uploadSignature.setVisibility(View.VISIBLE);
        } else {
            uploadSignature.setVisibility(View.GONE);
        }
        uploadSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signature = new Intent(ProfileNewark.this, SignatureProfileNewark.class);
                startActivity(signature);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        firstNameInput = (TextInputEditText) findViewById(R.id.name);
        lastNameInput = (TextInputEditText) findViewById(R.id.last);
        emailInput = (TextInputEditText) findViewById(R.id.email);
        mobileInput = (TextInputEditText) findViewById(R.id.mobile);
        programNameInput = (TextInputEditText) findViewById(R.id.program_name);
        jobInput = (TextInputEditText) findViewById(R.id.job);
        worksiteInput = (TextInputEditText) findViewById(R.id.worksite);
        ageInput = (TextInputEditText) findViewById(R.id.age);
        goalsInput = (TextInputEditText) findViewById(R.id.goals);
        schoolSpinner = (Spinner) findViewById(R.id.spinner10);
        customIdInput = (TextInputEditText) findViewById(R.id.custom_idvalue);

        // The adapter keeps the array order, so a spinner position and a schoolLevels index are
        // the same number.
        schoolAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, schoolLevels);
        schoolAdapter.setDropDownViewResource(android.R.layout.simple_selectable_list_item);
        schoolSpinner.setAdapter(schoolAdapter);

        nameLayout = (TextInputLayout) findViewById(R.id.name_layout);
        lastNameLayout = (TextInputLayout) findViewById(R.id.last_layout);
        TextInputLayout emailLayout = (TextInputLayout) findViewById(R.id.email_layout);
        mobileLayout = (TextInputLayout) findViewById(R.id.mobile_layout);
        otherProgramLayout = (TextInputLayout) findViewById(R.id.other_program_name);
        TextInputLayout jobLayout = (TextInputLayout) findViewById(R.id.job_layout);
        TextInputLayout workLayout = (TextInputLayout) findViewById(R.id.work_layout);
        TextInputLayout ageLayout = (TextInputLayout) findViewById(R.id.age_layout);
        TextInputLayout goalLayout = (TextInputLayout) findViewById(R.id.goal_layout);
        customIdLayout = (TextInputLayout) findViewById(R.id.custom_id);

        Button saveButton = (Button) findViewById(R.id.sign_in);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each required field is checked only after the one before it passes. Only the
                // first empty field is marked, and only one message shows. For example, with a
                // first name filled in but the last name and contact number empty, only "Enter
                // Last Name" appears and no request is sent.
                boolean validateFirstName, validateLastName, validateContactNo, validateHourlyWages ;
                jobTitle = ViewUtils.getText(jobInput);
                age = ViewUtils.getText(ageInput);
                goalAfterGraduation = ViewUtils.getText(goalsInput);
                worksite = ViewUtils.getText(worksiteInput);
                if (jobTitle.isEmpty()) {
                    jobTitle = "";
                }
                // An empty age is sent as "0". The other optional fields (job title, worksite and
                // goal) are sent as empty strings.
                if (age.isEmpty()) {
                    age = "0";
                }
                if (worksite.isEmpty()) {
                    worksite = "";
                }
                if (goalAfterGraduation.isEmpty()) {
                    goalAfterGraduation = "";
                }
                firstName = ViewUtils.getText(firstNameInput);
                if (firstName.isEmpty()) {
                    nameLayout.setHint("Enter Name");
                    nameLayout.setErrorEnabled(true);
                    // Enabling the error with empty text puts the layout in its error style, and
                    // the changed hint carries the prompt. The else branch restores the normal
                    // hint and clears the error state.
                    nameLayout.setError("");
                    ApiClient.showMessage("Enter Name", ProfileNewark.this);
                    validateFirstName = false;
                } else {
                    nameLayout.setHint("User Name");
                    nameLayout.setErrorEnabled(false);
                    validateFirstName = true;
                }

                if (validateFirstName) {
                    lastName = ViewUtils.getText(lastNameInput);
                    if (lastName.isEmpty()) {
                        lastNameLayout.setHint("Enter Last Name");
                        lastNameLayout.setErrorEnabled(true);
                        lastNameLayout.setError("");
                        ApiClient.showMessage("Enter Last Name", ProfileNewark.this);
                        validateLastName = false;
                    } else {
                        lastNameLayout.setHint("Last Name");
                        lastNameLayout.setErrorEnabled(false);
                        validateLastName = true;
                    }

                    if (validateLastName) {
                        contactNo = ViewUtils.getText(mobileInput);
                        if (contactNo.isEmpty()) {
                            mobileLayout.setHint("Enter Contact No");
                            mobileLayout.setErrorEnabled(true);
                            mobileLayout.setError("");
                            ApiClient.showMessage("Enter Contact No", ProfileNewark.this);
                            validateContactNo = false;
                        } else {
                            mobileLayout.setHint("Contact No");
                            mobileLayout.setErrorEnabled(false);
                            validateContactNo = true;
                        }

                        if (validateContactNo) {
                            // The wage is read from programNameInput, and its layout,
                            // otherProgramLayout, shows the wage hint and error.
                            hourlyWages = ViewUtils.getText(programNameInput);
                            if (hourlyWages.isEmpty()) {
                                otherProgramLayout.setHint("Enter Hourly wage");
                                otherProgramLayout.setErrorEnabled(true);
                                otherProgramLayout.setError("");
                                ApiClient.showMessage("Enter Hourly Wage", ProfileNewark.this);
                                validateHourlyWages = false;
                            } else {
                                otherProgramLayout.setHint("Hourly wage");
                                otherProgramLayout.setErrorEnabled(false);
                                validateHourlyWages = true;
                            }

                            if (validateHourlyWages) {
                                // With no picked photo the form goes out as a plain post.
                                // Otherwise it goes as a multipart upload that includes the
                                // compressed image.
                                if (profileBitmap == null) {
                                    submitProfile();
                                } else {
                                    updateProfile();
                                }
                            }

                        }
                    }
                }
            }
        });

        // Starts the server fetch once the listeners are in place. The response comes back through
        // callbacks and fills the inputs bound above.
        loadProfile();

        schoolSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the selected position. When a response calls setSelection, this fires
                // again with the position just read, so schoolStatus keeps the same value.
                schoolStatus = arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // An empty custom id hides its field completely. Any other value is shown in
        // customIdInput.
        if(PreferenceStore.getCustomId(this).equals("")){
            customIdLayout.setVisibility(View.GONE);
        } else {
            customIdLayout.setVisibility(View.VISIBLE);
            customIdInput.setText(PreferenceStore.getCustomId(this));
        }
    }

    /**
     * Sends the saved string fields plus school_status, the stored token and the program year id.
     * The map comes from ViewUtils.createParams, which receives the progress bar and VISIBLE.
     * onFinish hides the bar again.
     */
    public final void submitProfile() {
        String url = "https://portal.example/api/profile/update";

        Map<String, String> mapParams = ViewUtils.createParams(progressBar, View.VISIBLE);
        mapParams.put("first_name", firstName);
        mapParams.put("last_name", lastName);
        // The contact number is read from mobileInput itself rather than from contactNo. After a
        // save click both hold the same text.
        mapParams.put("contact_no", mobileInput.getText().toString());
        mapParams.put("hourly_wages", hourlyWages);
        mapParams.put("job_title", jobTitle);
        mapParams.put("worksite", worksite);
        mapParams.put("age", age);
        mapParams.put("goal_after_graduation", goalAfterGraduation);
        mapParams.put("school_status", String.valueOf(schoolStatus));
        mapParams.put("token", PreferenceStore.getToken(this));
        mapParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post(url, mapParams, this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                hideProgress(ProfileNewark.this);
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // A response without "success" is ignored without any message. If any expected
                    // key is missing from "data", a JSONException jumps to the catch below, which
                    // only prints it. In that case the inputs set so far keep their new text and
                    // no dialog appears.
                    if (result.has("success")) {
                        Boolean s = result.getBoolean("success");
                        if (s) {
                            if (result.has("data")) {
                                JSONObject jsonObject = result.getJSONObject("data");
                                firstNameInput.setText(jsonObject.getString("first_name"));
                                lastNameInput.setText(jsonObject.getString("last_name"));
                                // The wage is read as a double, so a stored 15 shows as "15.0".
                                programNameInput.setText(String.valueOf(jsonObject.getDouble("hourly_wages")));
                                mobileInput.setText(jsonObject.getString("contact_no"));
                                schoolStatus = jsonObject.getInt("school_status");
                                schoolSpinner.setSelection(schoolStatus);
                                goalsInput.setText(jsonObject.getString("goal_after_graduation"));
                                worksiteInput.setText(jsonObject.getString("worksite"));
                                jobInput.setText(jsonObject.getString("job_title"));
                                ageInput.setText(String.valueOf(jsonObject.getInt("age")));

                                emailInput.setText(PreferenceStore.getUsername(ProfileNewark.this));
                                // Glide loads the returned image URL as a bitmap into mainImage.
                                // The bitmap is passed to both image views before it is saved.
                                RequestBuilder<Bitmap> glider = Glide.with(ProfileNewark.this).asBitmap().load(jsonObject.getString("image"));
                                glider.into(new BitmapImageViewTarget(mainImage) {
                                             @Override
                                             public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                 setResource(resource);
                                                 Log.d("Magic", "one first loaded");
                                                 Bitmap newBitmap = resource;
                                                 mainImage.setImageBitmap(newBitmap);
                                                 navImage.setImageBitmap(newBitmap);
                                                 // The downloaded picture replaces profile.jpg on
                                                 // disk, and the returned directory path is stored
                                                 // through PreferenceStore.setImage.
                                                 String imagePath = saveProfileImage(ProfileNewark.this, newBitmap);
                                                 PreferenceStore.setImage(ProfileNewark.this, imagePath);
                                             }

                                             @Override
                                             public void onLoadFailed(Drawable placeholder) {
                                                 Log.d("Magic", "one first failed");
                                             }
                                         });
                            }
                            // Shown after a success even when "data" is absent. Confirming the
                            // dialog calls onBackPressed, which closes an open drawer or otherwise
                            // leaves the screen.
                            ApiClient.showMessageDialog(getString(R.string.popup_title),
                                    result.getString("message"), ProfileNewark.this, new Action() {
                                        @Override
                                        public void execute() {
                                            onBackPressed();
                                        }
                                    });

                        } else {
                            // When "success" is false, the server's "message" is shown and the
                            // form keeps the user's input.
                            ApiClient.showMessage(result.getString("message"), ProfileNewark.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry callbacks send the request again with the current field values, which
                // are not re-read from the inputs.
                submitProfile();
            }

            @Override
            public void onRetryAlt() {
                submitProfile();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 1 with RESULT_OK and a non-null intent changes the photo.
        // A failed decode leaves profileBitmap as it was, so an earlier pick stays in effect.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                Uri selectedImage = data.getData();
                try {
                    // Keeps the full decoded bitmap. The upload compresses it only when the
                    // request body is built.
                    profileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    mainImage.setImageBitmap(profileBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("Catch", "Caught");
                }

            }
        }
    }

    public static final int NO_ARG = 0;

    /**
     * Hands this screen to the photo target of the multipart upload.
     */
    public class ImageLoader {
        public final ProfileNewark profile = ProfileNewark.this;
    }

    /**
     * Hands this screen to the back action of the upload's success dialog.
     */
    public class SaveHandler {
        public final ProfileNewark profile = ProfileNewark.this;
    }

    /**
     * Hands this screen to the retry listener of the upload's error dialog.
     */
    public class UpdateListener {
        public final ProfileNewark outer = ProfileNewark.this;
    }

    /**
     * action_settings is consumed with no action, and every other item goes to the default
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
     * Runs once from onCreate and again on each retry. It posts only the token and program year id
     * and fills the same inputs as a save response, but it shows no dialog on success.
     */
    public final void loadProfile() {
        String API_URL_LOAD_PROFILE = "https://portal.example/api/profile";

        final Map<String, String> mapParams = ViewUtils.createParams(progressBar, View.VISIBLE);
        mapParams.put("token", PreferenceStore.getToken(this));
        mapParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post(API_URL_LOAD_PROFILE, mapParams, this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                hideProgress(ProfileNewark.this);
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    if (result.has("success")) {
                        Boolean s = result.getBoolean("success");
                        if (s) {
                            if (result.has("data")) {
                                JSONObject jsonObject = result.getJSONObject("data");
                                firstNameInput.setText(jsonObject.getString("first_name"));
                                lastNameInput.setText(jsonObject.getString("last_name"));
                                programNameInput.setText(String.valueOf(jsonObject.getDouble("hourly_wages")));
                                mobileInput.setText(jsonObject.getString("contact_no"));
                                schoolStatus = jsonObject.getInt("school_status");
                                // The spinner is moved to the server's school_status. The spinner
                                // listener then reports the same position.
                                schoolSpinner.setSelection(schoolStatus);
                                goalsInput.setText(jsonObject.getString("goal_after_graduation"));
                                worksiteInput.setText(jsonObject.getString("worksite"));
                                jobInput.setText(jsonObject.getString("job_title"));
                                ageInput.setText(String.valueOf(jsonObject.getInt("age")));

                                emailInput.setText(PreferenceStore.getUsername(ProfileNewark.this));
                                RequestBuilder<Bitmap> glider = Glide.with(ProfileNewark.this).asBitmap().load(jsonObject.getString("image"));
                                glider.into(new BitmapImageViewTarget(mainImage) {
                                             @Override
                                             public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                 setResource(resource);
                                                 Log.d("Magic", "one first loaded");
                                                 // BitmapImageViewTarget.setResource puts the bitmap
                                                 // into the view as a BitmapDrawable, so the cast
                                                 // gets back the bitmap that was just loaded. It is
                                                 // saved first and then set on both image views.
                                                 Bitmap newBitmap = ((BitmapDrawable) mainImage.getDrawable()).getBitmap();
                                                 String imagePath = saveProfileImage(ProfileNewark.this, newBitmap);
                                                 PreferenceStore.setImage(ProfileNewark.this, imagePath);
                                                 mainImage.setImageBitmap(newBitmap);
                                                 navImage.setImageBitmap(newBitmap);
                                             }

                                             @Override
                                             public void onLoadFailed(Drawable placeholder) {
                                                 Log.d("Magic", "one first failed");
                                             }
                                         });
                            }
                        } else {
                            // A false "success" shows the server's message and leaves the inputs
                            // as they are.
                            ApiClient.showMessage(result.getString("message"), ProfileNewark.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                loadProfile();
            }

            @Override
            public void onRetryAlt() {
                loadProfile();
            }

        });
    }

    // Writes the bitmap to the app's private image directory and returns that directory's path.
    public static String saveProfileImage(ProfileNewark activity, Bitmap finalBitmap) {

        // getDir creates "imageDir" under the app's private data if it is missing. Each call
        // overwrites the single "profile.jpg" in it.
        ContextWrapper cw = new ContextWrapper(activity);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File myPath = new File(directory, "profile.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(myPath);
            // The data is written as PNG under a .jpg name. For PNG, Bitmap.compress ignores the
            // quality value of 100. The decoders that read it back check the content, not the
            // name.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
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

        // The directory path is returned even when the write failed. Readers add "profile.jpg" to
        // this path themselves.
        return directory.getAbsolutePath();
    }

    /**
     * Static so the anonymous callbacks can hide the bar of the activity they were given.
     */
    public static void hideProgress(ProfileNewark activity) {
        activity.progressBar.setVisibility(View.GONE);
    }

    /**
     * Uploads the form fields and the picked photo as one multipart POST through Volley. Unlike
     * submitProfile, it shows the progress bar itself and handles JSON and network failures with
     * its own dialogs.
     */
    public final void updateProfile(){

        progressBar.setVisibility(View.VISIBLE);

        MultipartRequest jsonRequest = new MultipartRequest(Request.Method.POST, "https://portal.example/api/profile/update", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    hideProgress(ProfileNewark.this);
                    // The response bytes are turned into text with the platform's default charset
                    // before JSON parsing. A body that is not JSON leads to the catch below, which
                    // shows an error dialog.
                    JSONObject result = new JSONObject(new String(response.data));
                    if (result.has("success")) {
                        Boolean s = result.getBoolean("success");
                        if (s) {
                            if (result.has("data")) {
                                JSONObject jsonObject = result.getJSONObject("data");
                                firstNameInput.setText(jsonObject.getString("first_name"));
                                lastNameInput.setText(jsonObject.getString("last_name"));
                                programNameInput.setText(String.valueOf(jsonObject.getDouble("hourly_wages")));
                                mobileInput.setText(jsonObject.getString("contact_no"));
                                schoolStatus = jsonObject.getInt("school_status");
                                schoolSpinner.setSelection(schoolStatus);
                                goalsInput.setText(jsonObject.getString("goal_after_graduation"));
                                worksiteInput.setText(jsonObject.getString("worksite"));
                                jobInput.setText(jsonObject.getString("job_title"));
                                ageInput.setText(String.valueOf(jsonObject.getInt("age")));

                                emailInput.setText(PreferenceStore.getUsername(ProfileNewark.this));
                                RequestBuilder<Bitmap> glider = Glide.with(ProfileNewark.this).asBitmap().load(jsonObject.getString("image"));
                                // ProfileNewarkImageTarget receives this screen through
                                // ImageLoader together with mainImage. What happens to the loaded
                                // bitmap is decided by that class.
                                glider.into(new ProfileNewarkImageTarget(new ImageLoader(), mainImage));
                            }

                            // The success dialog uses fixed strings instead of the server's
                            // message. Its action gets this screen through SaveHandler.
                            ApiClient.showMessageDialog(getString(R.string.success_title),
                                    getString(R.string.successfully_updated_profile), ProfileNewark.this, new ProfileNewarkBackAction(new SaveHandler()));
                        } else {
                            ApiClient.showMessage(result.getString("message"), ProfileNewark.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Hides the bar again in case the exception came before the first
                    // hideProgress. Tapping the error text goes to ProfileNewarkConfirmListener,
                    // which gets this screen through UpdateListener and the open dialog.
                    hideProgress(ProfileNewark.this);
                    AlertDialog.Builder alertadd = new AlertDialog.Builder(ProfileNewark.this,R.style.DialogTheme);
                    LayoutInflater factory = getLayoutInflater();
                    final View view1 = factory.inflate(R.layout.error_message, null);
                    final TextView textView = (TextView) view1.findViewById(R.id.error_text);
                    textView.setText(R.string.catch_exception);
                    alertadd.setView(view1);
                    alertadd.setCancelable(true);
                    final AlertDialog dialog11 = alertadd.show();
                    textView.setOnClickListener(new ProfileNewarkConfirmListener(new UpdateListener(), dialog11));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                hideProgress(ProfileNewark.this);

                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileNewark.this);
                LayoutInflater factory = getLayoutInflater();
                final View view1 = factory.inflate(R.layout.popup_message, null);

                final TextView textView = (TextView) view1.findViewById(R.id.textView);
                final TextView textView3 = (TextView) view1.findViewById(R.id.textView3);
                final Button button = (Button) view1.findViewById(R.id.ok_button);

                textView.setText(R.string.popup_title);

                // Order matters because Volley's NoConnectionError is a subclass of NetworkError.
                // Checking NetworkError first would show the network message for a lost
                // connection. An error type not listed here leaves the layout's default text in
                // place.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    textView3.setText(R.string.exception_no_connection);
                } else if (error instanceof AuthFailureError) {
                    textView3.setText(R.string.exception_auth_failure);
                } else if (error instanceof ServerError) {
                    textView3.setText(R.string.exception_server);
                } else if (error instanceof NetworkError) {
                    textView3.setText(R.string.exception_network);
                } else if (error instanceof ParseError) {
                    textView3.setText(R.string.exception_parse);
                }

                builder.setView(view1);
                builder.setCancelable(true);
                final AlertDialog dialog = builder.show();

                // The OK button sends the upload again with the same fields and profileBitmap,
                // then closes this dialog.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        updateProfile();
                        dialog.cancel();
                    }
                });
            }
        })
        {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("first_name", firstName);
                params.put("last_name", lastName);
                params.put("contact_no", mobileInput.getText().toString());
                params.put("token", PreferenceStore.getToken(ProfileNewark.this));
                params.put("hourly_wages", hourlyWages);
                params.put("job_title", jobTitle);
                params.put("worksite", worksite);
                params.put("age", age);
                params.put("school_status", String.valueOf(schoolStatus));
                params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(ProfileNewark.this)));
                params.put("goal_after_graduation", goalAfterGraduation);
                return params;
            }

            @Override
            public Map<String, NamedData> getByteData() {
                long imagename = System.currentTimeMillis();
                Map<String, NamedData> params = new HashMap<>();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                profileBitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                params.put("image", new NamedData(imagename + ".png", byteArrayOutputStream.toByteArray()));
                return params;
            }
        };
        // With a maximum of zero retries Volley makes a single attempt. The OK button in the error
        // dialog is the only way to send the upload again.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0f));
        if (uploadQueue == null) {
            // The queue is built from the application context, so this static reference is not
            // tied to one activity instance.
            uploadQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        uploadQueue.add(jsonRequest);

    }

}
