/*
 * Shows the application conclusion as a sequence of HTML pages in a WebView, one page at a time,
 * with previous, next and finish buttons. onCreate sets up the toolbar, drawer and WebView, then
 * calls loadConclusionPages. That method posts the stored token and program year id, rebuilds
 * conclusionPages from each entry's text, sets pageCount, and shows the first page with matching
 * buttons. currentPage (1-based) is the shared cursor: the previous and next listeners keep it
 * within 1..pageCount, showCurrentPage renders the list element at currentPage - 1, and
 * updateNavigationButtons picks the visible buttons for that position. Finish opens
 * DashboardApplication, and links inside a page are handed to an ACTION_VIEW intent.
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

import app.network.ApiClient;
import app.model.Slide;
import app.ui.Action;
import app.ui.DrawerOpenClickListener;
import app.ui.PreferenceStore;
import app.ui.LogoutPopupListener;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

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

public class ApplicationConclusion extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Starts at 1 and is changed only by the previous and next button listeners.
     */
    public int currentPage = 1;
    /**
     * Zero until loadConclusionPages sets it to the length of the data array.
     */
    public int pageCount;
    public WebView webView;
    /**
     * One Slide per page; showCurrentPage renders each Slide's description field as HTML.
     */
    public List<Slide> conclusionPages;
    public TextView titleText;
    public LinearLayout menuButton;
    public ImageView editButton;
    public ProgressDialogManager loadingDialog;
    public Button previousButton, finishButton, nextButton;
    public FirebaseAnalytics analytics;

    public ApplicationConclusion() {
        conclusionPages = new ArrayList<Slide>();
        loadingDialog = ProgressDialogManager.getInstance();
    }

    // currentPage is 1-based
    public static void showCurrentPage(ApplicationConclusion conclusion) {
        // With currentPage 3, index is 2, the third page. A currentPage outside 1..size would make
        // get throw IndexOutOfBoundsException, so callers keep it in range. The HTML is loaded
        // with a null base URL as UTF-8 text.
        int index = conclusion.currentPage - 1;
        conclusion.webView.loadDataWithBaseURL(null, conclusion.conclusionPages.get(index).description, "text/html", "UTF-8", null);
    }


    /**
     * Four cases are checked in order. On 1 of 1, only finish shows; the first branch catches this
     * before the last-page branch can. On page 1 of several, only next shows. On the last of
     * several (3 of 3), previous and finish show. On any middle page (2 of 3), previous and next
     * show.
     */
    public static void updateNavigationButtons(ApplicationConclusion conclusion) {
        int index = conclusion.currentPage;

        if (index == 1 && index == conclusion.pageCount) {
            conclusion.previousButton.setVisibility(View.INVISIBLE);
            conclusion.finishButton.setVisibility(View.VISIBLE);
            conclusion.nextButton.setVisibility(View.INVISIBLE);
        } else if (index == 1 && conclusion.pageCount > index) {
            Log.d("Here", "here");
            conclusion.previousButton.setVisibility(View.INVISIBLE);
            conclusion.finishButton.setVisibility(View.INVISIBLE);
            conclusion.nextButton.setVisibility(View.VISIBLE);
        } else if (index == conclusion.pageCount) {
            conclusion.previousButton.setVisibility(View.VISIBLE);
            conclusion.finishButton.setVisibility(View.VISIBLE);
            conclusion.nextButton.setVisibility(View.INVISIBLE);
        } else {
            conclusion.previousButton.setVisibility(View.VISIBLE);
            conclusion.finishButton.setVisibility(View.INVISIBLE);
            conclusion.nextButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Back first closes an open drawer, and only when the drawer is closed does the activity
        // handle back normally.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void setInitialNavigationState() {
        // Gives the same result as updateNavigationButtons at page 1. With pageCount 1, only
        // finish shows. Any other value, including 0 before data arrives, shows next only.
        if (pageCount == 1) {
            // Only one page, show finish
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    public final void loadConclusionPages() {
        // The passed Action has an empty body.
        loadingDialog.showProgress(this, R.string.loading_application_conclusion, true, new Action() {
            @Override
            public void execute() {
            }
        });

        // Unlike a params map built by a helper, this is a plain map holding only the token and
        // program year id.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://service.example/api/get_application_conclusion", params, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success")) {
                        // The page list is cleared as soon as a success field is present, before
                        // success is checked, so a false success also leaves it empty.
                        conclusionPages.clear();

                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONArray conslusion_list = response.getJSONArray("data");
                                // The loop bound uses pageCount, which is the array length taken
                                // before any item is parsed.
                                pageCount = conslusion_list.length();

                                for (int index = 0; index < pageCount; index++) {
                                    JSONObject conslusion_item = conslusion_list.getJSONObject(index);
                                    // Only each item's text is used; the other Slide arguments are
                                    // fixed at 0 and empty strings.
                                    Slide page = new Slide(0, "",
                                            conslusion_item.getString("text"), "", "");
                                    conclusionPages.add(page);
                                }
                                // Buttons are reset for the first page, and a page is rendered
                                // only when at least one exists, since showCurrentPage calls get
                                // on the list.
                                ApplicationConclusion.this.setInitialNavigationState();
                                if (pageCount > 0) {
                                    showCurrentPage(ApplicationConclusion.this);
                                }
                            }
                        } else {
                            // When success is false, a message dialog is shown. Its action calls
                            // onBackPressed, which closes an open drawer or otherwise leaves the
                            // screen.
                            ApiClient.showMessageDialog(R.string.no_intro_found, ApplicationConclusion.this, new Action() {
                                @Override
                                public void execute() {
                                    ApplicationConclusion.this.onBackPressed();
                                }
                            });
                        }
                    }
                } catch (JSONException innerException) {
                    innerException.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry paths reissue the whole request, which shows the loading dialog
                // again.
                loadConclusionPages();
            }

            @Override
            public void onRetryAlt() {
                loadConclusionPages();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Dismisses the loading dialog after the request completes.
                loadingDialog.dismissDialog();
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Profile and change password start their screens; any other item only closes the drawer.
        // Returning true marks the item as handled.
        if (id == R.id.profile) {
            navigateTo(ProfileNewark.class);
        } else if (id == R.id.change_password) {
            navigateTo(ChangePasswordNewark.class);

        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_application_conclusion);

        //for analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Reports this activity to Firebase Analytics under the given screen name.
        analytics.setCurrentScreen(this, "ApplicationConclusion " , "ApplicationConclusion");

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // The header image is read only when a directory path is stored; header.jpg in that
        // directory becomes the header background. Any IOException is printed, and the default
        // background stays.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            File f = null;
            try {
                f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout header = findViewById(R.id.header);
                try (FileInputStream in = new FileInputStream(f)) {
                    header.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Clearing the padding and the content insets lets the custom toolbar layout fill the full
        // width.
        toolbar.setPadding(0, 0, 0, 0);

        toolbar.setContentInsetsAbsolute(0, 0);

        // The menu button and title come from the custom toolbar layout and are kept in fields.
        menuButton = toolbar.findViewById(R.id.humberger_button);
        titleText = toolbar.findViewById(R.id.imageView5);
        titleText.setText("Conclusion"); //setting title text

        CircleImageView circle_image = toolbar.findViewById(R.id.circle_image);
        editButton = toolbar.findViewById(R.id.edit_add);

        // The edit_add view is made visible and acts as a back control through onBackPressed.
        editButton.setVisibility(View.VISIBLE);

        // The drawer-opening listener is given this activity.
        menuButton.setOnClickListener(new DrawerOpenClickListener(this));
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        NavigationView navigationView = findViewById(R.id.nav_view);
        // Header 0 is the drawer's first header; its text fields are filled from PreferenceStore.
        View headerView = navigationView.getHeaderView(0);
        TextView nav_user = headerView.findViewById(R.id.name);
        TextView nav_email = headerView.findViewById(R.id.email);
        TextView nav_contact = headerView.findViewById(R.id.version);
        nav_contact.setText(PreferenceStore.getContactNumber(this));
        nav_user.setText(PreferenceStore.getName(this));
        nav_email.setText(PreferenceStore.getUsername(this));

        ImageView imageview = headerView.findViewById(R.id.imageView);
        // profile.jpg is decoded from the stored image directory into the header image, and any
        // IOException leaves the view unchanged.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f1 = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f1)) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    imageview.setImageBitmap(b);
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Tapping the profile picture opens ProfileNewark, the same screen as the profile menu
        // item.
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(ProfileNewark.class);
            }
        });

        LinearLayout btnclose = headerView.findViewById(R.id.close_button);
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);

                drawer.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        // The logout row has its own listener, which is given this activity, separate from the
        // menu item handler.
        LinearLayout logout = navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new LogoutPopupListener(this));

        webView = findViewById(R.id.course_content);
        // Page HTML runs with JavaScript and DOM storage enabled, and ConclusionWebViewClient
        // decides what happens when a link is followed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.setWebViewClient(new ConclusionWebViewClient());
        webView.setBackgroundColor(Color.WHITE);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        // These three buttons must be looked up before loadConclusionPages runs, because its
        // success callback sets their visibility.
        previousButton = findViewById(R.id.previous);
        finishButton = findViewById(R.id.finish);
        nextButton = findViewById(R.id.next);

        loadConclusionPages();
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous does nothing at page 1 and otherwise steps back and re-renders; the
                // buttons are refreshed in both cases.
                if (currentPage == 1) {
                    Log.d("Sorry", "Its Zero");
                } else {
                    currentPage--;
                    showCurrentPage(ApplicationConclusion.this);
                }
                updateNavigationButtons(ApplicationConclusion.this);

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next advances only while currentPage is below pageCount. With 3 pages, it moves
                // from 2 to 3 and then stops.
                if (currentPage < pageCount) {
                    currentPage++;
                    showCurrentPage(ApplicationConclusion.this);
                } else {
                    Log.d("Sorry", "Its Full");
                }
                updateNavigationButtons(ApplicationConclusion.this);
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finish starts DashboardApplication on top of this activity without finishing it.
                Intent intent = new Intent(ApplicationConclusion.this, DashboardApplication.class);
                ApplicationConclusion.this.startActivity(intent);

            }
        });

        // Sets the buttons from whatever pageCount holds at this point; before a response that is
        // 0, which gives next only until the load callback resets them.
        setInitialNavigationState();
    }

    /**
     * Starts target on top of this activity without finishing it.
     */
    public final void navigateTo(Class target) {
        Intent goTo = new Intent(this, target);
        startActivity(goTo);
    }

    /**
     * An inner, non-static class, so shouldOverrideUrlLoading can start activities through
     * ApplicationConclusion.this.
     */
    public class ConclusionWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        /**
         * Every link is handed to an ACTION_VIEW intent. Returning true stops the WebView from
         * loading it. When no app can handle the URL, the link is ignored.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("Current", url);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            try {
                ApplicationConclusion.this.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
