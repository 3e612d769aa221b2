/*
 * Shows a canvas where the user draws a signature and posts the drawing to the server when Save is
 * pressed, inside a screen with the app's end-side navigation drawer. onCreate sets everything up
 * once: the optional header image, the drawer header text read from PreferenceStore, the canvas
 * with its Save and Reset buttons, and which drawer entries are shown and how two of them are
 * titled. Save copies the canvas bitmap into signatureBitmap and then calls uploadSignature, which
 * shows the progress bar and queues a POST on a Volley queue shared by every instance of this
 * class. Drawer selections start other activities on top of this one and then close the drawer.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import app.network.ApiClient;

import app.calendar.util.CalendarHelper;
import app.calendar.util.DrawingView;

import app.ui.PreferenceStore;
import app.ui.SignatureErrorListener;
import app.ui.SignatureProfileClickListener;
import app.ui.SignatureUpdateListener;
import app.ui.SignatureUploadRequest;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SignatureProfile extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public FirebaseAnalytics analytics;
    /**
     * Holds the latest snapshot of the canvas; only the Save handler sets it, just before each
     * upload, so it is null until the first Save.
     */
    public Bitmap signatureBitmap;
    /**
     * Shown at the start of every upload; it is public, and the request and both listeners are
     * handed this activity.
     */
    public ProgressBar progressBar;
    /**
     * Static, so one queue, built on the first upload, serves every instance of this activity and
     * is kept when the activity is recreated.
     */
    private static com.android.volley.RequestQueue signatureQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "SignatureProfile", "SignatureProfile");

        // The header background is replaced only when a non-empty directory path is stored; the
        // file read is always header.jpg inside that directory.
        if (PreferenceStore.getImageHeader(this) != null && !"".equals(PreferenceStore.getImageHeader(getApplicationContext()))) {

            File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
            // try-with-resources closes the stream whether or not decoding succeeds; a missing or
            // unreadable file only logs a trace, and the layout's own header background stays.
            try (FileInputStream in = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                findViewById(R.id.header).setBackground(new BitmapDrawable(getResources(), b));

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clearing the padding and content insets lets the custom toolbar layout start at the very
        // edge instead of after the default inset.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        final LinearLayout humbergerButton = toolbar.findViewById(R.id.humberger_button);
        final TextView text_top = toolbar.findViewById(R.id.imageView5);
        text_top.setText("SignatureProfile");
        humbergerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // The drawer opens from the end side; the close button and onBackPressed use the
                // same side, so all three must change together.
                drawer.openDrawer(Gravity.END);

            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        TextView name, email, version;
        View headerView = navigationView.getHeaderView(0);
        name = headerView.findViewById(R.id.name);
        email = headerView.findViewById(R.id.email);
        version = headerView.findViewById(R.id.version);
        // The header view named version is filled with the stored contact number.
        version.setText(PreferenceStore.getContactNumber(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));


        LinearLayout closeButton = headerView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logout_btn = navigationView.findViewById(R.id.logout);
        // The logout row is not a menu item, so it gets its own click listener and never reaches
        // onNavigationItemSelected.
        logout_btn.setOnClickListener(new SignatureProfileClickListener(this));
        progressBar = findViewById(R.id.progressBar);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llCanvas);
        // The canvas is built in code and inserted at index 0, ahead of any children the layout
        // already declares inside llCanvas.
        final DrawingView drawingView = new DrawingView(this, null);
        linearLayout.addView(drawingView, 0);
        drawingView.requestFocus();
        Button buttonSave = (Button) findViewById(R.id.btnSave);

        buttonSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The snapshot is taken at click time, so each Save uploads what is on
                        // screen at that moment; it is stored on the activity before the upload,
                        // because the request is built from this activity.
                        signatureBitmap = drawingView.getBitmap();
                        uploadSignature(SignatureProfile.this);

                    }
                });
        Button buttonReset = (Button) findViewById(R.id.btnReset);

        buttonReset.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset Drawing
                        drawingView.resetBitmap();

                    }
                });

        // Each entry below is shown or hidden by its own stored flag, except hours and savings,
        // which share one flag.
        Menu nav_Menu = navigationView.getMenu();
        if (PreferenceStore.getBudgetSet(this)) {
            nav_Menu.findItem(R.id.budget).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.budget).setVisible(false);
        }

        if (PreferenceStore.getSchool(this)) {
            nav_Menu.findItem(R.id.school).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.school).setVisible(false);
        }
        if (PreferenceStore.getBank(this)) {
            nav_Menu.findItem(R.id.bank).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.bank).setVisible(false);
        }
        if (PreferenceStore.getOn(this)) {
            nav_Menu.findItem(R.id.hours).setVisible(true);
            nav_Menu.findItem(R.id.savings).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.hours).setVisible(false);
            nav_Menu.findItem(R.id.savings).setVisible(false);
        }
        if (PreferenceStore.getCoreStandards(this)) {
            nav_Menu.findItem(R.id.core_standards).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getTutorial(this)) {
            nav_Menu.findItem(R.id.tutorial).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(this)) {
            nav_Menu.findItem(R.id.affirmation).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.affirmation).setVisible(false);
        }
        if (PreferenceStore.getWagesEarned(this)) {
            nav_Menu.findItem(R.id.wages).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.wages).setVisible(false);
        }
        if (PreferenceStore.getGroupMessaging(this)) {
            nav_Menu.findItem(R.id.group_message).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.group_message).setVisible(false);
        }

        // Without any dashboard the home entry is shown as the checklist
        if (PreferenceStore.getDashboardOn(this) || PreferenceStore.getOycOn(this) || PreferenceStore.getTrainingDashboardOn(this)) {

        } else {
            ((TextView) nav_Menu.findItem(R.id.home_button).getActionView().findViewById(R.id.title)).setText("Checklist");
        }

        // Only the title changes here; tapping this entry still opens ContactUs either way.
        if (PreferenceStore.getAboutUs(this)) {
            ((TextView) nav_Menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title)).setText("About Us");
        } else {
            ((TextView) nav_Menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title)).setText("Social Media");
        }

        // This check runs after the flag checks above, so for these four program ids core
        // standards and affirmation stay hidden even when their flags are on; moving it earlier
        // would let the flags override it.
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20
                || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {
            nav_Menu.findItem(R.id.core_standards).setVisible(false);
            nav_Menu.findItem(R.id.affirmation).setVisible(false);

        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();

        }
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings action is consumed without doing anything; every other item goes to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Class destinationClass = null;
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Each entry maps to exactly one activity; an id not listed here starts nothing but still
        // falls through to the drawer close below.
        if (id == R.id.home_button) {
            destinationClass = Dashboard.class;
            openActivity(destinationClass);
        } else if (id == R.id.profile) {
            destinationClass = Profile.class;
            openActivity(destinationClass);
        } else if (id == R.id.budget) {
            destinationClass = Budget.class;
            openActivity(destinationClass);
        } else if (id == R.id.school) {
            destinationClass = School.class;
            openActivity(destinationClass);
        } else if (id == R.id.bank) {
            destinationClass = Bank.class;
            openActivity(destinationClass);
        } else if (id == R.id.hours) {
            // Hours opens only once the stored start date is in the past as judged by
            // CalendarHelper; otherwise a message is shown and the drawer is closed here, since
            // the early return skips the shared close at the end.
            String Date = PreferenceStore.getStartdate(this);
            boolean isInPast = CalendarHelper.isDateInPast(Date);
            if (isInPast) {

                destinationClass = Hours.class;
                openActivity(destinationClass);
            } else {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
                drawer.closeDrawer(Gravity.END);
                return true;
            }
        } else if (id == R.id.savings) {
            destinationClass = Savings.class;
            openActivity(destinationClass);
        } else if (id == R.id.pdfs) {
            destinationClass = Documents.class;
            openActivity(destinationClass);
        } else if (id == R.id.contact_us) {
            destinationClass = ContactUs.class;
            openActivity(destinationClass);
        } else if (id == R.id.message_support) {
            destinationClass = SupMessage.class;
            openActivity(destinationClass);
        } else if (id == R.id.change_password) {
            destinationClass = ChangePassword.class;
            openActivity(destinationClass);
        } else if (id == R.id.register) {
            destinationClass = RegisterProgram.class;
            openActivity(destinationClass);
        } else if (id == R.id.tutorial) {
            destinationClass = Tutorial.class;
            openActivity(destinationClass);
        } else if (id == R.id.core_standards) {
            destinationClass = CoreStandards.class;
            openActivity(destinationClass);
        } else if (id == R.id.announcement) {
            destinationClass = AnnouncementStudent.class;
            openActivity(destinationClass);
        } else if (id == R.id.affirmation) {
            destinationClass = Affirmations.class;
            openActivity(destinationClass);
        } else if (id == R.id.group_message) {
            destinationClass = GroupMessage.class;
            openActivity(destinationClass);
        } else if (id == R.id.wages) {
            destinationClass = WagesEnter.class;
            openActivity(destinationClass);
        } else if (id == R.id.surveys) {
            destinationClass = Surveys.class;
            openActivity(destinationClass);
        }
        drawer.closeDrawer(Gravity.END);
        // Returning true for every item, matched or not, tells the NavigationView to show the
        // tapped item as selected.
        return true;
    }

    /**
     * The target is started without finishing this activity, so Back from it returns here.
     */
    public final void openActivity(Class destinationClass) {
        final Intent intent = new Intent(this, destinationClass);
        startActivity(intent);
    }

    public static void uploadSignature(SignatureProfile obj) {
        // The bar is made visible before the request is queued; nothing in this method hides it
        // again.
        obj.progressBar.setVisibility(View.VISIBLE);
        // The request gets the activity itself, and both listeners are built around the same
        // activity; the endpoint URL is fixed.
        SignatureUploadRequest mainRequest = new SignatureUploadRequest(obj,
                Request.Method.POST,
                "https://service.example/api/upload_signature",
                new SignatureUpdateListener(obj),
                new SignatureErrorListener(obj));
        // With zero retries a failed POST is not resent by Volley, so one Save sends the signature
        // at most once; the initial timeout and backoff multiplier are also set to zero.
        mainRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0f));
        // The queue is built from the application context, so the shared static queue does not
        // hold on to whichever activity made the first upload.
        if (signatureQueue == null) {
            signatureQueue = com.android.volley.toolbox.Volley.newRequestQueue(obj.getApplicationContext());
        }
        // newRequestQueue has already started the queue, so an added request is dispatched without
        // any further start call.
        signatureQueue.add(mainRequest);
    }
}
