/*
 * Shows the application intro as a series of HTML pages in a WebView, with Previous, Next and
 * Finish buttons, inside a screen that also has a toolbar and a navigation drawer filled from
 * stored user preferences. onCreate builds the views and calls fetchIntro, which posts the stored
 * token and program id. On success it refills introPages with each item's text and sets pageCount.
 * The shared state is currentPage, which is 1-based, and pageCount: the button listeners move
 * currentPage, showPage renders the page it points at, and updateButtons chooses the visible
 * buttons from the two values. Finish opens the question category screen, and a "check" extra in
 * the starting intent turns off the back action.
 */
package com.brilevo.empower;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.Action;
import app.ui.DrawerOpenListener;
import app.ui.IntroLogoutClickListener;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.Slide;

import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own drawer item listener, so onNavigationItemSelected handles taps on the drawer
 * menu.
 */
public class ApplicationIntro extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    //Static variables and objects

    public static final int ZERO = 0x000000;
    public FirebaseAnalytics firebaseAnalytics;

    //Progress dialog
    public ProgressDialogManager loadingDialog;

    //paging variables
    public int pageCount;
    /**
     * 1-based index of the page on screen; showPage reads introPages at currentPage - 1, so page 1
     * is element 0.
     */
    public int currentPage = 1;

    /**
     * Intro pages
     */
    public List<Slide> introPages;

    //Layer Views
    public WebView contentWebView;
    public Button nextButton;
    public Button finishButton;
    public Button previousButton;

    //Header views objects
    public LinearLayout hamburgerButton;
    public TextView titleText;
    public ImageView editAddImage;
    /**
     * Cleared in onCreate when the intent carries a "check" extra; while it is false, back presses
     * only close an open drawer, and the no-intro dialog does not leave the screen.
     */
    public boolean canGoBack;

    /**
     * Runs before onCreate, so introPages is an empty list, not null, by the time the fetch
     * callback clears and refills it.
     */
    public ApplicationIntro() {
        this.canGoBack = true;
        this.loadingDialog = ProgressDialogManager.getInstance();
        this.introPages = new ArrayList<>();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_application_intro);

        firebaseAnalytics = FirebaseAnalytics.getInstance(ApplicationIntro.this);
        // Records the screen name with analytics each time the activity is created.
        firebaseAnalytics.setCurrentScreen(this, "Application Intro",
                "Application Intro");
        // Toolbar View Item
        final Toolbar toolbar = this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ConstraintLayout viewGroup;
        // The preference holds a directory path; header.jpg inside it, when readable, becomes the
        // header background. A missing or unreadable file only prints the stack trace, and the
        // layout's own background stays.
        if(PreferenceStore.getImageHeader(ApplicationIntro.this) !=null && !PreferenceStore.getImageHeader(getApplicationContext()).equals("")) {
            File f = new File(PreferenceStore.getImageHeader(ApplicationIntro.this),"header.jpg");
            try (FileInputStream in = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                viewGroup = findViewById(R.id.header);
                Drawable drawable = new BitmapDrawable(getResources(), b);
                viewGroup.setBackground(drawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // ZERO is 0, so the toolbar content has no padding or inset and fills the full width.
        toolbar.setPadding(ZERO, ZERO, ZERO, ZERO);
        toolbar.setContentInsetsAbsolute(ZERO, ZERO);
        this.hamburgerButton = toolbar.findViewById(R.id.humberger_button);

        this.titleText = toolbar.findViewById(R.id.imageView5);
        this.titleText.setText("Application Intro");
        final CircleImageView circleImageView = toolbar.findViewById(R.id.circle_image);
        this.editAddImage = toolbar.findViewById(R.id.edit_add);
        // The edit_add view works as a back button here: its click runs onBackPressed, so it
        // follows the same drawer and canGoBack rules. It is hidden again further down when the
        // "check" extra is present.
        this.editAddImage.setVisibility(View.VISIBLE);

        this.hamburgerButton.setOnClickListener(new DrawerOpenListener(this));
        this.editAddImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        ApplicationIntro.this.onBackPressed();
                    }
                });

        // Drawer Menu
        NavigationView navigationView = findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);

        TextView userName = header.findViewById(R.id.name);
        TextView email = header.findViewById(R.id.email);
        TextView version = header.findViewById(R.id.version);

        version.setText(PreferenceStore.getVersion(ApplicationIntro.this));

        userName.setText(PreferenceStore.getName(ApplicationIntro.this));
        email.setText(PreferenceStore.getUsername(ApplicationIntro.this));
        ImageView profileImage = header.findViewById(R.id.imageView);
        // Same pattern as the header: profile.jpg in the stored directory replaces the layout's
        // default image only when the file can be read.
        if(PreferenceStore.getImage(ApplicationIntro.this) !=null && !PreferenceStore.getImage(getApplicationContext()).equals("")) {
            File f = new File(PreferenceStore.getImage(ApplicationIntro.this),"profile.jpg");
            try (FileInputStream in = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                profileImage.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        profileImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        openActivity(ProfileNewark.class);
                    }
                });

        LinearLayout closeButton = header.findViewById(R.id.close_button);
        closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The drawer sits on the end edge, so every close in this class uses
                        // GravityCompat.END.
                        DrawerLayout drawer = findViewById(R.id.drawer_layout);
                        drawer.closeDrawer(GravityCompat.END);
                    }
                });

        // Menu view Item
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logout = navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new IntroLogoutClickListener(this));

        // WebviewClient Object
        this.contentWebView = this.findViewById(R.id.course_content);
        // The pages are HTML strings from the response, so scripts and DOM storage can run in them
        // here; link taps go through IntroWebViewClient instead of navigating this WebView.
        this.contentWebView.getSettings().setJavaScriptEnabled(true);
        this.contentWebView.getSettings().setDomStorageEnabled(true);
        this.contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.contentWebView.getSettings().setAllowContentAccess(true);
        this.contentWebView.setWebViewClient(new IntroWebViewClient());
        this.contentWebView.setBackgroundColor(Color.WHITE);
        this.contentWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        this.previousButton = this.findViewById(R.id.previous);
        this.finishButton = this.findViewById(R.id.finish);
        this.nextButton = this.findViewById(R.id.next);
        // fetchIntro fills introPages and pageCount from its callback and shows the current page
        // itself when data arrives; the listeners below only move between pages that are already
        // loaded.
        this.fetchIntro();

        // Buttons actions
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action Previous
                if (currentPage != 1) {
                    // Page 1 is the lower bound, so on the first page a click only logs;
                    // updateButtons runs either way.
                    currentPage--;
                    ApplicationIntro.showPage(ApplicationIntro.this);
                } else {
                    Log.d("Sorry", "Its Zero");
                }
                updateButtons(ApplicationIntro.this);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action Next
                if (currentPage < pageCount) {
                    // pageCount is the upper bound: with 3 pages, clicks move from 1 to 2 to 3,
                    // and a further click only logs.
                    currentPage++;
                    ApplicationIntro.showPage(ApplicationIntro.this);
                } else {
                    Log.d("Sorry", "Its Full");
                }
                updateButtons(ApplicationIntro.this);
            }
        });
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the question category screen on top of this one; this activity is not
                // finished.
                Intent intent = new Intent(ApplicationIntro.this, QuestionCategory.class);
                startActivity(intent);
            }
        });

        // pageCount holds whatever has been set by this point, which is 0 if the response has not
        // arrived; 0 falls to the else branch and shows only Next. Once pages load, fetchIntro
        // calls updateButtons, which replaces this state.
        if (pageCount == 1) {
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }

        final Bundle extas = getIntent().getExtras();
        // Any "check" key, whatever its value, locks the screen: back is turned off and the back
        // icon is removed.
        if (extas != null && extas.containsKey("check")) {
            this.canGoBack = false;
            this.editAddImage.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses visibility from currentPage and pageCount: a single page shows only Finish, page 1
     * of several shows only Next, a middle page shows Previous and Next, and the last page shows
     * Previous and Finish. With pageCount 3, page 1 gives Next, page 2 gives Previous and Next,
     * and page 3 gives Previous and Finish. The method is static and takes the activity, so
     * callers pass ApplicationIntro.this.
     */
    public static void updateButtons(ApplicationIntro buttonUpdate) {
        // Update Buttons
        if (buttonUpdate.currentPage == 1 && buttonUpdate.currentPage == buttonUpdate.pageCount) {
            buttonUpdate.previousButton.setVisibility(View.INVISIBLE);
            buttonUpdate.finishButton.setVisibility(View.VISIBLE);
            buttonUpdate.nextButton.setVisibility(View.INVISIBLE);
        } else if (buttonUpdate.currentPage == 1 && buttonUpdate.pageCount > buttonUpdate.currentPage) {
            Log.d("Here", "here");
            buttonUpdate.previousButton.setVisibility(View.INVISIBLE);
            buttonUpdate.finishButton.setVisibility(View.INVISIBLE);
            buttonUpdate.nextButton.setVisibility(View.VISIBLE);
        } else if (!(buttonUpdate.currentPage == buttonUpdate.pageCount)) {
            buttonUpdate.previousButton.setVisibility(View.VISIBLE);
            buttonUpdate.finishButton.setVisibility(View.INVISIBLE);
            buttonUpdate.nextButton.setVisibility(View.VISIBLE);
        } else {
            buttonUpdate.previousButton.setVisibility(View.VISIBLE);
            buttonUpdate.finishButton.setVisibility(View.VISIBLE);
            buttonUpdate.nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the current page
     */
    public static void showPage(ApplicationIntro showProcess) {
        // Reload the WebView
        final String pageContent = showProcess.introPages.get(showProcess.currentPage - 1).description;
        // Reads introPages at currentPage - 1, so currentPage must be between 1 and the list size,
        // or get throws. The description string is loaded as HTML in UTF-8 with a null base URL,
        // replacing whatever was shown before.
        showProcess.contentWebView.loadDataWithBaseURL(null, pageContent, "text/html", "UTF-8", null);
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first; only when it is closed does canGoBack decide
        // whether the activity goes back.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            if (this.canGoBack) {
                super.onBackPressed();
            }
        }
    }

    /**
     * Fetch Intro
     */
    public final void fetchIntro() {
        // The progress dialog stays up until the request callback's onFinish dismisses it; the
        // action passed here does nothing.
        this.loadingDialog.showProgress(ApplicationIntro.this, R.string.loading_application_intro, true, new Action(){
            @Override
            public void execute() {

            }
        });
        final HashMap<String, String> introParams = new HashMap<>();
        // The request body is the stored token plus the program id converted to a string.
        introParams.put("token", PreferenceStore.getToken(ApplicationIntro.this));
        introParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(ApplicationIntro.this)));
        ApiClient.post("https://program.portal.example/api/get_application_intro", introParams, ApplicationIntro.this, new ResponseCallback() {
            @Override
            public void onStart() {
                // DO NOTHING
            }

            @Override
            public void onFinish() {
                ApplicationIntro.this.loadingDialog.dismissDialog();
            }

            @Override
            public void onSuccess(final JSONObject response) {
                try {
                    // A response without "success" changes nothing. With it, the old pages are
                    // cleared first, so a repeated fetch never appends to earlier pages.
                    if(response.has("success")) {
                        ApplicationIntro.this.introPages.clear();
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                final JSONArray introData = response.getJSONArray("data");
                                // pageCount follows the array length; an empty array leaves the
                                // list empty, and the check below then skips showing and updating.
                                ApplicationIntro.this.pageCount = introData.length();
                                for (int i = 0; i < ApplicationIntro.this.pageCount; i++) {
                                    final JSONObject status = introData.getJSONObject(i);
                                    // Only each item's "text" is taken from the response; the
                                    // other Slide arguments are fixed values.
                                    Slide model = new Slide(0, "", status.getString("text"), "", "");
                                    ApplicationIntro.this.introPages.add(model);
                                }
                                // Checking pageCount first keeps showPage from reading element
                                // currentPage - 1 of an empty list.
                                if (ApplicationIntro.this.pageCount > 0) {
                                    ApplicationIntro.showPage(ApplicationIntro.this);
                                    ApplicationIntro.updateButtons(ApplicationIntro.this);
                                }
                            }
                        } else {
                            // A false success shows the no-intro message; closing it goes back
                            // only when canGoBack allows, otherwise the user stays on an empty
                            // intro.
                            ApiClient.showMessageDialog(R.string.no_intro_found, ApplicationIntro.this, new Action() {
                                @Override
                                public void execute() {
                                    if(ApplicationIntro.this.canGoBack) {
                                        ApplicationIntro.this.onBackPressed();
                                    }
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A missing or wrongly typed field stops the rest of the parse with only a
                    // stack trace; pages added before the failure stay in the list, and nothing is
                    // shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry paths rerun the whole fetch, which shows the progress dialog again
                // and sends the same parameters.
                ApplicationIntro.this.fetchIntro();
            }

            @Override
            public void onRetryAlt() {
                ApplicationIntro.this.fetchIntro();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // Only the profile and change-password items open screens; every item, known or not,
        // closes the drawer and is reported as handled by returning true.
        if (id == R.id.profile) {
            this.openActivity(ProfileNewark.class);
        } else if (id == R.id.change_password) {
            this.openActivity(ChangePasswordNewark.class);
        }
        final DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    public final void openActivity(final Class<?> calledClass) {
        final Intent intent = new Intent(ApplicationIntro.this, calledClass);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // The settings item is consumed with no action; other items fall through to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pass URL
     */
    public class IntroWebViewClient extends WebViewClient {

        /**
         * Returning true stops the WebView from loading any tapped link. Instead each URL goes to
         * whatever app handles ACTION_VIEW, and if none exists the exception is printed and the
         * tap does nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView webView, final String url) {
            // Handle the link when touched

            Log.d("Current", url);

            final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // The superclass call runs first and, by WebViewClient's default, cancels the load;
            // the dialog that follows only informs the user, and its cancel button just dismisses
            // it.
            super.onReceivedSslError(view, handler, error);
            final AlertDialog.Builder builder = new AlertDialog.Builder(ApplicationIntro.this);
            final String message = getString(R.string.ssl_cert_invalid);
            builder.setMessage(message);
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
            Log.d("Log", "Show popup");
        }


    }

}
