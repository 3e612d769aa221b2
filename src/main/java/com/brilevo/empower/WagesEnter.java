/*
 * Collects a wages amount from the user and posts it, with the stored token and program id, to a
 * remote endpoint. It also builds the side drawer used to move between screens. onCreate loads
 * header and profile images from directories saved in PreferenceStore, fills the drawer header,
 * shows or hides drawer items from stored feature flags, and wires the Add button. The button
 * passes non-empty text to submitWages, which shows a progress dialog and hands the request to
 * ApiClient with a WagesEnterCallback. Drawer selections map to activity classes and go through
 * navigateTo, and Back closes an open drawer or else starts Dashboard.
 */
package com.brilevo.empower;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import app.network.ApiClient;

import app.ui.EmptyWagesNavigationAction;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.WagesEnterCallback;
import app.ui.WagesEnterClickListener;
import app.calendar.util.CalendarHelper;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * The activity is its own drawer item listener, registered in onCreate through
 * setNavigationItemSelectedListener(this), so onNavigationItemSelected below handles every drawer
 * menu tap.
 */
public class WagesEnter extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate, so it is null until then.
     */
    public FirebaseAnalytics analytics;

    /**
     * Taken from ProgressDialogManager.getInstance() when the field is initialised, and used by
     * the static submitWages through the activity reference it receives.
     */
    public ProgressDialogManager loading = ProgressDialogManager.getInstance();
    /**
     * Bound in onCreate to R.id.enter_wages, and read by the Add button listener each time it is
     * clicked rather than once.
     */
    public EditText wagesInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wages_enter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Group Message", "Group Message");

        // The header background is replaced only when the stored directory string is non-null and
        // non-empty. If header.jpg is missing, the exception is printed and the layout's own
        // background stays.
        if (PreferenceStore.getImageHeader(this) != null && !"".equals(PreferenceStore.getImageHeader(getApplicationContext()))) {
            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout header = (ConstraintLayout) findViewById(R.id.header);
                // try-with-resources closes the stream after decoding, even when decodeStream or
                // setBackground throws.
                try (FileInputStream in = new FileInputStream(f)) {
                    header.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Clears the toolbar's own padding and its start and end content insets, so the custom
        // layout inside gets the full width of the bar.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout humbergerButton = toolbar.findViewById(R.id.humberger_button);
        TextView title = toolbar.findViewById(R.id.imageView5);
        title.setText("Wages");
        // The drawer opens from the END side. The close button, the menu handler and onBackPressed
        // all close that same side, so the gravity must stay the same in each place.
        humbergerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });


        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView name = (TextView) headerView.findViewById(R.id.name);
        TextView email = (TextView) headerView.findViewById(R.id.email);
        TextView version = (TextView) headerView.findViewById(R.id.version);
        version.setText(PreferenceStore.getVersion(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));
        ImageView image = (ImageView) headerView.findViewById(R.id.imageView);

        // Follows the header pattern with profile.jpg in the stored profile directory. On a
        // missing or unreadable file, the ImageView keeps whatever image the layout gave it.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    image.setImageBitmap(b);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Tapping the profile picture opens Profile directly, which is the same target as the
        // profile menu item.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(Profile.class);
            }
        });

        LinearLayout closeButton = (LinearLayout) headerView.findViewById(R.id.close_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout signout = navigationView.findViewById(R.id.logout);
        // Sign-out is delegated to WagesEnterClickListener, which is given this activity.
        signout.setOnClickListener(new WagesEnterClickListener(this));
        Menu navigationMenu = navigationView.getMenu();
        // Each PreferenceStore flag sets the visibility of one drawer item. getOn is the exception
        // and controls two items, hours and savings. An item whose flag is false is hidden, even
        // if the layout shows it.
        if (PreferenceStore.getBudgetSet(this) == true) {
            navigationMenu.findItem(R.id.budget).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.budget).setVisible(false);
        }
        if (PreferenceStore.getSchool(this) == true) {
            navigationMenu.findItem(R.id.school).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.school).setVisible(false);
        }
        if (PreferenceStore.getBank(this) == true) {
            navigationMenu.findItem(R.id.bank).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.bank).setVisible(false);
        }
        if (PreferenceStore.getOn(this) == true) {
            navigationMenu.findItem(R.id.hours).setVisible(true);
            navigationMenu.findItem(R.id.savings).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.hours).setVisible(false);
            navigationMenu.findItem(R.id.savings).setVisible(false);
        }
        if (PreferenceStore.getCoreStandards(this) == true) {
            navigationMenu.findItem(R.id.core_standards).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getTutorial(this) == true) {
            navigationMenu.findItem(R.id.tutorial).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(this) == true) {
            navigationMenu.findItem(R.id.affirmation).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.affirmation).setVisible(false);
        }
        if (PreferenceStore.getGroupMessaging(this) == true) {
            navigationMenu.findItem(R.id.group_message).setVisible(true);
        } else {
            navigationMenu.findItem(R.id.group_message).setVisible(false);
        }

        // The home item's title is relabelled "Checklist" only when all three dashboard flags are
        // false. Otherwise the title from the layout stays. Either way, onNavigationItemSelected
        // still sends this item to Dashboard.
        if (PreferenceStore.getDashboardOn(this) == true || PreferenceStore.getOycOn(this) == true || PreferenceStore.getTrainingDashboardOn(this) == true) {
        } else {
            TextView webmentor = (TextView) navigationMenu.findItem(R.id.home_button).getActionView().findViewById(R.id.title);
            webmentor.setText("Checklist");
        }

        // These program years hide core standards and affirmations
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {
            // This runs after the per-feature flags, so for these program ids it overrides
            // getCoreStandards and getAffirmations. Moving it above them would let the
            // flags show the items again.
            navigationMenu.findItem(R.id.core_standards).setVisible(false);
            navigationMenu.findItem(R.id.affirmation).setVisible(false);
        }

        // Must be assigned before the Add listener below can fire, because that listener reads the
        // field.
        wagesInput = (EditText) findViewById(R.id.enter_wages);

        Button entereWages = (Button) findViewById(R.id.add);

        entereWages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so input made only of spaces passes the empty check and
                // is submitted as is.
                String value = wagesInput.getText().toString();

                if (value.equals("") == false) {
                    submitWages(WagesEnter.this, value);
                } else {
                    ApiClient.showMessage("Please enter Wages", WagesEnter.this);
                }
            }
        });
    }

    /**
     * Static, but it needs a WagesEnter instance for the progress dialog, the preferences and the
     * callback. It shows the updating-wages progress with an EmptyWagesNavigationAction, then
     * posts token, value and program_year_id. Handling the response is left to WagesEnterCallback,
     * which receives the same value string.
     */
    public static void submitWages(WagesEnter context, String value) {
        context.loading.showProgress(context, R.string.updating_wages, true, new EmptyWagesNavigationAction(context));
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("token", PreferenceStore.getToken(context));
        postParams.put("value", value);
        Log.d("SSSSS", value);
        // The int program id is sent as its decimal string; for example, 20 is posted as "20".
        postParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(context)));
        ApiClient.post(
                "https://program.portal.example/api/wages_earned/add",
                postParams,
                context,
                new WagesEnterCallback(context, value)
        );
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // action_settings is consumed with no action, and every other id falls through to the
        // superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch either picks an activity class for navigateTo or closes the drawer and
        // returns early. The method returns true on every path, so every tap counts as handled.
        Class activity = null;
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.home_button) {
            activity = Dashboard.class;
        } else if (id == R.id.profile) {
            activity = Profile.class;
        } else if (id == R.id.budget) {
            activity = Budget.class;
        } else if (id == R.id.school) {
            activity = School.class;
        } else if (id == R.id.bank) {
            activity = Bank.class;
        } else if (id == R.id.hours) {
            // Hours opens only once the stored start date is in the past. Before that, a message
            // is shown, the drawer closes, and no activity starts.
            if (CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this)) == true){
                activity = Hours.class;
            } else {
                ApiClient.showMessage(new StringBuilder().append("This features will be enabled once the program starts.").toString(), this);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                return true;
            }
        } else if (id == R.id.savings) {
            activity = Savings.class;
        } else if (id == R.id.pdfs) {
            activity = Documents.class;
        } else if (id == R.id.contact_us) {
            activity = ContactUs.class;
        } else if (id == R.id.message_support) {
            activity = SupMessage.class;
        } else if (id == R.id.change_password) {
            activity = ChangePassword.class;
        } else if (id == R.id.register) {
            activity = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            activity = Tutorial.class;
        } else if (id == R.id.core_standards) {
            // Core standards has no destination here: selecting it only closes the drawer.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        } else if (id == R.id.affirmation) {
            activity = Affirmations.class;
        } else if (id == R.id.group_message) {
            activity = GroupMessage.class;
        } else if (id == R.id.announcement) {
            activity = AnnouncementStudent.class;
        } else if (id == R.id.surveys) {
            activity = Surveys.class;
        } else {
            // Any id not listed above also just closes the drawer, so a new menu item needs its
            // own branch to navigate anywhere.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        }

        // The drawer on this activity is closed after the new activity is started, so it is
        // already shut if the user comes back to this screen.
        navigateTo(activity);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);

        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // When the drawer is open, Back closes it. Otherwise Back starts Dashboard with a new
        // Intent instead of calling super, so this activity is never finished here.
        if (drawer.isDrawerOpen(8388613)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            Intent intent = new Intent(this, Dashboard.class);
            startActivity(intent);
        }
    }

    /**
     * Starts the given activity with a plain Intent that has no extras or flags, and does not
     * finish this one.
     */
    public final void navigateTo(Class cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
}
