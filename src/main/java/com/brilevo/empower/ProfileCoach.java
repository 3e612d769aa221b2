/*
 * Runs the coach profile screen. On creation it wires the drawer, the launcher-icon switch and the
 * two photo pickers, then calls loadProfile to fetch the profile and fill the form. The save
 * button checks first name, last name and contact number in that order. It then sends either a
 * plain form update through ApiClient, when no photo was picked, or a Volley multipart upload
 * carrying the photo. A downloaded photo is written to a private file by saveProfileImage, and its
 * directory goes into PreferenceStore so the drawer header can show it on a later launch. The
 * validated name and address fields are state shared with the request builders.
 */
package com.brilevo.empower;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import app.util.ViewUtils;
import app.network.ApiClient;
import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProfileCoachCancelListener;
import app.ui.ProfileCoachClickListener;
import app.ui.ProfileCoachImageTarget;
import app.ui.ProfileCoachResetAction;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the navigation listener in onCreate, so taps on drawer menu items arrive at
 * onNavigationItemSelected.
 */
public class ProfileCoach extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Made visible when a request starts. Hidden through hideProgress from each request's finish,
     * response or error callback.
     */
    public ProgressBar progressBar;
    /**
     * Static, so every instance of this screen shares one queue. It is created lazily on the first
     * photo upload, from the application context rather than the activity.
     */
    private static com.android.volley.RequestQueue uploadQueue;
    /**
     * Bound in onCreate. addressInput is bound to the view with id program_name, and emailInput is
     * only ever filled from PreferenceStore.
     */
    public TextInputEditText firstNameInput, lastNameInput, emailInput,
            contactInput, addressInput;
    /**
     * otherProgramLayout is hidden in onCreate. The save handler only changes its hint and error
     * state.
     */
    public TextInputLayout firstNameLayout, lastNameLayout, emailLayout,
            mobileLayout, otherProgramLayout;
    public FirebaseAnalytics firebaseAnalytics;
    public ImageView profileImage, navProfileImage;
    /**
     * Stays null until onActivityResult decodes a picked image. Its null state decides which
     * update request the save button sends.
     */
    public Bitmap profileBitmap;
    /**
     * firstName, lastName and address are set by the save handler's validation and read later when
     * the requests are built. contactNo is validated, but the requests read contactInput directly.
     */
    public String firstName, lastName, contactNo, address;

    /**
     * Hands this screen to the photo target and the success action of the multipart upload.
     */
    public class PhotoCallback {
        public final ProfileCoach outer = ProfileCoach.this;
    }

    /**
     * Hands this screen to the retry listener of the upload's error dialog.
     */
    public class ImageOptions {
        public final ProfileCoach profileCoach = ProfileCoach.this;
    }

    /**
     * Writes the bitmap with PNG at quality 100 to a fixed file named profile.jpg inside the
     * app-private imageDir directory. Each call overwrites the previous picture. onCreate later
     * rebuilds the same path from the stored directory plus profile.jpg.
     */
    public static String saveProfileImage(ProfileCoach activity, Bitmap bitmapImage) {
        File directory = new ContextWrapper(activity).getDir("imageDir", Context.MODE_PRIVATE);
       File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the Bitmap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            // A failed open or compress is only printed. The directory path is still returned, so
            // callers store it whether or not the file was written.
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released even when compress throws.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Callers store this directory path through PreferenceStore.setImage.
        return directory.getAbsolutePath();

    }

    /**
     * Static so the anonymous request callbacks can hide the spinner by passing the activity in.
     */
    public static void hideProgress(ProfileCoach activity) {
        activity.progressBar.setVisibility(View.GONE);
    }

    //Update Profile with image

    public final void updateProfileWithImage() {
        // Shows the spinner before queuing the upload. hideProgress is called on every exit path
        // of the response and error listeners below.
        progressBar.setVisibility(View.VISIBLE);
        // The MultipartRequest subclass supplies the text fields through getParams and the photo
        // through getByteData. Its listeners receive the raw NetworkResponse rather than parsed
        // JSON.
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST,
                "https://app.coachportal.example/api/coach/profile/update", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    hideProgress(ProfileCoach.this);
                    // The body bytes are decoded with the platform default charset before parsing.
                    // Malformed JSON falls into the JSONException branch below.
                    JSONObject result = new JSONObject(new String(response.data));
                    // A reply without a success key does nothing beyond hiding the spinner.
                    if (result.has("success")) {
                        if (result.getBoolean("success")) {
                            if (result.has("data")) {
                                JSONObject memberData = result.getJSONObject("data");
                                firstNameInput.setText(memberData.getString("first_name"));
                                lastNameInput.setText(memberData.getString("last_name"));
                                addressInput.setText(memberData.getString("address"));
                                contactInput.setText(memberData.getString("contact_no"));
                                emailInput.setText(PreferenceStore.getUsername(ProfileCoach.this));
                                // Refills the form from the server copy, so the fields show what
                                // was actually stored. The email is taken from PreferenceStore,
                                // not from the reply.
                                RequestBuilder<Bitmap> requestBuilder = Glide.with(ProfileCoach.this).asBitmap()
                                        .load(memberData.getString("image"));
                                // The image target receives a PhotoCallback, which gives it this
                                // activity along with the profile image view.
                                requestBuilder.into(new ProfileCoachImageTarget(new PhotoCallback(), profileImage));
                            }

                            // The success dialog is shown even when the reply has no data object.
                            // Its action is a ProfileCoachResetAction built on this activity.
                            ApiClient.showMessageDialog(getString(R.string.success_title),
                                    getString(R.string.successfully_updated_profile),
                                    ProfileCoach.this, new ProfileCoachResetAction(new PhotoCallback()));
                        } else {
                            // When success is false, the server's message text is shown as is.
                            ApiClient.showMessage(result.getString("message"),
                                    ProfileCoach.this);
                        }
                    }
                } catch (JSONException e) {
                    // Reached when a reply lacks an expected key or is not JSON. A generic error
                    // layout is shown instead of the server text.
                    e.printStackTrace();
                    hideProgress(ProfileCoach.this);
                    View dialogView =null;
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileCoach.this,R.style.DialogTheme);
                    dialogView = ProfileCoach.this.getLayoutInflater().
                            inflate(R.layout.error_message,null);
                    TextView tv= (TextView) dialogView.findViewById(R.id.error_text);
                    tv.setText(R.string.catch_exception);
                    builder.setView(dialogView);
                    builder.setCancelable(true);
                    final AlertDialog handelDialog=builder.show();
                    // Tapping the error text is handled by ProfileCoachCancelListener, which gets
                    // this activity through ImageOptions and the dialog to dismiss.
                    tv.setOnClickListener(new ProfileCoachCancelListener(new ImageOptions(),handelDialog));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers transport and HTTP failures. Because the retry policy allows no automatic
                // resend, this dialog is the only way to retry.
                error.printStackTrace();
                hideProgress(ProfileCoach.this);
                AlertDialog.Builder builder = new AlertDialog.Builder(ProfileCoach.this);
                final View dialogView = ProfileCoach.this.getLayoutInflater().
                        inflate(R.layout.popup_message,null);
                TextView tv= (TextView) dialogView.findViewById(R.id.textView);
                TextView tv2= (TextView) dialogView.findViewById(R.id.textView3);
                Button btn= (Button) dialogView.findViewById(R.id.ok_button);
                tv.setText(R.string.popup_title);
                // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
                // before NetworkError to keep its own message. An error type not listed here
                // leaves the text view with the layout's default text.
                if (error instanceof TimeoutError  || error instanceof
                        NoConnectionError) {
                  tv2.setText(R.string.exception_no_connection);
                } else if (error instanceof AuthFailureError) {
                  tv2.setText(R.string.exception_auth_failure);
                } else if (error instanceof ServerError) {
                   tv2.setText(R.string.exception_server);
                } else if (error instanceof NetworkError) {
                 tv2.setText(R.string.exception_network);
                } else if (error instanceof ParseError) {
               tv2.setText(R.string.exception_parse);
                }
                builder.setView(dialogView);
                builder.setCancelable(true);
                final AlertDialog ds=builder.show();
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying builds a brand-new request from the same fields and the same
                        // profileBitmap. The old dialog is cancelled after the new request is
                        // queued.
                        ProfileCoach.this.updateProfileWithImage();
                        ds.cancel();
                    }
                });
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so it reads the field values
                // as they are at send time, not when the request was created.
                Map<String, String> params = new HashMap<>();
                params.put("first_name", firstName);
                params.put("last_name", lastName);
                params.put("contact_no",
                        contactInput.getText().toString()
                );
                // The token and program year id come from PreferenceStore, the same pair that
                // loadProfile and updateProfileText send.
                params.put("token", PreferenceStore.getToken(ProfileCoach.this));
                params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(ProfileCoach.this)));
                params.put("address", address);


                Log.d("f,la,co,tok,pro,add",firstName+lastName+contactInput.getText().toString()+address);
                return params;
            }

            @Override
            public Map<String, NamedData> getByteData() {
                // Supplies the single file part under the key image.
                Map<String, NamedData> params = new HashMap<>();
                // The picked bitmap is uploaded as JPEG data
                long imagename = System.currentTimeMillis();
                // The part's file name is the current millisecond count with a .png suffix, so
                // each upload gets a different name.
                params.put("image", new NamedData(imagename + ".png",
                        getFileDataFromDrawable(profileBitmap)));
                return params;
            }
        };
        // Zero retries, so a failed upload is never resent without the user tapping OK in the
        // error dialog.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0,0,0f));
        // Lazy creation means the queue exists only after the first upload. Later uploads,
        // including retries, reuse it.
        if (uploadQueue == null) {
            uploadQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        }
        uploadQueue.add(multipartRequest);
    }

    /**
     * Compresses the whole bitmap at its full size, with no scaling, into an in-memory byte array.
     * Callers reach it only after the save handler has seen profileBitmap as non-null.
     */
    private byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }


    @Override
    public void onBackPressed() {
        // The drawer opens from the END side, so a back press first closes an open drawer and only
        // leaves the screen when it is already closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    //User data loading when start activity

    public final void loadProfile() {
        // The parameter map comes from ViewUtils.createParams, which is given the progress bar and
        // VISIBLE. The matching onFinish below hides the bar again.
        HashMap<String, String> params = ViewUtils.createParams(progressBar, View.VISIBLE);
        params.put("token", PreferenceStore.getToken(ProfileCoach.this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(ProfileCoach.this)));
        // ApiClient.post reports through the ResponseCallback: onSuccess with the parsed reply,
        // the two retry hooks, and onFinish.
        ApiClient.post("https://app.coachportal.example/api/coach/profile",
                params, ProfileCoach.this, new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            // The same success, data and message shape is read as in the update
                            // replies.
                            if (result.has("success")) {
                                if (result.getBoolean("success")) {
                                    if (result.has("data")) {
                                        JSONObject memberData = result.getJSONObject("data");
                                        firstNameInput.setText(memberData.getString("first_name"));
                                        lastNameInput.setText(memberData.getString("last_name"));
                                        addressInput.setText(memberData.getString("address"));
                                        contactInput.setText(memberData.getString("contact_no"));
                                        emailInput.setText(PreferenceStore.getUsername(ProfileCoach.this));
                                        RequestBuilder<Bitmap> requestBuilder = Glide.with(ProfileCoach.this).asBitmap()
                                                .load(memberData.getString("image"));
                                        // After setResource, the image view holds a
                                        // BitmapDrawable, so the cast below reads back the same
                                        // bitmap. That bitmap is saved to disk, its directory is
                                        // stored in PreferenceStore, and the drawer header image is
                                        // updated so both images match.
                                        requestBuilder.into(new BitmapImageViewTarget(profileImage) {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                setResource(resource);
                                                Log.d("Magic", "one first loaded");
                                                BitmapDrawable drawable = (BitmapDrawable) profileImage.getDrawable();
                                                Bitmap bitmap = drawable.getBitmap();
                                                PreferenceStore.setImage(ProfileCoach.this, ProfileCoach.saveProfileImage(ProfileCoach.this, bitmap));
                                                profileImage.setImageBitmap(bitmap);
                                                navProfileImage.setImageBitmap(bitmap);
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable placeholder) {
                                                // A failed image download is only logged. The image
                                                // views keep whatever they showed before, and
                                                // nothing is saved.
                                                Log.d("Magic", "one first failed");
                                            }
                                        });
                                    }

                                } else {
                                    // Shown when success is false. A missing success key leaves
                                    // the form empty without a message.
                                    ApiClient.showMessage(result.getString("message"),
                                            ProfileCoach.this);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, including a missing key in data, is only printed, so
                            // fields set before the failure stay filled.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // Both retry hooks rerun the whole load, which builds a fresh parameter
                        // map and shows the spinner again.
                        loadProfile();
                    }

                    @Override
                    public void onRetryAlt() {
                        loadProfile();
                    }

                    @Override
                    public void onFinish() {
                        // Hides the spinner whichever way the request ended.
                        hideProgress(ProfileCoach.this);
                    }
                }
        );
    }

    //Update profile without image when no image was picked

    public final void updateProfileText() {
        // Used when no photo was picked. It sends the same text fields as the multipart upload but
        // as a plain ApiClient post.
        HashMap<String, String> params = ViewUtils.createParams(progressBar, View.VISIBLE);
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        // The contact number is read again from the input rather than from contactNo. Both hold
        // the text the save handler has just checked.
        params.put("contact_no",
                (contactInput.getText().toString())
        );
        params.put("address", address);
        params.put("token", PreferenceStore.getToken(ProfileCoach.this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(ProfileCoach.this)));
        ApiClient.post("https://app.coachportal.example/api/coach/profile/update",
                params, ProfileCoach.this, new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                        try {
                            if (result.has("success")) {
                                if (result.getBoolean("success")) {
                                    if (result.has("data")) {
                                        JSONObject memberData = result.getJSONObject("data");
                                        firstNameInput.setText(memberData.getString("first_name"));
                                        lastNameInput.setText(memberData.getString("last_name"));
                                        addressInput.setText(memberData.getString("address"));
                                        contactInput.setText(memberData.getString("contact_no"));
                                        emailInput.setText(PreferenceStore.getUsername(ProfileCoach.this));
                                        RequestBuilder<Bitmap> requestBuilder1 = Glide.with(ProfileCoach.this).asBitmap()
                                                .load(memberData.getString("image"));
                                        // Unlike the load path, this target uses the downloaded
                                        // bitmap directly. It shows the image in both views before
                                        // saving it to disk.
                                        requestBuilder1.into(new BitmapImageViewTarget(profileImage) {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                Bitmap bitmap = resource;
                                                setResource(bitmap);
                                                Log.d("Magic", "one first loaded");
                                                profileImage.setImageBitmap(bitmap);
                                                navProfileImage.setImageBitmap(bitmap);
                                                // Saving after a successful update keeps the drawer
                                                // header image in step for the next launch of any
                                                // screen that reads PreferenceStore.getImage.
                                                PreferenceStore.setImage(ProfileCoach.this, ProfileCoach.saveProfileImage(ProfileCoach.this, bitmap));
                                            }

                                            @Override
                                            public void onLoadFailed(Drawable placeholder) {
                                                Log.d("Magic", "one first failed");
                                            }
                                        });
                                    }
                                    // The confirmation uses the server's message. Dismissing it
                                    // runs onBackPressed, which closes an open drawer or otherwise
                                    // leaves the screen.
                                    ApiClient.showMessageDialog(getString(R.string.popup_title), result.getString("message"),
                                            ProfileCoach.this,
                                            new Action() {
                                                @Override
                                                public void execute() {
                                                    ProfileCoach.this.onBackPressed();
                                                }
                                            });
                                } else {
                                    // A false success shows the server message and keeps the user
                                    // on the form.
                                    ApiClient.showMessage(result.getString("message"), ProfileCoach.this);
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // Retrying resends the firstName, lastName and address fields as they
                        // stand now, which are the values from the last successful validation.
                        updateProfileText();
                    }

                    @Override
                    public void onRetryAlt() {
                        updateProfileText();
                    }

                    @Override
                    public void onFinish() {
                        // Runs after both success and failure, so the spinner never stays up once
                        // the post completes.
                        hideProgress(ProfileCoach.this);
                    }
                }
        );
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The profile item does nothing, since this screen is already open. Each other item starts
        // a new activity on top of this one.
        if (id == R.id.home_button) {
            openScreen(DashboardCoach.class);
        } else if (id == R.id.profile) {
            // Already on the profile screen
        } else if (id == R.id.pdfs) {
            openScreen(DocumentsCoach.class);

        } else if (id == R.id.change_password) {
            openScreen(ChangePasswordCoach.class);
        } else if (id == R.id.message_support) {
            openScreen(SupMessageCoach.class);
        } else if (id == R.id.announcement) {
            openScreen(Annouuncements.class);
        }
        // The drawer is closed for every item, including the profile item and ids not listed.
        // Returning true lets the navigation view show the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;

    }

    /**
     * Starts the given activity without finishing this one, so a back press returns here.
     */
    public final void openScreen(Class screen) {
        Intent intent = new Intent(this, screen);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the value both photo pickers pass to startActivityForResult.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A cancelled or empty result leaves profileBitmap as it was. A previously picked
                // photo stays chosen.
                if (data == null) {
                    return;
                }
                Uri imageUri = data.getData();
                try {
                    // Decodes the picked image at full resolution. On IOException, profileBitmap
                    // keeps its earlier value and the image view is not changed.
                    profileBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    profileImage.setImageBitmap(profileBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("Catch", "Caught");
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_coach);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.setCurrentScreen(this, "Profile Coach", "Profile Coach");
        // The drawer header background is rebuilt from a stored directory plus the file name
        // header.jpg. A missing file is only printed, and the header keeps its layout background.
        if (PreferenceStore.getImageHeader(ProfileCoach.this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File fff = new File(PreferenceStore.getImageHeader(ProfileCoach.this), "header.jpg");
                Bitmap b = ViewUtils.decodeFile(fff);
                ConstraintLayout ll = findViewById(R.id.header);
                ll.setBackground(new BitmapDrawable(getResources(), b));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        // Removes the toolbar's default insets so the custom hamburger and title views sit flush
        // with its edges.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout humberger = toolbar.findViewById(R.id.humberger_button);
        TextView heading = toolbar.findViewById(R.id.imageView5);
        heading.setText("Profile");

        humberger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });


        // The drawer header shows the name, email and contact number stored in PreferenceStore.
        // The text view with id version holds the contact number.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView nav_user = (TextView) headerView.findViewById(R.id.name);
        TextView nav_email = (TextView) headerView.findViewById(R.id.email);
        TextView phNumber = (TextView) headerView.findViewById(R.id.version);
        phNumber.setText(PreferenceStore.getContactNumber(ProfileCoach.this));
        nav_user.setText(PreferenceStore.getName(ProfileCoach.this));
        nav_email.setText(PreferenceStore.getUsername(ProfileCoach.this));
        navProfileImage = (ImageView) headerView.findViewById(R.id.imageView);
        // Reads back the file that saveProfileImage writes, using the directory path stored by
        // PreferenceStore.setImage.
        if (PreferenceStore.getImage(ProfileCoach.this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File fff = new File(PreferenceStore.getImage(ProfileCoach.this), "profile.jpg");
                navProfileImage.setImageBitmap(ViewUtils.decodeFile(fff));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        navProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        SwitchCompat programSwitch;
        // The switch state is restored from PreferenceStore before any listener is attached.
        programSwitch = (SwitchCompat) findViewById(R.id.program_icon);

        if (PreferenceStore.getICON(this)) {
            programSwitch.setChecked(true);
        } else {
            programSwitch.setChecked(false);
        }

        programSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before the launcher change is applied, so the stored
                // state follows the switch even if the change fails.
                PreferenceStore.setICON(ProfileCoach.this, programSwitch.isChecked());
                if (programSwitch.isChecked()) {
                    CalendarHelper.setLauncherIcon(ProfileCoach.this);

                } else {

                    // With the switch off, each listed launcher class name is passed to
                    // ViewUtils.setComponentEnabled with the package manager. The first call
                    // differs from the rest only in its fourth argument.
                    ViewUtils.setComponentEnabled("com.brilevo.empower",
                                    "com.brilevo.empower.Empower",
                            ProfileCoach.this.getPackageManager(), 1, 1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Miami",
                            ProfileCoach.this.getPackageManager(), 2, 1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Charlotte",
                            ProfileCoach.this.getPackageManager(), 2, 1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Philadelphia",
                            ProfileCoach.this.getPackageManager(), 2, 1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Detroit",
                            ProfileCoach.this.getPackageManager(), 2, 1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Baltimore",
                            ProfileCoach.this.getPackageManager(), 2, 1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Newark",
                            ProfileCoach.this.getPackageManager(), 2, 1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Oyc",
                            ProfileCoach.this.getPackageManager(), 2, 1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.BaltimoreCounty",
                            ProfileCoach.this.getPackageManager(), 2, 1);

                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.StLouis",
                            ProfileCoach.this.getPackageManager(), 2, 1);
                    ViewUtils.setComponentEnabled("com.brilevo.empower", "com.brilevo.empower.Chicago",
                            ProfileCoach.this.getPackageManager(), 2, 1);
                }
            }
        });
        programSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // The close button inside the drawer header closes the drawer from the same END side the
        // hamburger opens it on.
        LinearLayout closeButton = headerView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        // Logout clicks are handled by ProfileCoachClickListener, which is given this activity.
        LinearLayout ln1 = navigationView.findViewById(R.id.logout);
        ln1.setOnClickListener(new ProfileCoachClickListener(this));

        TextView select = findViewById(R.id.textView2);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the text link and the profile image open the same gallery picker through a
                // chooser, with request code 1, so onActivityResult handles them the same way.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });
        profileImage = findViewById(R.id.imageView);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
            }
        });


        // The form views are bound here, before loadProfile at the end of onCreate, because its
        // callbacks write into them.
        progressBar = findViewById(R.id.progressBar);
        firstNameInput = findViewById(R.id.name);
        lastNameInput = findViewById(R.id.last);

        emailInput = findViewById(R.id.email);
        contactInput = findViewById(R.id.mobile);
        addressInput = findViewById(R.id.program_name);


        firstNameLayout = findViewById(R.id.name_layout);
        lastNameLayout = findViewById(R.id.last_layout);
        emailLayout = findViewById(R.id.email_layout);
        mobileLayout = findViewById(R.id.mobile_layout);
        otherProgramLayout = findViewById(R.id.other_program_name);

        // The address field's layout is hidden. The save handler can still set its hint and error
        // state.
        otherProgramLayout.setVisibility(View.GONE);

        emailLayout.setVisibility(View.VISIBLE);
        // The email comes from PreferenceStore and is never sent in an update, so it is shown
        // read-only.
        emailInput.setEnabled(false);
        Button signIn = findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each check runs only if the ones before it passed, so only the first empty field
                // shows a message. For example, first name "Ann" with an empty last name flags the
                // last name, and the contact number is not read at all.
                boolean isReady = true;
                firstName = ViewUtils.getText(firstNameInput);
                if (firstName.isEmpty()) {
                    isReady = false;
                    firstNameLayout.setHint("Enter Name");
                    firstNameLayout.setErrorEnabled(true);
                    // An empty error string turns on the layout's error state, while the hint and
                    // the message dialog carry the text.
                    firstNameLayout.setError("");
                    ApiClient.showMessage("Enter Name", ProfileCoach.this);
                } else {
                    firstNameLayout.setHint("User Name");
                    firstNameLayout.setErrorEnabled(false);
                }
                if (isReady) {
                    lastName = ViewUtils.getText(lastNameInput);
                    if (lastName.isEmpty()) {
                        isReady = false;
                        lastNameLayout.setHint("Enter Last Name");
                        lastNameLayout.setErrorEnabled(true);
                        lastNameLayout.setError("");
                        ApiClient.showMessage("Enter Last Name", ProfileCoach.this);
                    } else {
                        lastNameLayout.setHint("Last Name");
                        lastNameLayout.setErrorEnabled(false);
                    }
                }
                if (isReady) {
                    // contactNo is refreshed only when both names passed. Otherwise it keeps the
                    // value from an earlier tap.
                    contactNo = ViewUtils.getText(contactInput);
                    if (contactNo.isEmpty()) {
                        isReady = false;
                        mobileLayout.setHint("Enter Contact No");
                        mobileLayout.setErrorEnabled(true);
                        mobileLayout.setError("");
                        ApiClient.showMessage("Enter Contact No", ProfileCoach.this);
                    } else {
                        mobileLayout.setHint("Contact No");
                        mobileLayout.setErrorEnabled(false);
                    }
                }

                if (isReady) {
                    // The address is optional. An empty address is accepted and sent as an empty
                    // string, and a non-empty one clears the address layout's error.
                    address = ViewUtils.getText(addressInput);

                    if (address.isEmpty()) {
                        isReady = true;
                        address = "";
                    } else if (address.isEmpty()) {
                        isReady = false;
                        otherProgramLayout.setHint("Enter Address");
                        otherProgramLayout.setErrorEnabled(true);
                        otherProgramLayout.setError("");
                        ApiClient.showMessage("Enter Address", ProfileCoach.this);
                    } else {
                        isReady = true;
                        otherProgramLayout.setHint("Enter Address");
                        otherProgramLayout.setErrorEnabled(false);
                    }
                }

                // A picked photo sends the multipart upload. Without one, only the text fields are
                // posted.
                if (isReady) {
                    if (profileBitmap == null) {
                        updateProfileText();
                    } else {
                        updateProfileWithImage();
                    }
                }


            }
        });
        // Loads the profile once per activity creation, after all views and listeners are set up.
        loadProfile();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings item is consumed without doing anything. Other items go to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
