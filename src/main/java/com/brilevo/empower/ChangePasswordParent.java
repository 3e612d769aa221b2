/*
 * Runs the parent-side change-password screen: a right-side navigation drawer with home, profile,
 * change password and announcement items, plus a form that posts the current and new password to a
 * parent endpoint. onCreate sets up analytics, the toolbar, optional header and profile images
 * read with try-with-resources, and the drawer header text from PreferenceStore. The submit
 * button's BtnClick validates the fields one at a time and stores the values in shared fields for
 * submitPasswordChange. That method sends them with the stored token and program id, and its
 * callback handles success, failure, parse errors and retries.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiClient;
import app.ui.ChangePasswordParentClickListener;
import app.ui.Action;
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

/**
 * Acts as its own drawer item listener once onCreate registers it with the NavigationView.
 */
public class ChangePasswordParent extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These view references are assigned in onCreate. BtnClick reads them, and a successful
     * response clears the three inputs.
     */
    public TextInputEditText newPasswordInput;
    public TextInputEditText confirmPasswordInput;
    public TextInputEditText currentPasswordInput;
    public TextInputLayout newPasswordLayout, confirmPasswordLayout, currentPasswordLayout;

    /**
     * A blank static final, assigned in the static block at the end of the class.
     */
    public static final int DEFAULT_INDEX;
    /**
     * Filled by BtnClick.onClick and read by submitPasswordChange. Each retry posts whatever these
     * hold at that moment.
     */
    public String newPassword, confirmPassword, oldPassword;

    public FirebaseAnalytics analytics;

    /**
     * Made visible when a submission begins and hidden in the callback's onFinish.
     */
    public ProgressBar progressBar;
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // When the end-side drawer is open, back only closes it. Otherwise the normal back
        // handling runs. The success dialog's action uses the same path.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Class target;

        // Home, profile and announcement each open their parent screen. The change_password item
        // and unknown ids open nothing, yet the drawer closes and the selection is reported as
        // handled.
        if (id == R.id.home_button) {
            target = DashboardParent.class;

            openScreen(target);
        } else if (id == R.id.profile) {
            target = ProfileParent.class;

            openScreen(target);
        } else if (id == R.id.change_password) {
            // Already on this screen.
        } else if (id == R.id.announcement) {
            target = AnnouuncementsParent.class;

            openScreen(target);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_password_parent);
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // Registers this screen with analytics under one label used for both name and class.
        analytics.setCurrentScreen(this, "Change Password Parent", "Change Password Parent");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Skips the header image when the stored directory is null or empty. Otherwise header.jpg
        // in that directory becomes the header background.
        if (PreferenceStore.getImageHeader(this) != null && !"".equals(PreferenceStore.getImageHeader(getApplicationContext()))) {
            File f=new File( PreferenceStore.getImageHeader(this), "header.jpg");
            // try-with-resources closes the stream after decoding, or when an exception is thrown.
            try (FileInputStream in = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                Drawable d = new BitmapDrawable(getResources(), b);

                ConstraintLayout cons = (ConstraintLayout) findViewById(R.id.header);

                cons.setBackground(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Removes padding and the start and end insets so the custom title and hamburger views
        // fill the toolbar.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        final LinearLayout hamburgerButton = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        final TextView title = (TextView) toolbar.findViewById(R.id.imageView5);
        title.setText("Change Password");

        hamburgerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // to make the Navigation drawer slide from the right side
                // the gravity must be set to Right or END (similar)
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.openDrawer(Gravity.END);


        }
    });

    NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

    // getHeaderView(0) returns the first header of the navigation view, which holds the name,
    // email, version and avatar views.
    View layout = navigationView.getHeaderView(0);

    TextView name = layout.findViewById(R.id.name);
    TextView email = layout.findViewById(R.id.email);
    TextView version = layout.findViewById(R.id.version);
        version.setText(PreferenceStore.getVersion(this));

        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));

    ImageView imageView = layout.findViewById(R.id.imageView);

        // Uses the same null and empty guard as the header, loading profile.jpg into the drawer
        // avatar.
        if (PreferenceStore.getImage(this) != null && !"".equals(PreferenceStore.getImage(getApplicationContext()))) {
            File f=new File( PreferenceStore.getImage(this), "profile.jpg");
            try (FileInputStream in = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(in);

                imageView.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The avatar acts as a shortcut to ProfileParent.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Class target = ProfileParent.class;

                openScreen(target);

            }
        });
        ((LinearLayout) layout.findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.END);

        }
    });

    navigationView.setNavigationItemSelectedListener(this);

    LinearLayout logout = navigationView.findViewById(R.id.logout);

        // Logout is a row inside the navigation view, and ChangePasswordParentClickListener
        // receives this activity to handle it.
        logout.setOnClickListener(new ChangePasswordParentClickListener(this));

        // These lookups depend on setContentView having run. The ids are used as they stand in the
        // layout.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        currentPasswordInput = (TextInputEditText) findViewById(R.id.current_password);
        newPasswordInput = (TextInputEditText) findViewById(R.id.twitter);
        confirmPasswordInput = (TextInputEditText) findViewById(R.id.instagram);

        currentPasswordLayout = (TextInputLayout) findViewById(R.id.name_layout);
        newPasswordLayout = (TextInputLayout) findViewById(R.id.last_layout);
        confirmPasswordLayout = (TextInputLayout) findViewById(R.id.email_layout);

        ((Button) findViewById(R.id.sign_in)).setOnClickListener(new BtnClick());
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // The settings item is swallowed without doing anything; everything else goes to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the target on top of this activity, which stays in the back stack.
     */
    public final void openScreen(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    // Validates the three password fields and submits when they are filled and matching.
    private class BtnClick implements View.OnClickListener {
        /**
         * Each field is validated in turn, and the method returns at the first problem. If the new
         * password is "x" and the confirmation is "y", both are non-empty, so the match check
         * fails and shows "Enter Matching Password". The single-space error enables the red state
         * without any visible error text, so the hint carries the message.
         */
        public void onClick(View view) {
            oldPassword = currentPasswordInput.getText().toString();
            if (TextUtils.isEmpty(oldPassword)) {
                currentPasswordLayout.setHint("Enter current password");
            currentPasswordLayout.setErrorEnabled(true);
            currentPasswordLayout.setError(" ");
            return;
        }

        // Clears any earlier error on this field before moving on, so an old mark does not linger
        // after a correction.
        currentPasswordLayout.setHint("Current password");
        currentPasswordLayout.setErrorEnabled(false);

        newPassword = newPasswordInput.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordLayout.setHint("Enter New Password");
            newPasswordLayout.setErrorEnabled(true);
            newPasswordLayout.setError(" ");
            return;
        }
        newPasswordLayout.setHint("New password");
        newPasswordLayout.setErrorEnabled(false);
        confirmPassword = confirmPasswordInput.getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordLayout.setHint("Enter Confirm Password");
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(" ");
            return;
        }

        confirmPasswordLayout.setHint("Confirm Password");
        confirmPasswordLayout.setErrorEnabled(false);

        // equals compares exactly, so differences in case or trailing spaces count as a mismatch.
        if (!newPassword.equals(confirmPassword)) {
                confirmPasswordLayout.setHint("Enter Matching Password");
                confirmPasswordLayout.setErrorEnabled(true);
                confirmPasswordLayout.setError(" ");
                return;
            }
            confirmPasswordLayout.setHint("Confirm Password");
            confirmPasswordLayout.setErrorEnabled(false);
            // Runs only after all four checks succeed.
            submitPasswordChange();
        }
    }

    public final void submitPasswordChange() {
        progressBar.setVisibility(View.VISIBLE);
        // Request form with the saved passwords, the stored token and the program id converted to
        // text.
        HashMap<String, String> params = new HashMap<>();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://api.service.example/api/parent/change_password", params, this, new ResponseCallback() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            // Both retry hooks repost with the values currently held in the shared fields, showing
            // the progress bar again.
            @Override
            public void onRetry() {
                submitPasswordChange();
            }

            @Override
            public void onRetryAlt() {
                submitPasswordChange();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A response without a success key produces no dialog.
                    if (response.has("success")) {

                        if (response.getBoolean("success")) {
                            // The form is emptied first. Dismissing the dialog then runs
                            // onBackPressed to leave the screen.
                            currentPasswordInput.setText("");
                            newPasswordInput.setText("");
                            confirmPasswordInput.setText("");
                            ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), ChangePasswordParent.this, new Action() {
                                @Override
                                public void execute() {
                                    onBackPressed();

                                }
                            });
                        } else {
                            // On a false success the server's message is shown and the typed
                            // values are kept.
                            ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), ChangePasswordParent.this, new Action() {
                                public void execute() {
                                }
                            });
                        }
                    }
                } catch (Exception exception) {
                    ApiClient.showErrorDialog(ChangePasswordParent.this, new Action() {
                        public void execute() {
                        }
                    });
                }
            }
        });
    }
    static {
        // Sets DEFAULT_INDEX to 0 at class load.
        DEFAULT_INDEX = 0;
    }
}
