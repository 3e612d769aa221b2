/*
 * Lets a signed-in user change their password on a screen that also hosts the app's navigation
 * drawer on the END side. onCreate builds the toolbar, fills the drawer header from
 * PreferenceStore values and optional image files, wires the drawer buttons, and shows or hides
 * menu items according to stored flags. The submit button checks the three fields in order and
 * calls submitChange only when all are filled and the new and confirm values match. submitChange
 * posts the captured passwords with the stored token and program id. The password fields are
 * shared state: the click handler writes them and submitChange, including its retries, reads them.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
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

import app.calendar.util.CalendarHelper;
import app.network.ApiClient;
import app.util.ViewUtils;
import app.ui.Action;
import app.ui.ChangePasswordClickListener;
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

public class ChangePassword extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Hidden again by the request callback's onFinish, whatever the outcome.
     */
    public ProgressBar progressBar;
    /**
     * Filled by the submit click handler only after its checks pass, and read by submitChange; a
     * retry re-sends these captured values, not whatever the inputs hold at that moment.
     */
    public String oldPassword;
    public String newPassword;
    public String confirmPassword;

    /**
     * Bound in onCreate to the views with ids current_password, twitter and instagram; all three
     * are cleared after a successful change.
     */
    public TextInputEditText currentPasswordInput;
    public TextInputEditText newPasswordInput;
    public TextInputEditText confirmPasswordInput;

    /**
     * Bound to name_layout, last_layout and email_layout; each layout shows a field's validation
     * state through its hint text and error flag.
     */
    public TextInputLayout currentPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;

   
public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Back first closes the drawer if it is open; only a press with the drawer closed reaches the
     * default handling, which finishes this screen. The success dialog in submitChange also leaves
     * the screen through this method.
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
     * Starts the given activity on top of this one, with no extras, and leaves this screen on the
     * back stack.
     */
    public final void openActivity(Class aClass) {
        Intent intent = new Intent(this, aClass);
        startActivity(intent);
    }

    /**
     * Maps the tapped drawer item to a target activity. Every branch either sets aClass or returns
     * early, so openActivity never receives null. Entries with no target, such as this screen's
     * own entry or an unknown id, only close the drawer. The method always returns true, so every
     * tap counts as handled.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class aClass = null;
        if (id == R.id.home_button) {
            aClass = Dashboard.class;
        } else if (id == R.id.budget) {
            aClass = Budget.class;
        } else if (id == R.id.bank) {
            aClass = Bank.class;
        } else if (id == R.id.tutorial) {
            aClass = Tutorial.class;
        } else if (id == R.id.core_standards) {
            aClass = CoreStandards.class;
        } else if (id == R.id.profile) {
            aClass = Profile.class;
        } else if (id == R.id.hours) {
            // The hours screen opens only once the stored start date is in the past; before that,
            // a message is shown, the drawer closes and nothing is launched.
            if(!CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this)))
            {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                    return true;
            }
            else
            {
                aClass = Hours.class;
            }
        } else if (id == R.id.savings) {
            aClass = Savings.class;
        } else if (id == R.id.contact_us) {
            aClass = ContactUs.class;
        } else if (id == R.id.change_password) {
            // This entry points at the current screen, so nothing is launched.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        } else if (id == R.id.school) {
            aClass = School.class;
        } else if (id == R.id.surveys) {
            aClass = Surveys.class;
        } else if (id == R.id.register) {
            aClass = RegisterProgram.class;
        } else if (id == R.id.message_support) {
            aClass = SupMessage.class;
        } else if (id == R.id.pdfs) {
            aClass = Documents.class;
        }else if (id == R.id.affirmation) {
            aClass = Affirmations.class;
        }else if (id == R.id.wages) {
            aClass = WagesEnter.class;
        }else if (id == R.id.group_message) {
            aClass = GroupMessage.class;
        }else if (id == R.id.announcement) {
            aClass = AnnouncementStudent.class;
        } else {
            // Any id not listed above closes the drawer and launches nothing.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        }


        // The drawer on this screen closes after the launch, so it is not left open when the user
        // returns here.
        openActivity(aClass);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, because it supplies the
        // drawer, toolbar, header and form views.
        setContentView(R.layout.activity_change_password_drawer);


         // Reports this screen to Firebase Analytics under the name ChangePassword.
         mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "ChangePassword" , "ChangePassword" );
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // When a header directory is stored, header.jpg inside it is decoded and set as the
        // background of the header view. A missing file is only logged, and the header keeps its
        // layout background.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext())!="") {
            try {
                final String FILE_NAME = "header.jpg";
                File mypath=new File(PreferenceStore.getImageHeader(this),FILE_NAME);

                FileInputStream fIn=new FileInputStream(mypath);

                Bitmap bm= BitmapFactory.decodeStream(fIn);
                // The stream is closed right after decoding; a failure to close is only logged and
                // does not stop the background being set.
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

        // The toolbar's humberger_button opens the drawer on the END side, the side that
        // onBackPressed and the navigation handler close.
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

        // Follows the same pattern as the header image: profile.jpg in the stored image directory
        // becomes the drawer avatar, and a missing file is only logged.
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
                openActivity(Profile.class);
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

        // Logout is delegated to ChangePasswordClickListener, which is given this activity.
        logoutButton.setOnClickListener(new ChangePasswordClickListener(this));

        //content
        progressBar = findViewById(R.id.progressBar);

        // The new and confirm fields use the ids twitter and instagram, and the layouts use
        // name_layout, last_layout and email_layout; these ids must match the layout file.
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
                // Checks run top to bottom and stop at the first empty field, so at most one field
                // shows an error per tap. Each field that passes gets its normal hint back and its
                // error cleared. setError is given a single space, so the changed hint carries the
                // message.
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
                // Only an exact, case-sensitive match submits. For example, new "abc1" and confirm
                // "Abc1" fail equals, so the confirm hint becomes Enter Matching Password and no
                // request is sent.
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

        // Each stored flag shows or hides its own drawer item. getOn controls hours and savings
        // together through ViewUtils.setItemsVisible.
        Menu menu = navigationView.getMenu();
        if(PreferenceStore.getBudgetSet(this))
        {
            menu.findItem(R.id.budget).setVisible(true);
        }
        else {
            menu.findItem(R.id.budget).setVisible(false);
        }

        if (PreferenceStore.getSchool(this)) {
            menu.findItem(R.id.school).setVisible(true);
        } else {
            menu.findItem(R.id.school).setVisible(false);
        }

        if (PreferenceStore.getBank(this)) {
            menu.findItem(R.id.bank).setVisible(true);
        } else {
            menu.findItem(R.id.bank).setVisible(false);
        }

        if (PreferenceStore.getOn(this)) {
            ViewUtils.setItemsVisible(menu,R.id.hours,true,R.id.savings,true);
        } else {
            ViewUtils.setItemsVisible(menu, R.id.hours, false, R.id.savings, false);
        }

        if (PreferenceStore.getCoreStandards(this)) {
            menu.findItem(R.id.core_standards).setVisible(true);
        } else {
            menu.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getTutorial(this)) {
            menu.findItem(R.id.tutorial).setVisible(true);
        } else {
            menu.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(this)) {
            menu.findItem(R.id.affirmation).setVisible(true);
        } else {
            menu.findItem(R.id.affirmation).setVisible(false);
        }
        if (PreferenceStore.getWagesEarned(this)) {
            menu.findItem(R.id.wages).setVisible(true);
        } else {
            menu.findItem(R.id.wages).setVisible(false);
        }if (PreferenceStore.getGroupMessaging(this)) {
            menu.findItem(R.id.group_message).setVisible(true);
        } else {
            menu.findItem(R.id.group_message).setVisible(false);
        }
        // The home entry's title view is relabelled Checklist only when all three dashboard flags
        // are off; it still opens Dashboard.
        if(!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getOycOn(this) && !PreferenceStore.getTrainingDashboardOn(this))
        {
            TextView dashboardText = (TextView) ViewUtils.findActionView(menu,R.id.home_button,R.id.title);
            dashboardText.setText("Checklist");
        }
        // Only the label of the contact entry depends on getAboutUs; its target stays ContactUs
        // either way.
        if(PreferenceStore.getAboutUs(this))
        {
            TextView contactUs = (TextView) ViewUtils.findActionView(menu,R.id.contact_us,R.id.title);
            contactUs.setText("About Us");
        }
        else
        {
            TextView contactUs = (TextView) ViewUtils.findActionView(menu,R.id.contact_us,R.id.title);
            contactUs.setText("Social Media");
        }

        // For program ids 15, 20, 35 and 43, core standards and affirmation are hidden even if
        // their own flags showed them, because this check runs after those flags are applied.
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(ChangePassword.this) == 20 || PreferenceStore.getProgramId(ChangePassword.this) == 35 || PreferenceStore.getProgramId(ChangePassword.this) == 43) {
            ViewUtils.setItemsVisible(menu, R.id.core_standards, false, R.id.affirmation, false);
        }
    }

    /**
     * The settings action is consumed and does nothing; any other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts from the map returned by ViewUtils.createParams, called with the progress bar and
     * VISIBLE. It adds the captured old and new passwords, the stored token and the stored program
     * id as a decimal string, then posts them to the change-password endpoint. It reads fields,
     * not inputs, so it must run after the click handler has filled them.
     */
    public final void submitChange() {
        HashMap<String, String> params = ViewUtils.createParams(progressBar, View.VISIBLE);
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);

        String token = PreferenceStore.getToken(this);
        params.put("token", token);
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        String configuration = "https://program.backend.example/api/change_password";

        String url = configuration;

        ApiClient.post(url, params, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A response with no success key does nothing here. On true, the form is
                    // cleared and the server's message is shown, and dismissing the dialog calls
                    // onBackPressed to leave the screen. On false, the server's message is shown
                    // and the typed values stay in place.
                    if (jsonObject.has("success")) {
                        if (jsonObject.getBoolean("success")) {
                            currentPasswordInput.setText("");
                            newPasswordInput.setText("");
                            confirmPasswordInput.setText("");
                            String title = ChangePassword.this.getString(R.string.popup_title);
                            String message = jsonObject.getString("message");
                            ApiClient.showMessageDialog(title, message, ChangePassword.this, new Action() {
                                @Override
                                public void execute() {
                                    ChangePassword.this.onBackPressed();
                                }
                            });
                        } else {
                            String title = ChangePassword.this.getString(R.string.popup_title);
                            String message = jsonObject.getString("message");
                            ApiClient.showMessageDialog(title, message, ChangePassword.this, new Action() {
                                @Override
                                public void execute() {

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a missing message key,
                    // shows the generic error dialog instead.
                    ApiClient.showErrorDialog(ChangePassword.this, new Action() {
                        @Override
                        public void execute() {

                        }
                    });
                }
            }

            @Override
            public void onRetry() {
                // Both retry hooks call submitChange again, so they re-send the same captured
                // values with the token as it is stored at that moment.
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
                // Runs after every outcome, so the progress bar never stays visible.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
