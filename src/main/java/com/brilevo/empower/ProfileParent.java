/*
 * Runs the parent profile screen, with a form that is loaded from the backend and saved back to
 * it, plus a right-side navigation drawer. On start, onCreate wires the views and calls
 * loadProfile, which posts the stored token and program year id and fills the inputs from the
 * "data" object. Glide then fetches the photo, and saveProfileImage caches it in private storage
 * for the drawer header. On save, the fields are checked in a fixed order and copied into
 * firstName, lastName and address. If no photo was picked (profileBitmap is null), submitProfile
 * sends them through ApiClient. Otherwise uploadProfileWithImage sends a Volley multipart request
 * with the image, on a queue that is created on first use and stopped in onDestroy.
 */
package com.brilevo.empower;

import android.app.AlertDialog;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ViewUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.NetworkResponse;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import app.network.ApiClient;

import app.ui.ProfileParentImageTarget;
import app.ui.ProfileParentResetAction;
import app.ui.ProfileParentDialogClickListener;
import app.ui.ProfileClickListener2;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;
import app.ui.Action;
import app.calendar.util.MultipartRequest;
import app.calendar.util.CalendarHelper;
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
 * Also serves as the drawer's item listener; onCreate registers it through
 * setNavigationItemSelectedListener(this).
 */
public class ProfileParent extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The large photo on the form. It is set from the picker result or from Glide, and loadProfile
     * reads its drawable back as a BitmapDrawable after Glide has set it.
     */
    public ImageView photoView;

    /**
     * Made visible before each request and hidden through hideProgress when the request finishes
     * or fails.
     */
    public ProgressBar progressBar;

    /**
     * addressInput is bound to the view with id program_name, and its text is sent as "address".
     */
    public TextInputEditText firstNameInput, lastNameInput, emailInput, mobileInput, addressInput;
    /**
     * Filled by the save button's validation pass and read later by submitProfile and getParams. A
     * field that validation never reached keeps its value from an earlier tap. contactNo is
     * assigned here, but both requests read mobileInput again instead.
     */
    public String firstName, lastName, contactNo, address;

    /**
     * otherProgramNameLayout is hidden in onCreate, yet the address check still sets its hint and
     * error state.
     */
    public TextInputLayout nameLayout, lastNameLayout, mobileLayout, otherProgramNameLayout;

    /**
     * The photo in the drawer header. It starts from the cached profile.jpg and is refreshed
     * whenever a server photo loads.
     */
    public ImageView navPhotoView;

    /**
     * Null until the picker returns a bitmap. Once it is set it stays set, so every later save,
     * and every retry from the error dialog, goes through the multipart upload.
     */
    public Bitmap profileBitmap;

    public FirebaseAnalytics firebaseAnalytics;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Used only by uploadProfileWithImage; loadProfile and submitProfile go through ApiClient. It
     * is built on first use and set back to null in onDestroy, so a later call would build a fresh
     * one.
     */
    private RequestQueue uploadQueue;

    /**
     * Hands this screen to the photo target of the multipart upload.
     */
    public class PhotoLoader {
        /**
         * Captures the enclosing activity, so each PhotoLoader belongs to the activity instance
         * that created it.
         */
        public final ProfileParent parent = ProfileParent.this;
    }

    /**
     * Hands this screen to the success action and the retry listener of the multipart upload.
     */
    public class ProfileParentCallback {
        /**
         * Captures the enclosing activity in the same way, so the action and the listener it is
         * passed to act on this exact screen.
         */
        public final ProfileParent profileParent = ProfileParent.this;
    }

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
        setContentView(R.layout.activity_profile_parent);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Profile Parent Coach","Profile Parent Coach");

        // The header background comes only from a cached header.jpg inside the directory stored
        // under getImageHeader. A missing or unreadable file ends in the IOException branch and
        // keeps the layout's own background.
        if (!(PreferenceStore.getImageHeader(this) == null || PreferenceStore.getImageHeader(this.getApplicationContext()) == "")) {
            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout bg = findViewById(R.id.header);
                Bitmap b;
                // try-with-resources closes the stream even when decoding throws.
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                Drawable d = new BitmapDrawable(getResources(), b);
                bg.setBackground(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Clearing the padding and content insets lets the custom toolbar layout span the full
        // width with no start gap.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);


        LinearLayout humbergerLayout = toolbar.findViewById(R.id.humberger_button);
        TextView title = (TextView)toolbar.findViewById(R.id.imageView5);
        title.setText("Profile");
        // The drawer sits on the END side, so opening, closing and the back-press check all use
        // GravityCompat.END.
        humbergerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);

        // Index 0 is the first header view of the NavigationView, which holds the name, email,
        // version, photo and close button.
        View headerLayout = navigationView.getHeaderView(0);


        TextView name = (TextView) headerLayout.findViewById(R.id.name);
        TextView homeNavEmail = (TextView) headerLayout.findViewById(R.id.email);
        TextView version = (TextView) headerLayout.findViewById(R.id.version);

        // The header texts come from PreferenceStore, not from the profile response, so editing
        // the name here does not change the drawer until the stored values change.
        version.setText(PreferenceStore.getVersion(this));

        name.setText(PreferenceStore.getName(this));
        homeNavEmail.setText(PreferenceStore.getUsername(this));


        navPhotoView = headerLayout.findViewById(R.id.imageView);
        // profile.jpg here is the file written by saveProfileImage, under the directory stored
        // with setImage. A missing file leaves the drawer's default picture.
        if (!(PreferenceStore.getImage(this) == null || PreferenceStore.getImage(this.getApplicationContext()) == "")) {
            try {
                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                Bitmap b;
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                navPhotoView.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        navPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Sets the switch from the stored flag before any listener is attached, so this initial
        // state is never written back.
        SwitchCompat programIcon = (SwitchCompat) findViewById(R.id.program_icon);
        if(PreferenceStore.getICON(this))
            programIcon.setChecked(true);
        else
            programIcon.setChecked(false);

        // A click listener, unlike a checked-change listener, runs only on user taps. By the time
        // it runs, isChecked() already reports the new state.
        programIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice is saved before the launcher components change, so the stored flag
                // matches the switch even if a component call fails afterwards.
                PreferenceStore.setICON(ProfileParent.this, programIcon.isChecked());
                if(programIcon.isChecked()) {
                    // Turning the switch on hands the choice of launcher alias to
                    // CalendarHelper.setLauncherIcon.
                    CalendarHelper.setLauncherIcon(ProfileParent.this);
                } else {
                    // Restore the default launcher alias and disable the program-specific ones
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.Empower",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
                    // Every call passes DONT_KILL_APP, the PackageManager flag that keeps the app
                    // process running while component states change.
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.Miami",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.Charlotte",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.Philadelphia",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.Detroit",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.Baltimore",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.Newark",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.Oyc",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.BaltimoreCounty",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.StLouis",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                            "com.brilevo.empower.Chicago",
                            ProfileParent.this.getPackageManager(),
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                            PackageManager.DONT_KILL_APP);
                }
            }
        });

        programIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });


        // The header's close button closes the same END-side drawer that the toolbar button opens.
        LinearLayout closeButton = headerLayout.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);
        // Logout is handled by ProfileClickListener2, which is given this activity.
        logoutButton.setOnClickListener(new ProfileClickListener2(this));

        TextView photo = (TextView) findViewById(R.id.textView2);
        // The label and the photo both start the same picker with request code 1, which is the
        // only code onActivityResult accepts.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection, wrapped in a chooser so the user
                // picks the gallery app.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });

        photoView = (ImageView) findViewById(R.id.imageView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        firstNameInput = (TextInputEditText) findViewById(R.id.name);
        lastNameInput = (TextInputEditText) findViewById(R.id.last);

        // Filled from the stored username after loading and never sent, so email cannot be changed
        // here.
        emailInput = (TextInputEditText) findViewById(R.id.email);

        mobileInput = (TextInputEditText) findViewById(R.id.mobile);
        addressInput = (TextInputEditText) findViewById(R.id.program_name);

        nameLayout = (TextInputLayout) findViewById(R.id.name_layout);

        lastNameLayout = (TextInputLayout) findViewById(R.id.last_layout);

        TextInputLayout emailLayout = (TextInputLayout) findViewById(R.id.email_layout);

        mobileLayout = (TextInputLayout) findViewById(R.id.mobile_layout);

        otherProgramNameLayout = (TextInputLayout) findViewById(R.id.other_program_name);
        // Starts hidden, even though the address check below writes to it.
        otherProgramNameLayout.setVisibility(View.GONE);

        Button signInButton = (Button) findViewById(R.id.sign_in);
        // Saves the profile. Fields are checked one after another, each only if the one before it
        // passed, so a tap shows at most one message.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: first name "Ana" and an empty last name leave validLast false. The
                // mobile field is then never read, and nothing is sent.
                boolean validName = false;
                boolean validLast = false;
                boolean validEmail = false;
                boolean validMobile = false;

                firstName = ViewUtils.getText(firstNameInput);
                if (firstName.isEmpty()) {
                    nameLayout.setHint("Enter Name");
                    nameLayout.setErrorEnabled(true);
                    // The layout is put into its error state with empty error text; the words
                    // reach the user through ApiClient.showMessage instead.
                    nameLayout.setError("");
                    ApiClient.showMessage("Enter Name", ProfileParent.this);
                } else {
                    nameLayout.setHint("User Name");
                    nameLayout.setErrorEnabled(false);
                    validName = true;
                }

                if (validName) {
                    lastName = ViewUtils.getText(lastNameInput);
                    if (lastName.isEmpty()) {
                        lastNameLayout.setHint("Enter Last Name");
                        lastNameLayout.setErrorEnabled(true);
                        lastNameLayout.setError("");
                        ApiClient.showMessage("Enter Last Name", ProfileParent.this);
                    } else {
                        lastNameLayout.setHint("Last Name");
                        lastNameLayout.setErrorEnabled(false);
                        validLast = true;
                    }
                }

                if (validLast) {
                    contactNo = ViewUtils.getText(mobileInput);
                    if (contactNo.isEmpty()) {
                        mobileLayout.setHint("Enter Contact No");
                        mobileLayout.setErrorEnabled(true);
                        mobileLayout.setError("");
                        ApiClient.showMessage("Enter Contact No", ProfileParent.this);
                    } else {
                        mobileLayout.setHint("Contact No");
                        mobileLayout.setErrorEnabled(false);
                        validMobile = true;
                    }
                }

                // Address is optional. An empty value passes and is stored as "", and any
                // non-empty value also passes, so once the mobile check succeeds this step always
                // sets validEmail to true.
                if (validMobile) {
                    validEmail = false;
                    address = ViewUtils.getText(addressInput);
                    if (address.isEmpty()) {
                        validEmail = true;
                        address="";
                    }else if (address.isEmpty()) {
                        otherProgramNameLayout.setHint("Enter Address");
                        otherProgramNameLayout.setErrorEnabled(true);
                        otherProgramNameLayout.setError("");
                        ApiClient.showMessage("Enter Address", ProfileParent.this);
                    } else {
                        otherProgramNameLayout.setHint("Enter Address");
                        otherProgramNameLayout.setErrorEnabled(false);
                        validEmail = true;
                    }
                }


                // validEmail is the final gate. With no picked photo, only the text fields are
                // posted; with one, the multipart upload also sends the image.
                if (validEmail) {
                    if (profileBitmap == null) {
                        submitProfile();
                    } else {
                        uploadProfileWithImage();
                    }
                }


            }
        });

        loadProfile();
    }

    @Override
    protected void onDestroy() {
        if (uploadQueue != null) {
            uploadQueue.stop();
            uploadQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            Uri selectedImageUri = data.getData();
            try {
                // Loads the full-size image through the content resolver. If that throws,
                // profileBitmap keeps its earlier value, possibly null.
                profileBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);

                photoView.setImageBitmap(profileBitmap);

            } catch (IOException e) {
                e.printStackTrace();
                Log.d("Catch", "Caught");
            }
        }
    }

    // Writes the bitmap as profile.jpg into the private "imageDir" directory and returns that directory's path
    public static String saveProfileImage(ProfileParent k, Bitmap finalBitmap) {
        // Context.getDir creates the private "imageDir" directory if it does not exist yet, so the
        // first save needs no setup.
        ContextWrapper cw = new ContextWrapper(k);
        File d = cw.getDir("imageDir", MODE_PRIVATE);
        File f = new File(d,"profile.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            // Written as PNG, which ignores the quality value of 100 and stores the image without
            // loss.
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any failure is printed, and the directory path below is returned anyway, so callers
            // store it whether or not the write succeeded.
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether the write succeeded or not; a close failure
            // is only printed.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This returns the directory, not the file. Callers store it with setImage, and
        // onCreate appends "profile.jpg" to it again.
        return d.getAbsolutePath();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        Class targetClass = null;

        if (id == R.id.home_button) {
            targetClass = DashboardParent.class;
            openScreen(targetClass);
        } else if (id == R.id.profile) {
            // Already on this screen
        } else if (id == R.id.change_password) {
            targetClass = ChangePasswordParent.class;
            openScreen(targetClass);
        } else if (id == R.id.announcement) {
            targetClass = AnnouuncementsParent.class;
            openScreen(targetClass);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    public final void openScreen(Class target) {
        // Starts the target screen without finishing this one, so pressing back from it returns
        // here.
        Intent launchNewIntent = new Intent(ProfileParent.this, target);
        startActivity(launchNewIntent);
    }

    public static void hideProgress(ProfileParent k) {
        // Static, and takes the activity, so the anonymous callbacks and listeners can hide the
        // bar through one shared helper.
        k.progressBar.setVisibility(View.GONE);
    }

    public final void loadProfile() {
        // The parameter map starts from ViewUtils.createParams, given the progress bar and
        // VISIBLE. The token and program year id are then added to it.
        HashMap<String, String> map = ViewUtils.createParams(progressBar, View.VISIBLE);
        map.put("token", PreferenceStore.getToken(this));
        map.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://backend.example/api/parent/profile", map, this,
                new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // The form is filled only when "success" is present and true and
                            // "data" exists. A false value shows the server's message, and a
                            // missing key does nothing. Any exception, such as a missing field in
                            // "data", is printed and leaves the form as it was.
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {
                                    if (response.has("data")) {
                                        JSONObject jsonObject = response.getJSONObject("data");
                                        firstNameInput.setText(jsonObject.getString("first_name"));
                                        lastNameInput.setText(jsonObject.getString("last_name"));
                                        addressInput.setText(jsonObject.getString("address"));
                                        mobileInput.setText(jsonObject.getString("contact_no"));
                                        emailInput.setText(PreferenceStore.getUsername(ProfileParent.this));
                                        // The "image" value is passed to Glide as the source to
                                        // load, decoded as a Bitmap.
                                        RequestBuilder<Bitmap> requestBuilder1 = Glide.with(ProfileParent.this).asBitmap().load(jsonObject.getString("image"));

                                        requestBuilder1.into(new BitmapImageViewTarget(photoView) {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                setResource(resource);
                                                Log.d("Magic", "one first loaded");
                                                // setResource has just put the bitmap into
                                                // photoView, so its drawable is a BitmapDrawable
                                                // wrapping the same bitmap. That bitmap is cached to
                                                // disk, its directory is stored with setImage, and
                                                // both image views show it.
                                                Bitmap bitmap = ((BitmapDrawable) photoView.getDrawable()).getBitmap();
                                                PreferenceStore.setImage(ProfileParent.this, saveProfileImage(ProfileParent.this, bitmap));
                                                photoView.setImageBitmap(bitmap);
                                                navPhotoView.setImageBitmap(bitmap);
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable drawable) {
                                                Log.d("Magic", "one first failed");
                                            }
                                        });

                                    }
                                } else {
                                    ApiClient.showMessage(response.getString("message"), ProfileParent.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideProgress(ProfileParent.this);
                    }

                    @Override
                    public void onRetry() {
                        ProfileParent.this.loadProfile();
                    }

                    @Override
                    public void onRetryAlt() {
                        ProfileParent.this.loadProfile();
                    }
                });
    }

    public final void submitProfile() {
        // Sends the names and address saved by validation, with contact_no read straight from
        // mobileInput. No image goes with this request, so the server keeps the current photo.
        HashMap<String, String> map = ViewUtils.createParams(progressBar, View.VISIBLE);
        map.put("first_name", firstName);
        map.put("last_name", lastName);
        map.put("contact_no", mobileInput.getText().toString());
        map.put("address", address);
        map.put("token", PreferenceStore.getToken(this));
        map.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://backend.example/api/parent/profile/update", map, this,
                new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {
                                    if (response.has("data")) {
                                        // On success the form is refilled from the server's copy,
                                        // so any value the server normalised replaces what was
                                        // typed.
                                        JSONObject jsonObject = response.getJSONObject("data");
                                        firstNameInput.setText(jsonObject.getString("first_name"));
                                        lastNameInput.setText(jsonObject.getString("last_name"));
                                        addressInput.setText(jsonObject.getString("address"));
                                        mobileInput.setText(jsonObject.getString("contact_no"));
                                        emailInput.setText(PreferenceStore.getUsername(ProfileParent.this));
                                        RequestBuilder<Bitmap> requestBuilder = Glide.with(ProfileParent.this).asBitmap().load(jsonObject.getString("image"));

                                        requestBuilder.into(new BitmapImageViewTarget(photoView) {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                // Shows the bitmap in both views first, then caches
                                                // it and stores the directory path with setImage.
                                                setResource(resource);
                                                Log.d("Magic", "one first loaded");
                                                photoView.setImageBitmap(resource);
                                                navPhotoView.setImageBitmap(resource);
                                                PreferenceStore.setImage(ProfileParent.this, saveProfileImage(ProfileParent.this, resource));
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable drawable) {
                                                Log.d("Magic", "one first failed");
                                            }
                                        });
                                    }

                                    // The dialog shows whenever success is true, even without
                                    // "data". Its action calls onBackPressed, which closes an open
                                    // drawer or otherwise leaves the screen.
                                    ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), ProfileParent.this, new Action() {
                                        @Override
                                        public void execute() {
                                            onBackPressed();
                                        }
                                    });
                                } else {
                                    ApiClient.showMessage(response.getString("message"), ProfileParent.this);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideProgress(ProfileParent.this);
                    }

                    @Override
                    public void onRetry() {
                        ProfileParent.this.submitProfile();
                    }

                    @Override
                    public void onRetryAlt() {
                        ProfileParent.this.submitProfile();
                    }
                });
    }

    public final void uploadProfileWithImage() {
        // Shows the progress bar directly, since this request does not go through
        // ViewUtils.createParams.
        progressBar.setVisibility(View.VISIBLE);
        MultipartRequest jsObjRequest =
                new MultipartRequest(Request.Method.POST, "https://backend.example/api/parent/profile/update",
                        new Response.Listener<NetworkResponse>() {
                            @Override
                            public void onResponse(NetworkResponse response) {
                                try {
                                    // The bar is hidden before parsing, so it goes away even if
                                    // the JSON is invalid.
                                    hideProgress(ProfileParent.this);
                                    // new String(byte[]) decodes the response body with the
                                    // platform's default charset.
                                    String responseString = new String(response.data);
                                    final JSONObject obj
                                            = new JSONObject(responseString);
                                    if (obj.has("success")) {
                                        if (obj.getBoolean("success")) {
                                            if (obj.has("data")) {
                                                JSONObject jsonObject = obj.getJSONObject("data");
                                                firstNameInput.setText(jsonObject.getString("first_name"));
                                                lastNameInput.setText(jsonObject.getString("last_name"));
                                                addressInput.setText(jsonObject.getString("address"));
                                                mobileInput.setText(jsonObject.getString("contact_no"));
                                                emailInput.setText(PreferenceStore.getUsername(ProfileParent.this));
                                                RequestBuilder<Bitmap> requestBuilder = Glide.with(ProfileParent.this).asBitmap().load(jsonObject.getString("image"));

                                                // Handling of the loaded bitmap is passed to
                                                // ProfileParentImageTarget, with a PhotoLoader tied
                                                // to this activity and the form's photo view.
                                                requestBuilder.into(new ProfileParentImageTarget(new PhotoLoader(), photoView));
                                            }
                                            // The success dialog gets a ProfileParentResetAction
                                            // tied to this screen. It shows whenever success is
                                            // true, with or without "data".
                                            ApiClient.showMessageDialog(getString(R.string.success_title), getString(R.string.successfully_updated_profile), ProfileParent.this, new ProfileParentResetAction(new ProfileParentCallback()));
                                        } else {
                                            ApiClient.showMessage(obj.getString("message"), ProfileParent.this);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // An unparsable body opens the error_message dialog. Tapping
                                    // its text goes to ProfileParentDialogClickListener, with this
                                    // screen and the dialog.
                                    e.printStackTrace();
                                    hideProgress(ProfileParent.this);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileParent.this,R.style.DialogTheme);
                                    LayoutInflater inflater = getLayoutInflater();
                                    View dialogView = inflater.inflate(R.layout.error_message, null);
                                    TextView error = (TextView)dialogView.findViewById(R.id.error_text);
                                    error.setText(R.string.catch_exception);
                                    builder.setView(dialogView);
                                    builder.setCancelable(true);
                                    final AlertDialog dialog = builder.show();
                                    error.setOnClickListener(new ProfileParentDialogClickListener(new ProfileParentCallback(), dialog));
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                hideProgress(ProfileParent.this);
                                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileParent.this);
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogView = inflater.inflate(R.layout.popup_message, null);
                                TextView dialog_title = (TextView)dialogView.findViewById(R.id.textView);
                                TextView dialog_message = (TextView)dialogView.findViewById(R.id.textView3);
                                Button ok_button = (Button)dialogView.findViewById(R.id.ok_button);
                                dialog_title.setText(R.string.popup_title);

                                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                                    dialog_message.setText(R.string.exception_no_connection);
                                } else if (error instanceof AuthFailureError) {
                                    dialog_message.setText(R.string.exception_auth_failure);
                                } else if (error instanceof ServerError) {
                                    dialog_message.setText(R.string.exception_server);
                                } else if (error instanceof NetworkError) {
                                    dialog_message.setText(R.string.exception_network);
                                } else if (error instanceof ParseError) {
                                    dialog_message.setText(R.string.exception_parse);
                                }

                                builder.setView(dialogView);
                                builder.setCancelable(true);
                                final AlertDialog dialog = builder.show();
                                // OK starts a completely new upload, which re-reads the fields and
                                // recompresses profileBitmap, and then dismisses this dialog.
                                ok_button.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        uploadProfileWithImage();
                                        dialog.cancel();
                                    }
                                });
                            }
                        }) {

                    // Text fields of the multipart request
                    @Override
                    public Map<String, String> getParams() {
                        // The same text fields submitProfile sends: names and address from the
                        // last validation pass, and contact_no from the current mobile input.
                        Map<String, String> stringStringMap = new HashMap<String, String>();
                        stringStringMap.put("first_name", firstName);
                        stringStringMap.put("last_name", lastName);
                        stringStringMap.put("contact_no", mobileInput.getText().toString());
                        stringStringMap.put("token", PreferenceStore.getToken(ProfileParent.this));
                        stringStringMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(ProfileParent.this)));
                        stringStringMap.put("address", address);
                        Log.d("f,la,co,tok,pro,add", firstName+lastName+mobileInput.getText().toString()+address);
                        return stringStringMap;
                    }

                    /*
                     * File parts of the multipart request
                     * */
                    @Override
                    public Map<String, NamedData> getByteData() {
                        Map<String, NamedData> params = new HashMap<>();
                        // The part name uses the current time in milliseconds, so two uploads get
                        // different names, for example 1700000000000.png.
                        long imagename = System.currentTimeMillis();
                        // profileBitmap is non-null here, because this request is only built after
                        // a picked image set it, and it is never cleared afterwards.
                        params.put("image", new NamedData(imagename + ".png", getFileDataFromDrawable(profileBitmap)));
                        return params;
                    }

                    /*
                     * Compresses the bitmap to JPEG bytes
                     * */
                    private byte[] getFileDataFromDrawable(Bitmap bitmap) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        // JPEG at quality 50 keeps the upload much smaller than the full-size
                        // picked image.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
                        return byteArrayOutputStream.toByteArray();
                    }
                };

        // Zero timeout and no retries
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                0,
                0.0F));
        // Built with the application context, so the queue does not hold this activity. It is
        // reused for retries until onDestroy stops it.
        if (uploadQueue == null) {
            uploadQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        // Queues the request; Volley delivers the response and error callbacks on the main thread,
        // where they update the views.
        uploadQueue.add(jsObjRequest);
    }
}
