/*
 * Shows a program's core standards screen. onCreate builds a toolbar and an end-side navigation
 * drawer, taking the drawer's header and item visibility from values kept in PreferenceStore, then
 * calls loadCoreStandards. That method posts the stored token and program year id to the backend.
 * On success the returned HTML is rendered in webView and an image is fetched with Glide into
 * thumbView, while a progress dialog and progressBar cover the request. Drawer taps become
 * startActivity calls through openActivity, and links tapped inside the page are handed to other
 * apps by CoreWebViewClient.
 */
package com.brilevo.empower;

import android.graphics.Color;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import app.network.ApiClient;
import app.calendar.util.CalendarHelper;
import app.ui.CoreStandardsAction;
import app.ui.ProgressDialogManager;
import app.ui.PreferenceStore;
import app.ui.ResponseCallback;
import app.ui.StandardsClickListener;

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

public class CoreStandards extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    public static final int placeholder = 0;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * webView, progressBar and thumbView stay null until onCreate looks them up; loadCoreStandards
     * and its callbacks dereference all three.
     */
    public WebView webView;
    /**
     * Shared singleton: loadCoreStandards shows its dialog and the callback's onFinish dismisses
     * it.
     */
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    public ProgressBar progressBar;
    public ImageView thumbView;

    public CoreStandards() {
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it fall through to
        // the default back handling.
        DrawerLayout drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        // 8388613 is Gravity.END: the drawer opens from the end side
        if (drawer.isDrawerOpen((int)8388613)) {
            drawer.closeDrawer((int)8388613);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows both the inline bar and a modal progress dialog, then posts the request. Both retry
     * callbacks call this method again, so each retry shows the indicators anew and sends a new
     * request.
     */
    public final void loadCoreStandards() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.loader.showProgress(this, R.string.loading_core_standards, false, new CoreStandardsAction(this));
        HashMap<String, String> param = new HashMap<>();
        // Both values come from PreferenceStore; the program id is sent as its decimal string, so
        // 43 becomes "43".
        param.put("token", PreferenceStore.getToken(this));
        param.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://program.backend.example/api/core_standards", param, this, new ResponseCallback() {
            @Override
            public void onRetryAlt() {
                CoreStandards.this.loadCoreStandards();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Only a response with success true and a data array is used. A missing key or
                    // a false flag leaves the web view and image untouched, and a JSONException
                    // from a wrong type is printed and ignored.
                    if (response.has("success") && response.getBoolean("success") && response.has("data")) {
                        JSONArray finalObject = response.getJSONArray("data");
                        // Every entry writes into the same webView and thumbView, so with several
                        // entries the text shown is the last entry's; an empty array changes
                        // nothing.
                        for (int i = 0; i < finalObject.length(); ++i) {
                            JSONObject cs = finalObject.getJSONObject(i);
                            // cs_text is loaded as an HTML string in UTF-8; with a null base URL,
                            // relative links in it have no page to resolve against.
                            CoreStandards.this.webView.loadDataWithBaseURL(null, cs.getString("cs_text"), "text/html", "UTF-8", null);
                            // Glide fetches the image URL as a Bitmap and delivers it to the
                            // target bound to thumbView.
                            RequestBuilder<Bitmap> mImageView = Glide.with(CoreStandards.this).asBitmap().load(cs.getString("image"));
                            mImageView.into(new BitmapImageViewTarget(CoreStandards.this.thumbView) {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // setResource puts the bitmap on thumbView; overriding this
                                    // method means the transition argument is not applied.
                                    this.setResource(resource);
                                    Log.d("Magic", "one first loaded");
                                }

                                @Override
                                public void onLoadFailed(Drawable placeholder) {
                                    // A failed load only logs, so thumbView keeps whatever it
                                    // showed before.
                                    Log.d("Magic", "one first failed");
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                CoreStandards.this.loadCoreStandards();
            }

            @Override
            public void onFinish() {
                // Undoes both indicators shown at the start of loadCoreStandards.
                CoreStandards.this.loader.dismissDialog();
                CoreStandards.this.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch either picks a target class for openActivity or returns early after closing
        // the drawer. Every path returns true, so the tapped item is always treated as handled.
        Class toActivity = null;
        int id = item.getItemId();

        if (id == R.id.home_button) {
            toActivity = Dashboard.class;
        } else if (id == R.id.profile) {
            toActivity = Profile.class;
        } else if (id == R.id.budget) {
            toActivity = Budget.class;
        } else if (id == R.id.school) {
            toActivity = School.class;
        } else if (id == R.id.bank) {
            toActivity = Bank.class;
        } else if (id == R.id.hours) {
            // Hours opens only once the stored start date is in the past. Before that, a message
            // is shown and the drawer closes without navigating.
            if (CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                toActivity = Hours.class;
            } else {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
                DrawerLayout drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);
                drawer.closeDrawer((int)8388613);
                return true;
            }
        } else if (id == R.id.savings) {
            toActivity = Savings.class;
        } else if (id == R.id.pdfs) {
            toActivity = Documents.class;
        } else if (id == R.id.contact_us) {
            toActivity = ContactUs.class;
        } else if (id == R.id.message_support) {
            toActivity = SupMessage.class;
        } else if (id == R.id.change_password) {
            toActivity = ChangePassword.class;
        } else if (id == R.id.register) {
            toActivity = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            toActivity = Tutorial.class;
        } else if (id == R.id.core_standards) {
            // This screen is already showing, so its own item only closes the drawer instead of
            // starting a second copy.
            DrawerLayout drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);
            drawer.closeDrawer((int)8388613);
            return true;
        } else if (id == R.id.affirmation) {
            toActivity = Affirmations.class;
        } else if (id == R.id.wages) {
            toActivity = WagesEnter.class;
        } else if (id == R.id.group_message) {
            toActivity = GroupMessage.class;
        } else if (id == R.id.announcement) {
            toActivity = AnnouncementStudent.class;
        } else if (id == R.id.surveys) {
            toActivity = Surveys.class;
        } else {
            // An id not listed above starts nothing.
            DrawerLayout drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);
            drawer.closeDrawer((int)8388613);
            return true;
        }

        // Starts the target on top of this screen without finishing it, so Back returns here.
        this.openActivity(toActivity);
        DrawerLayout drawer = (DrawerLayout)this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer((int)8388613);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_core_standards_drawer);
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        this.mFirebaseAnalytics.setCurrentScreen(this, "CoreStandards", "CoreStandards");
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        // The stored value is used as a directory, and header.jpg inside it becomes the header
        // background. A null or empty value skips this and keeps the layout's own background.
        if (PreferenceStore.getImageHeader(this) != null && !"".equals(PreferenceStore.getImageHeader(this.getApplicationContext()))) {
            File cs = null;

            try {
                cs = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                // try-with-resources closes the stream even if decoding or setBackground throws.
                try (FileInputStream in = new FileInputStream(cs)) {
                    ((ConstraintLayout) this.findViewById(R.id.header)).setBackground(new BitmapDrawable(this.getResources(), BitmapFactory.decodeStream(in)));
                }
            } catch (IOException e) {
                // A missing file arrives here as FileNotFoundException, which is an IOException,
                // so it is printed and the screen continues with the default header.
                e.printStackTrace();
            }
        }

        // Zero padding and insets let the custom toolbar layout reach both edges.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        // The hamburger button opens the drawer from the same end side that onBackPressed and the
        // close button use.
        LinearLayout menuButton = (LinearLayout)toolbar.findViewById(R.id.humberger_button);
        TextView imageView5 = (TextView)toolbar.findViewById(R.id.imageView5);
        imageView5.setText("Core Standards");
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout)CoreStandards.this.findViewById(R.id.drawer_layout);
                drawer.openDrawer((int)8388613);
            }
        });
        NavigationView navigationView = (NavigationView)this.findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView name = (TextView)headerView.findViewById(R.id.name);
        TextView email = (TextView)headerView.findViewById(R.id.email);
        TextView versionView = (TextView)headerView.findViewById(R.id.version);
        // The view with id version is filled with the stored contact number.
        versionView.setText(PreferenceStore.getContactNumber(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));
        ImageView mImageView = (ImageView)headerView.findViewById(R.id.imageView);
        // Same pattern as the header: profile.jpg from the stored directory, skipped when the
        // value is null or empty, with a read failure only printed.
        if (PreferenceStore.getImage(this) != null && !"".equals(PreferenceStore.getImage(this.getApplicationContext()))) {
            File cs1 = null;

            try {
                cs1 = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(cs1)) {
                    Bitmap bit = BitmapFactory.decodeStream(in);
                    mImageView.setImageBitmap(bit);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreStandards.this.openActivity(Profile.class);
            }
        });
        LinearLayout closeBtn = (LinearLayout)headerView.findViewById(R.id.close_button);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout)CoreStandards.this.findViewById(R.id.drawer_layout);
                drawer.closeDrawer((int)8388613);
            }
        });
        // Registering this activity routes drawer taps to onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout signout = (LinearLayout)navigationView.findViewById(R.id.logout);
        signout.setOnClickListener(new StandardsClickListener(this));
        this.webView = (WebView)this.findViewById(R.id.textView2);
        // JavaScript, DOM storage and script-opened windows are enabled for the HTML that arrives
        // in cs_text.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setAllowContentAccess(true);
        // Link taps in the loaded HTML go through CoreWebViewClient instead of navigating this web
        // view.
        this.webView.setWebViewClient(new CoreWebViewClient());
        this.webView.setBackgroundColor(Color.WHITE);
        this.webView.setLayerType(0, null);
        this.progressBar = (ProgressBar)this.findViewById(R.id.progressBar);
        this.thumbView = (ImageView)this.findViewById(R.id.thumb_out);
        // Each drawer item's visibility follows one PreferenceStore flag; hours and savings share
        // getOn.
        Menu menu = navigationView.getMenu();
        if (PreferenceStore.getBudgetSet(this)) {
            menu.findItem(R.id.budget).setVisible(true);
        } else {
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
            menu.findItem(R.id.hours).setVisible(true);
            menu.findItem(R.id.savings).setVisible(true);
        } else {
            menu.findItem(R.id.hours).setVisible(false);
            menu.findItem(R.id.savings).setVisible(false);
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
        }

        if (PreferenceStore.getGroupMessaging(this)) {
            menu.findItem(R.id.group_message).setVisible(true);
        } else {
            menu.findItem(R.id.group_message).setVisible(false);
        }

        // When all three dashboard flags are off, the home item's label reads Checklist, though it
        // still opens Dashboard.
        if (!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getOycOn(this) && !PreferenceStore.getTrainingDashboardOn(this)) {
            TextView home_btn = (TextView)menu.findItem(R.id.home_button).getActionView().findViewById(R.id.title);
            home_btn.setText("Checklist");
        }

        // Runs after the flag checks above, so for these program ids core standards and
        // affirmations stay hidden even when their flags are true.
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {
            menu.findItem(R.id.core_standards).setVisible(false);
            menu.findItem(R.id.affirmation).setVisible(false);
        }

        // Called last, once webView, progressBar and thumbView are assigned; an earlier call would
        // hit null fields.
        this.loadCoreStandards();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_settings is consumed with no action; other items go to the default handling.
        return id == R.id.action_settings || super.onOptionsItemSelected(item);
    }

    /**
     * Plain explicit intent with no extras or flags, used by the drawer items and the profile
     * image.
     */
    public final void openActivity(Class toActivity) {
        startActivity(new Intent(this, toActivity));
    }

    /**
     * Declared as an inner class so it can call startActivity on the enclosing activity.
     */
    public class CoreWebViewClient extends WebViewClient {
        public CoreWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Delegates to the default WebViewClient handling of certificate errors.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Current", url);
            // Every URL the page navigates to is handed to another app through ACTION_VIEW.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                CoreStandards.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returning true stops the web view from loading the URL itself, so the core standards
            // HTML stays on screen.
            return true;
        }
    }
}
