/*
 * Lets a signed-in coach change their password on a screen that also hosts the coach navigation
 * drawer on the END side. onCreate builds the toolbar, fills the drawer header from
 * PreferenceStore values and optional image files, and wires the drawer, logout and submit
 * buttons. The submit handler checks the three fields in order and calls submitChange only when
 * all are filled and the new and confirm values match. submitChange posts the captured passwords,
 * the token and the program id to the coach change-password endpoint. The password fields are
 * shared state: the click handler writes them and submitChange, including its retries, reads them.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.network.ApiClient;
import app.util.ViewUtils;
import app.ui.Action;
import app.ui.ChangePasswordCoachClickListener;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class ChangePasswordCoach extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Hidden again by the request callback's onFinish, whatever the outcome.
     */
    public ProgressBar progressBar;
    /**
     * Written by the submit click handler once its checks pass and read by submitChange, so a
     * retry re-sends the values captured at the last accepted tap.
     */
    public String oldPassword;
    public String newPassword;
    public String confirmPassword;

    /**
     * Bound to the views with ids current_password, twitter and instagram; all three are cleared
     * when the server reports success.
     */
    public TextInputEditText currentPasswordInput;
    public TextInputEditText newPasswordInput;
    public TextInputEditText confirmPasswordInput;

    /**
     * Bound to name_layout, last_layout and email_layout; each layout shows a field's validation
     * state through its hint and error flag.
     */
    public TextInputLayout currentPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;

   
public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * An open drawer is closed first; only a back press with the drawer closed reaches the default
     * handling and finishes this screen, as the success dialog relies on.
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
     * Starts the given activity on top of this one, with no extras, and keeps this screen on the
     * back stack.
     */
    public final void openActivity(Class aClass) {
        Intent intent = new Intent(this, aClass);
        startActivity(intent);
    }

    /**
     * Each matched entry launches its activity inside its own branch. The change_password entry
     * and any unlisted id launch nothing. Every path then closes the drawer and returns true, so
     * every tap counts as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class aClass = null;
        if (id == R.id.home_button) {
            aClass = DashboardCoach.class;
            openActivity(aClass);
        } else if (id == R.id.profile) {
            aClass = ProfileCoach.class;
            openActivity(aClass);            
        } else if (id == R.id.pdfs) {
            aClass = DocumentsCoach.class;
            openActivity(aClass);
        } else if (id == R.id.change_password) {
           

        } else if (id == R.id.message_support) {
            aClass = SupMessageCoach.class;
            openActivity(aClass);
        }
        else if (id == R.id.announcement) {
            aClass = Annouuncements.class;
            openActivity(aClass);


        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The coach layout must be set before any findViewById call below, because it supplies the
        // drawer, toolbar, header and form views.
        setContentView(R.layout.activity_change_password_coach);
        
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Reports this screen to Firebase Analytics under the name Change Password Coach.
        mFirebaseAnalytics.setCurrentScreen(this, "Change Password Coach" , "Change Password Coach" );

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // When a header directory is stored, header.jpg inside it becomes the header view's
        // background. A missing file is only logged and the layout background stays.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext())!="") {
            try {
                final String FILE_NAME = "header.jpg";
                File mypath=new File(PreferenceStore.getImageHeader(this),FILE_NAME);

                FileInputStream fIn=new FileInputStream(mypath);

                Bitmap bm= BitmapFactory.decodeStream(fIn);
                // The stream is closed right after decoding; a close failure is only logged.
                try { fIn.close(); } catch (IOException e) { e.printStackTrace(); }
                BitmapDrawable background = new BitmapDrawable(getResources(), bm);
                ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.header);
                constraintLayout.setBackground(background);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

        //remove padding
        toolbar.setPadding(0, 0, 0, 0);

        //contentInsetStart
        toolbar.setContentInsetsAbsolute(0, 0);

        //get textview
        LinearLayout optionsButton =toolbar.findViewById(R.id.humberger_button);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.imageView5);

        toolbarTitle.setText("Change Password");

        // The toolbar's humberger_button opens the drawer on the END side, which onBackPressed and
        // the navigation handler close.
        optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        // In the drawer header at index 0, the version view shows the contact number and the email
        // view shows the username.
        View headerLayout = navigationView.getHeaderView(0);

        TextView nameTextView = headerLayout.findViewById(R.id.name);
        TextView usernameTextView = headerLayout.findViewById(R.id.email);
        TextView contactTextView = headerLayout.findViewById(R.id.version);

        contactTextView.setText(PreferenceStore.getContactNumber(this));
        nameTextView.setText(PreferenceStore.getName(this));
        usernameTextView.setText(PreferenceStore.getUsername(this));

        ImageView imageView = headerLayout.findViewById(R.id.imageView);

        // profile.jpg in the stored image directory becomes the drawer avatar when present;
        // tapping the avatar opens ProfileCoach.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext())!="") {
            try {
                final String FILE_NAME = "profile.jpg";
                File mypath=new File(PreferenceStore.getImage(this),FILE_NAME);


                FileInputStream fIn=new FileInputStream(mypath);

                Bitmap bm= BitmapFactory.decodeStream(fIn);
                try { fIn.close(); } catch (IOException e) { e.printStackTrace(); }
                imageView.setImageBitmap(bm);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(ProfileCoach.class);

            }
        });

        LinearLayout closeButton = headerLayout.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);

        // Logout is delegated to ChangePasswordCoachClickListener, which is given this activity.
        logoutButton.setOnClickListener(new ChangePasswordCoachClickListener(this));

        //content
        progressBar = findViewById(R.id.progressBar);

        // The new and confirm fields use the ids twitter and instagram; these ids must match the
        // coach layout.
        currentPasswordInput = findViewById(R.id.current_password);
        newPasswordInput = findViewById(R.id.twitter);
        confirmPasswordInput = findViewById(R.id.instagram);

        currentPasswordLayout = findViewById(R.id.name_layout);
        newPasswordLayout = findViewById(R.id.last_layout);
        confirmPasswordLayout = findViewById(R.id.email_layout);

        Button signIn = findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first empty field, so at most one field is flagged per tap. A
                // field that passes gets its normal hint back and its error cleared. The
                // single-space error flags the field while the hint carries the message.
                oldPassword = currentPasswordInput.getText().toString();
                if(TextUtils.isEmpty(oldPassword))
                {
                    currentPasswordLayout.setHint("Enter current password");
                    currentPasswordLayout.setErrorEnabled(true);
                    currentPasswordLayout.setError(" ");
                    return;
                }
                else
                {
                    currentPasswordLayout.setHint("Current password");
                    currentPasswordLayout.setErrorEnabled(false);
                }

                newPassword = newPasswordInput.getText().toString();
                if(TextUtils.isEmpty(newPassword))
                {
                    newPasswordLayout.setHint("Enter New Password");
                    newPasswordLayout.setErrorEnabled(true);
                    newPasswordLayout.setError(" ");
                    return;
                }
                else
                {
                    newPasswordLayout.setHint("New password");
                    newPasswordLayout.setErrorEnabled(false);
                }

                confirmPassword = confirmPasswordInput.getText().toString();
                if(TextUtils.isEmpty(confirmPassword))
                {
                    confirmPasswordLayout.setHint("Enter Confirm Password");
                    confirmPasswordLayout.setErrorEnabled(true);
                    confirmPasswordLayout.setError(" ");
                    return;
                }
                else
                {
                    confirmPasswordLayout.setHint("Confirm Password");
                    confirmPasswordLayout.setErrorEnabled(false);
                }
                // Only an exact, case-sensitive match submits. For example, new "pass9" and
                // confirm "pass9 " with a trailing space fail equals, so the confirm hint asks for
                // a matching password and nothing is sent.
                if(newPassword.equals(confirmPassword)) {
                    confirmPasswordLayout.setHint("Confirm Password");
                    confirmPasswordLayout.setErrorEnabled(false);
                    submitChange();
                } else {
                    confirmPasswordLayout.setHint("Enter Matching Password");
                    confirmPasswordLayout.setErrorEnabled(true);
                    confirmPasswordLayout.setError(" ");
                }
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The settings action is consumed with no effect; other items go to the default handling.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts from the map returned by ViewUtils.createParams, called with the progress bar and
     * VISIBLE. It adds the captured passwords, the stored token and the program id as a decimal
     * string, then posts them to the coach endpoint. It must run after the click handler has
     * filled the fields.
     */
    public final void submitChange() {
        HashMap<String, String> params = ViewUtils.createParams(progressBar, View.VISIBLE);
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);

        String token = PreferenceStore.getToken(this);
        params.put("token", token);
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        String configuration = "https://program.backend.example/api/coach/change_password";

        String url = configuration;

        ApiClient.post(url, params, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A response with no success key does nothing here. On true, the inputs are
                    // cleared and the server's message is shown, and closing the dialog calls
                    // onBackPressed. On false, only the message is shown and the user stays on the
                    // form.
                    if (jsonObject.has("success")) {
                        if (jsonObject.getBoolean("success")) {
                            currentPasswordInput.setText("");
                            newPasswordInput.setText("");
                            confirmPasswordInput.setText("");
                            String title = ChangePasswordCoach.this.getString(R.string.popup_title);
                            String message = jsonObject.getString("message");
                            ApiClient.showMessageDialog(title, message, ChangePasswordCoach.this, new Action() {
                                @Override
                                public void execute() {
                                    ChangePasswordCoach.this.onBackPressed();
                                }
                            });
                        } else {
                            String title = ChangePasswordCoach.this.getString(R.string.popup_title);
                            String message = jsonObject.getString("message");
                            ApiClient.showMessageDialog(title, message, ChangePasswordCoach.this, new Action() {
                                @Override
                                public void execute() {

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a missing message key,
                    // shows the generic error dialog.
                    ApiClient.showErrorDialog(ChangePasswordCoach.this, new Action() {
                        @Override
                        public void execute() {

                        }
                    });
                }
            }

            @Override
            public void onRetry() {
                // Both retry hooks re-run submitChange with the same captured passwords.
                submitChange();
            }

            @Override
            public void onRetryAlt() {
                submitChange();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Runs after every outcome, so the progress bar is always hidden when the request
                // ends.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
