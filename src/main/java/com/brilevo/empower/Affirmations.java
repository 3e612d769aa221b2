/*
 * Shows affirmation entries fetched from a remote API, with each entry's HTML text in a WebView
 * and its image in an ImageView, inside a navigation drawer that opens from the end side. onCreate
 * builds the toolbar, drawer header and drawer menu from values read through PreferenceStore, sets
 * up the WebView and its client, then calls loadAffirmations last. loadAffirmations posts the
 * stored token and program id through ApiClient. Its callback fills the views on success, restarts
 * the request from either retry hook, and hides both loading indicators in onFinish. Drawer item
 * taps reach onNavigationItemSelected, which starts the matching activity through openActivity and
 * closes the drawer.
 */
package com.brilevo.empower;

import android.graphics.Color;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.network.ApiClient;
import app.calendar.util.CalendarHelper;
import app.ui.AffirmationsClickListener;
import app.ui.AffirmationsNoOpAction;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.util.ViewUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Affirmations extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final int NO_EXTRA = 0;
    public FirebaseAnalytics analytics;
    public ProgressBar progressBar;
    public WebView webView;
    /**
     * Obtained from ProgressDialogManager.getInstance when the activity object is constructed;
     * loadAffirmations shows it and the callback's onFinish dismisses it.
     */
    public ProgressDialogManager loadingIndicator = ProgressDialogManager.getInstance();
    /**
     * Receives the affirmation image; it is assigned in onCreate before loadAffirmations runs.
     */
    public ImageView thumbView;

    /**
     * Sends page links out of the WebView; finished pages and SSL errors get the default
     * WebViewClient handling.
     */
    public class AffirmationWebClient extends WebViewClient {
        public AffirmationWebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        /**
         * Every link followed inside the page goes to an ACTION_VIEW intent, and returning true
         * keeps the WebView from loading it. If no app can handle the URL, the
         * ActivityNotFoundException is logged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Current", url);
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Log.d("Current", "No activity for " + url, e);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void onBackPressed() {
        // The drawer opens from the end side, so back first closes an open drawer and only
        // otherwise leaves the activity.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each call shows both the inline progress bar and a dialog, and onFinish hides both; a retry
     * calls this method again, showing them anew.
     */
    public final void loadAffirmations() {
        this.progressBar.setVisibility(View.VISIBLE);
        loadingIndicator.showProgress(this, R.string.loading_affirmation, false, new AffirmationsNoOpAction(this));
        HashMap<String, String> params = new HashMap<>();
        // The request carries the stored token and the program id as a decimal string, so id 7 is
        // sent as "7".
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        // ApiClient.post gets this activity as context and reports back through the callback
        // below.
        ApiClient.post("https://program.empowerme.app/api/affirmations", params, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                try {
                    // A response without success set to true and a data field leaves the views
                    // untouched. A missing or wrong-typed field throws JSONException, caught
                    // below, which stops the loop at that entry.
                    if (responseObj.has("success") && responseObj.getBoolean("success") && responseObj.has("data")) {
                        JSONArray dataArray = responseObj.getJSONArray("data");
                        int size = dataArray.length();
                        // Every entry is loaded into the same WebView and ImageView, so each
                        // replaces the one before and the last entry's text and image remain; an
                        // empty array changes nothing.
                        for (int i = 0; i < size; i++) {
                            JSONObject affirmationObj = dataArray.getJSONObject(i);
                            // With a null base URL the HTML is loaded as data; link taps inside it
                            // still go to AffirmationWebClient and open outside the app.
                            Affirmations.this.webView.loadDataWithBaseURL(null, affirmationObj.getString("text"), "text/html", "UTF-8", null);
                            RequestBuilder<Bitmap> requestBuilder = Glide.with(Affirmations.this).asBitmap().load(affirmationObj.getString("image"));
                            // On a failed load only a log line is written, and thumbView keeps
                            // whatever it showed before.
                            requestBuilder.into(new com.bumptech.glide.request.target.BitmapImageViewTarget(Affirmations.this.thumbView) {
                                @Override
                                public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                    // setResource puts the decoded bitmap into thumbView.
                                    setResource(resource);
                                    Log.d("Magic", "one first loaded");
                                }

                                @Override
                                public void onLoadFailed(Drawable placeholder) {
                                    Log.d("Magic", "one first failed");
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A parse error only prints a stack trace; entries loaded before it stay
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRetry() {
                // Both retry hooks restart the whole request, dialog included.
                Affirmations.this.loadAffirmations();
            }

            @Override
            public void onRetryAlt() {
                Affirmations.this.loadAffirmations();
            }

            @Override
            public void onFinish() {
                Affirmations.this.loadingIndicator.dismissDialog();
                Affirmations.this.progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each recognized item picks an activity to start; items that open nothing here close the
        // drawer and return early. Every path returns true, marking the tap as handled.
        Class<?> nextActivity = null;
        int id = item.getItemId();
        if (id == R.id.home_button) {
            nextActivity = Dashboard.class;
        } else if (id == R.id.profile) {
            nextActivity = Profile.class;
        } else if (id == R.id.budget) {
            nextActivity = Budget.class;
        } else if (id == R.id.school) {
            nextActivity = School.class;
        } else if (id == R.id.bank) {
            nextActivity = Bank.class;
        } else if (id == R.id.hours) {
            // Hours opens only once the stored start date is in the past; before that a message is
            // shown and the drawer closes with no navigation.
            if (CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                nextActivity = Hours.class;
            } else {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END);
                return true;
            }
        } else if (id == R.id.savings) {
            nextActivity = Savings.class;
        } else if (id == R.id.pdfs) {
            nextActivity = Documents.class;
        } else if (id == R.id.contact_us) {
            nextActivity = ContactUs.class;
        } else if (id == R.id.message_support) {
            nextActivity = SupMessage.class;
        } else if (id == R.id.change_password) {
            nextActivity = ChangePassword.class;
        } else if (id == R.id.register) {
            nextActivity = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            nextActivity = Tutorial.class;
        } else if (id == R.id.core_standards) {
            nextActivity = CoreStandards.class;
        } else if (id == R.id.affirmation) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END);
            // This screen is already open, so the affirmation item only closes the drawer.
            return true;
        } else if (id == R.id.wages) {
            nextActivity = WagesEnter.class;
        } else if (id == R.id.group_message) {
            nextActivity = GroupMessage.class;
        } else if (id == R.id.announcement) {
            nextActivity = AnnouncementStudent.class;
        } else if (id == R.id.surveys) {
            nextActivity = Surveys.class;
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END);
            // Unmatched ids also just close the drawer.
            return true;
        }
        openActivity(nextActivity);
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirmation_drawer);
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.analytics.setCurrentScreen(this, "Affirmations", "Affirmations");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The stored value is used as a directory: header.jpg inside it becomes the header
        // background, and any read failure, including a missing file, is only logged.
        if (!(PreferenceStore.getImageHeader(this) == null || "".equals(PreferenceStore.getImageHeader(getApplicationContext())))) {
            try (FileInputStream headerStream = new FileInputStream(new File(PreferenceStore.getImageHeader(this), "header.jpg"))) {
                ((ConstraintLayout) findViewById(R.id.header)).setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(headerStream)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zeroed padding and insets let the custom toolbar layout span the full width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout hamburgerMenu = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        ((TextView) toolbar.findViewById(R.id.imageView5)).setText("Affirmations");
        // The custom toolbar button opens the drawer from the end side, the same side
        // onBackPressed closes.
        hamburgerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerLayout) Affirmations.this.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END);
            }
        });
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header view 0 holds the name, username and contact number read from PreferenceStore.
        View headerView = navigationView.getHeaderView(0);
        TextView navName = (TextView) headerView.findViewById(R.id.name);
        TextView navUsername = (TextView) headerView.findViewById(R.id.email);
        ((TextView) headerView.findViewById(R.id.version)).setText(PreferenceStore.getContactNumber(this));
        navName.setText(PreferenceStore.getName(this));
        navUsername.setText(PreferenceStore.getUsername(this));
        ImageView profile = (ImageView) headerView.findViewById(R.id.imageView);
        // When an image directory is stored, profile.jpg from it fills the avatar; a failed read
        // is logged and the avatar stays as laid out.
        if (!(PreferenceStore.getImage(this) == null || PreferenceStore.getImage(getApplicationContext()) == "")) {
            try (FileInputStream profileStream = new FileInputStream(new File(PreferenceStore.getImage(this), "profile.jpg"))) {
                profile.setImageBitmap(BitmapFactory.decodeStream(profileStream));
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Affirmations.this.openActivity(Profile.class);
            }
        });
        ((LinearLayout) headerView.findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerLayout) Affirmations.this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        ((LinearLayout) navigationView.findViewById(R.id.logout)).setOnClickListener(new AffirmationsClickListener(this));
        webView = (WebView) findViewById(R.id.textView2);
        // JavaScript, DOM storage and script-opened windows are enabled for the affirmation HTML;
        // link navigation still goes through AffirmationWebClient.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.setWebViewClient(new AffirmationWebClient());
        webView.setBackgroundColor(Color.WHITE);
        // Layer type 0 is View.LAYER_TYPE_NONE, so the WebView draws without an extra layer.
        webView.setLayerType(0, null);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        thumbView = findViewById(R.id.thumb_out);

        // Each drawer item's visibility follows a stored flag; hours and savings share one flag.
        Menu navigationViewMenu = navigationView.getMenu();
        if (PreferenceStore.getBudgetSet(this)) {
            navigationViewMenu.findItem(R.id.budget).setVisible(true);
        } else {
            navigationViewMenu.findItem(R.id.budget).setVisible(false);
        }
        if (PreferenceStore.getSchool(this)) {
            navigationViewMenu.findItem(R.id.school).setVisible(true);
        } else {
            navigationViewMenu.findItem(R.id.school).setVisible(false);
        }
        if (PreferenceStore.getBank(this)) {
            navigationViewMenu.findItem(R.id.bank).setVisible(true);
        } else {
            navigationViewMenu.findItem(R.id.bank).setVisible(false);
        }
        if (PreferenceStore.getOn(this)) {
            ViewUtils.setItemsVisible(navigationViewMenu, R.id.hours, true, R.id.savings, true);
        } else {
            ViewUtils.setItemsVisible(navigationViewMenu, R.id.hours, false, R.id.savings, false);
        }
        if (PreferenceStore.getCoreStandards(this)) {
            navigationViewMenu.findItem(R.id.core_standards).setVisible(true);
        } else {
            navigationViewMenu.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getTutorial(this)) {
            navigationViewMenu.findItem(R.id.tutorial).setVisible(true);
        } else {
            navigationViewMenu.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(this)) {
            navigationViewMenu.findItem(R.id.affirmation).setVisible(true);
        } else {
            navigationViewMenu.findItem(R.id.affirmation).setVisible(false);
        }
        if (PreferenceStore.getWagesEarned(this)) {
            navigationViewMenu.findItem(R.id.wages).setVisible(true);
        } else {
            navigationViewMenu.findItem(R.id.wages).setVisible(false);
        }
        if (PreferenceStore.getGroupMessaging(this)) {
            navigationViewMenu.findItem(R.id.group_message).setVisible(true);
        } else {
            navigationViewMenu.findItem(R.id.group_message).setVisible(false);
        }
        // When none of the three dashboard flags is set, the home item is relabelled Checklist.
        if (!(PreferenceStore.getDashboardOn(this) || PreferenceStore.getOycOn(this) || PreferenceStore.getTrainingDashboardOn(this))) {
            ((TextView) ViewUtils.findActionView(navigationViewMenu, R.id.home_button, R.id.title)).setText("Checklist");
        }
        // This runs after the flag checks above, so for these four program ids core standards and
        // affirmations stay hidden even when their flags are set.
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {
            ViewUtils.setItemsVisible(navigationViewMenu, R.id.core_standards, false, R.id.affirmation, false);
        }
        // Called last because it uses progressBar at once, and webView and thumbView in its
        // callback, all assigned above.
        loadAffirmations();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings action is consumed without doing anything; other items go to the default
        // handling.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the given activity with a plain explicit Intent, leaving this one on the back stack.
     */
    public final void openActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }
}
