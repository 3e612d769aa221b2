/*
 * Shows a tutorial as a series of pages the user steps through, one page at a time. Pages are
 * fetched from the server for the tutorial id passed in the launching intent. onCreate builds the
 * toolbar and the side drawer, sets up the WebView and wires the three navigation buttons.
 * loadSlides fills slideList and slideCount, and then calls showSlide and updateNavButtons. Those
 * two methods, together with the button handlers, share the 1-based currentSlide counter. The
 * finish button records that the tutorial is done and opens the dashboard, while the drawer's
 * entries open other screens through openScreen.
 */
package com.brilevo.empower;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;

import app.model.TutorialSlide;
import app.network.ApiClient;
import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.TutorialImageTarget;
import app.ui.TutorialSlidesClickListener;
import app.calendar.util.CalendarHelper;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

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
 * Tutorial slides viewer. Slides are loaded from the API and
 * may contain title, description, images, videos, or quiz references.
 */
public class TutorialSlides extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * currentSlide is 1-based, so DEFAULT_INDEX + 1 (that is, 1) is the first page in every
     * comparison below.
     */
    public static final int DEFAULT_INDEX = 0;
    public ProgressDialogManager progressManager = ProgressDialogManager.getInstance();
    public TextView titleView;
    public WebView webView;
    public Button nextButton;
    public Button previousButton;
    public Button finishButton;
    public ImageView slideImage;
    /**
     * Set from the length of the "slides" array in the last successful response, and left
     * untouched otherwise; it is the upper bound for currentSlide.
     */
    public int slideCount;
    /**
     * 1-based position of the page on screen; showSlide subtracts one to index slideList, so it
     * must stay between 1 and slideCount.
     */
    public int currentSlide = 1;
    /**
     * Cleared and rebuilt whenever a response carrying "success" arrives, so a retry never appends
     * duplicates.
     */
    public List<TutorialSlide> slideList = new ArrayList<TutorialSlide>();
    public int tutorialId;
    public String tutorialName = "";
    public FirebaseAnalytics analytics;

    /**
     * The drawer opens from the END edge, so Back first closes an open drawer and only otherwise
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = this.findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the screen in a fixed order: toolbar and header images, then the drawer and its
     * menu, then the WebView, then the slide request from the intent extras, then the buttons. It
     * ends with a per-program override of two drawer entries.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_slides_drawer);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(TutorialSlides.this, "Tutorial Slide", "Tutorial Slide");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The header background is read from "header.jpg" inside the directory stored in
        // preferences; the block runs only when a path is stored.
        String imagePath = PreferenceStore.getImageHeader(TutorialSlides.this);
        if (imagePath != null && PreferenceStore.getImageHeader(getApplicationContext())!="") {
            Bitmap b = null;
            try {
                // A missing file raises FileNotFoundException, which is an IOException, so the
                // catch below logs it and the header keeps its layout background.
                File f = new File(PreferenceStore.getImageHeader(TutorialSlides.this), "header.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                ConstraintLayout ll = (ConstraintLayout) this.findViewById(R.id.header);
                Drawable d = new BitmapDrawable(getResources(), b);
                ll.setBackground(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        // The menu button opens the drawer from the END side, matching the side onBackPressed and
        // the close button use.
        final LinearLayout menuButton = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        final TextView appTile = (TextView) toolbar.findViewById(R.id.imageView5);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout layout =  findViewById(R.id.drawer_layout);
                layout.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);

        final TextView nameView = headerView.findViewById(R.id.name);
        final TextView emailView = headerView.findViewById(R.id.email);
        final TextView phoneView = headerView.findViewById(R.id.version);

        phoneView.setText(PreferenceStore.getContactNumber(TutorialSlides.this));
        nameView.setText(PreferenceStore.getName(TutorialSlides.this));
        emailView.setText(PreferenceStore.getUsername(TutorialSlides.this));
        final ImageView imageView = headerView.findViewById(R.id.imageView);


        // The drawer avatar is loaded the same way as the header, from "profile.jpg" in the stored
        // image directory; any read error only leaves the default image in place.
        String path = PreferenceStore.getImage(TutorialSlides.this);

        if (path != null && PreferenceStore.getImage(getApplicationContext()) != "") {

            Bitmap b = null;
            try {
                File f = new File(PreferenceStore.getImage(TutorialSlides.this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                imageView.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Tapping the avatar opens Profile without finishing this screen, because openScreen never
        // calls finish.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(Profile.class);
            }
        });

        LinearLayout close_button = (LinearLayout) headerView.findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout layout =  findViewById(R.id.drawer_layout);
                layout.closeDrawer(GravityCompat.END);
            }
        });


        // Drawer item taps go to onNavigationItemSelected; the logout row is a separate layout
        // view, so it gets its own listener below.
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logout_layout = (LinearLayout) navigationView.findViewById(R.id.logout);
        logout_layout.setOnClickListener(new TutorialSlidesClickListener(this));

        Menu menu = navigationView.getMenu();

        // Each drawer entry's visibility follows its own flag in PreferenceStore. Hours and savings
        // share one flag.
        if (PreferenceStore.getBudgetSet(TutorialSlides.this)) {
            MenuItem bugetItem = menu.findItem(R.id.budget);
            bugetItem.setVisible(true);
        } else {
            MenuItem bugetItem = menu.findItem(R.id.budget);
            bugetItem.setVisible(false);
        }


        if (PreferenceStore.getSchool(TutorialSlides.this)) {

            MenuItem schoolsItem = menu.findItem(R.id.school);
            schoolsItem.setVisible(true);
        } else {
            MenuItem schoolsItem = menu.findItem(R.id.school);
            schoolsItem.setVisible(false);
        }

        if (PreferenceStore.getBank(TutorialSlides.this)) {

            MenuItem bankItem = menu.findItem(R.id.bank);
            bankItem.setVisible(true);
        } else {
            MenuItem bankItem = menu.findItem(R.id.bank);
            bankItem.setVisible(false);
        }

        if (PreferenceStore.getOn(TutorialSlides.this)) {

            menu.findItem(R.id.hours).setVisible(true);
            menu.findItem(R.id.savings).setVisible(true);
        } else {
            menu.findItem(R.id.hours).setVisible(false);
            menu.findItem(R.id.savings).setVisible(false);
        }


        if (PreferenceStore.getCoreStandards(TutorialSlides.this)) {

            MenuItem item = menu.findItem(R.id.core_standards);
            item.setVisible(true);
        } else {
            MenuItem item = menu.findItem(R.id.core_standards);
            item.setVisible(false);
        }

        if (PreferenceStore.getTutorial(TutorialSlides.this)) {
            MenuItem item = menu.findItem(R.id.tutorial);
            item.setVisible(true);
        } else {
            MenuItem item = menu.findItem(R.id.tutorial);
            item.setVisible(false);
        }

        if (PreferenceStore.getAffirmations(TutorialSlides.this)) {

            MenuItem item = menu.findItem(R.id.affirmation);
            item.setVisible(true);
        } else {
            MenuItem item = menu.findItem(R.id.affirmation);
            item.setVisible(false);
        }

        if (PreferenceStore.getWagesEarned(TutorialSlides.this)) {
            MenuItem item = menu.findItem(R.id.wages);
            item.setVisible(true);
        } else {
            MenuItem item2 = menu.findItem(R.id.wages);
            item2.setVisible(false);
        }

        if (PreferenceStore.getGroupMessaging(TutorialSlides.this)) {
            MenuItem item = menu.findItem(R.id.group_message);
            item.setVisible(true);
        } else {
            MenuItem item2 = menu.findItem(R.id.group_message);
            item2.setVisible(false);
        }

        // When none of the three dashboard flags is on, the home entry keeps its destination
        // (Dashboard) but its label reads "Checklist".
        if(!(PreferenceStore.getDashboardOn(TutorialSlides.this) || PreferenceStore.getOycOn(TutorialSlides.this)
                || PreferenceStore.getTrainingDashboardOn(TutorialSlides.this))) {

            TextView homeBtnText = (TextView) menu.findItem(R.id.home_button).getActionView().findViewById(R.id.title);
            homeBtnText.setText("Checklist");
        }

        appTile.setText("Tutorial");
        titleView = (TextView) findViewById(R.id.textView21);
        webView = (WebView) findViewById(R.id.webview);
        // JavaScript, DOM storage and content access are enabled because each page's description
        // is rendered as HTML in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // Support zoom.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Link taps inside a page go to SlideWebViewClient, which hands them to an external app
        // instead of loading them here.
        webView.setWebViewClient(new SlideWebViewClient());
        webView.setBackgroundColor(0xffffffff);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);


        // Without extras, no tutorial id is known, so no request is sent and the title keeps its
        // layout text.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tutorialName = extras.getString("name");
            tutorialId = extras.getInt("id");
            loadSlides();
            titleView.setText(tutorialName);
        }

        slideImage = (ImageView) findViewById(R.id.imageView12);

        previousButton = (Button) findViewById(R.id.previous);
        finishButton = (Button) findViewById(R.id.finish);
        nextButton = (Button) findViewById(R.id.next);


        // On the first page the tap only logs; otherwise it moves back one page. The buttons are
        // refreshed in both cases.
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSlide == DEFAULT_INDEX + 1) {
                    Log.d("Sorry", "Its Zero");
                } else {
                    currentSlide--;
                    showSlide();
                }
                updateNavButtons();
            }
        });


        // Mirror of the previous handler: at currentSlide == slideCount the tap only logs, and
        // otherwise it advances. For example, with 3 pages, taps take the counter from 1 to 2 to 3
        // and then stop.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSlide == slideCount) {
                    Log.d("Sorry", "Its Full");
                } else {
                    currentSlide++;
                    showSlide();
                }
                updateNavButtons();
            }
        });


        // Marks the tutorial as completed and opens Dashboard; this activity is not finished, so
        // Back can return here.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This writes to the "LoginPreferences" file and also replaces PreferenceStore.prefs
                // with that instance.
                PreferenceStore.prefs = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = PreferenceStore.prefs.edit();
                // commit() writes synchronously, so the flag is saved before Dashboard starts and
                // can read it.
                editor.putBoolean("tutorial_is_completed",true);
                editor.commit();

                Intent intent = new Intent(TutorialSlides.this, Dashboard.class);
                startActivity(intent);
            }
        });

        // Sets the starting buttons from whatever slideCount holds at this point; updateNavButtons
        // sets them again once slides have been shown.
        if (slideCount == 1) {
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        } else {
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }

        // For program ids 15, 20, 35 and 43 these two entries are hidden even when their own flags
        // above made them visible, because this check runs last.
        if(PreferenceStore.getProgramId(TutorialSlides.this)==15 || (PreferenceStore.getProgramId(TutorialSlides.this)==20) || (PreferenceStore.getProgramId(TutorialSlides.this)==35 || (PreferenceStore.getProgramId(TutorialSlides.this)==43))){

            menu.findItem(R.id.core_standards).setVisible(false);
            menu.findItem(R.id.affirmation).setVisible(false);
        }
    }

    /**
     * Renders the page at currentSlide: the title goes to the title view, the description HTML
     * goes to the WebView, and an optional image goes below them.
     */
    public void showSlide (){
        // Converts the 1-based counter to a list index; for example, currentSlide 3 reads
        // slideList.get(2).
        int position = currentSlide - 1;
        titleView.setText(slideList.get(position).title);
        webView.loadDataWithBaseURL(null,slideList.get(position).description, "text/html", "UTF-8", null);
        // Clears the previous page's picture first, so it does not stay on screen while the new
        // image loads or when the new page has none.
        slideImage.setImageDrawable(null);
        // An empty imagePath means the page has no image, so the view is removed from the layout
        // with GONE rather than left as blank space.
        if(!slideList.get(position).imagePath.equals("")) {
            slideImage.setVisibility(View.VISIBLE);
            Log.d("IMAGE", slideList.get(position).imagePath);

            // Glide loads the image as a Bitmap and delivers it to TutorialImageTarget, which
            // receives this activity and the ImageView.
            com.bumptech.glide.RequestBuilder<Bitmap> imageRequest = Glide.with(TutorialSlides.this).asBitmap().load(slideList.get(position).imagePath);
            imageRequest.into(new TutorialImageTarget(TutorialSlides.this,slideImage));
        }
        else {
            slideImage.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the token, tutorial id and program id, then rebuilds slideList from the response. It
     * shows the first page when there is at least one, and shows a "not found" dialog that leaves
     * the screen when there are none. The retry callbacks call this method again, which also shows
     * the progress dialog again.
     */
    public final void loadSlides() {
        // The progress dialog stays up until onFinish dismisses it; its cancel action does
        // nothing.
        progressManager.showProgress(this, R.string.loading_slide, true, new Action() {
            @Override
            public void execute() {
                // No cancel action
            }
        });

        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("tutorial_id", String.valueOf(tutorialId));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://app-server.example/api/settings/tutorial/slides", params, this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A response without a "success" key is ignored entirely, so slideList and
                    // slideCount keep their old values.
                    if (response.has("success")) {
                        // The list is emptied before "success" is checked, so a false result also
                        // drops any previously loaded pages.
                        slideList.clear();
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONObject dataObj = response.getJSONObject("data");
                                if (dataObj.has("quiz_id")) {
                                    dataObj.getInt("quiz_id");
                                }
                                if (dataObj.has("slides")) {
                                    JSONArray slides = dataObj.getJSONArray("slides");
                                    // slideCount comes from the array length, so it matches
                                    // slideList.size() once the loop completes without a
                                    // JSONException.
                                    slideCount = slides.length();
                                    for (int i = 0; i < slideCount; i++) {
                                        JSONObject slide = slides.getJSONObject(i);
                                        TutorialSlide slideObj = new TutorialSlide(slide.getInt("slide_id"), slide.getInt("slide_id"),
                                                slide.getString("slide_title"), slide.getString("slide_desc"),
                                                slide.getString("image_path"), slide.getString("video_path"));
                                        slideList.add(slideObj);
                                    }
                                    // currentSlide is not reset here, so on a first load it is
                                    // still 1 and the first page is shown.
                                    if (slideCount > 0) {
                                        showSlide();
                                        updateNavButtons();
                                    } else {
                                        // Zero pages: the dialog's action calls onBackPressed,
                                        // which leaves the screen unless the drawer is open.
                                        ApiClient.showMessageDialog(R.string.no_tutorial_found, TutorialSlides.this, new Action() {
                                            @Override
                                            public void execute() {
                                                onBackPressed();
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // success == false is handled the same way as an empty list: a "not
                            // found" dialog that then goes back.
                            ApiClient.showMessageDialog(R.string.no_tutorial_found, TutorialSlides.this, new Action() {
                                @Override
                                public void execute() {
                                    onBackPressed();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped field stops parsing at that page, so slideList may
                    // hold only the pages read before it, while slideCount already holds the full
                    // array length.
                    e.printStackTrace();
                }
            }

            // Both retry paths repeat the whole request from scratch.
            @Override
            public void onRetry() {
                loadSlides();
            }

            @Override
            public void onRetryAlt() {
                loadSlides();
            }

            // Dismisses the dialog opened at the start of loadSlides.
            @Override
            public void onFinish() {
                progressManager.dismissDialog();
            }
        });
    }

    /**
     * Chooses which buttons show from currentSlide's position. For example, with 3 pages: page 1
     * shows Next only, page 2 shows Previous and Next, and page 3 shows Previous and Finish. With
     * a single page, only Finish shows.
     */
    public void updateNavButtons() {
        // The first page is also the last page only when slideCount is 1.
        if (currentSlide == DEFAULT_INDEX + 1 && currentSlide == slideCount) {
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        } else if (currentSlide == DEFAULT_INDEX + 1 && slideCount > currentSlide) {
            Log.d("Here", "here");
            previousButton.setVisibility(View.INVISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else if (currentSlide != slideCount) {
            previousButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            // Last page of a multi-page tutorial: Finish replaces Next.
            previousButton.setVisibility(View.VISIBLE);
            finishButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Maps each drawer entry to a screen class and opens it with openScreen, then closes the
     * drawer. Every path returns true, so the tap is always reported as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Class theClass = null;

        int id = item.getItemId();
        if (id == R.id.home_button) {
            theClass = Dashboard.class;
        } else if (id == R.id.profile) {
            theClass = Profile.class;
        } else if (id == R.id.budget) {
            theClass = Budget.class;
        } else if (id == R.id.school) {
            theClass = School.class;

        } else if (id == R.id.bank) {
            theClass = Bank.class;
        } else if (id == R.id.hours) {
            // Hours opens only once the stored program start date is in the past; before that, a
            // message is shown, the drawer closes, and no screen is opened.
            if (CalendarHelper.isDateInPast(PreferenceStore.getStartdate(TutorialSlides.this))) {
                theClass = Hours.class;
            } else {
                ApiClient.showMessage("This features will be enabled once the program starts.", TutorialSlides.this);
                DrawerLayout layout =  findViewById(R.id.drawer_layout);
                layout.closeDrawer(GravityCompat.END);
                return true;
            }
        } else if (id == R.id.savings) {
            theClass = Savings.class;
        } else if (id == R.id.pdfs) {
            theClass = Documents.class;

        } else if (id == R.id.contact_us) {
            theClass = ContactUs.class;
        } else if (id == R.id.message_support) {
            theClass = SupMessage.class;
        } else if (id == R.id.change_password) {
            theClass = ChangePassword.class;
        } else if (id == R.id.register) {
            theClass = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            theClass = Tutorial.class;
        } else if (id == R.id.core_standards) {
            theClass = CoreStandards.class;
        } else if (id == R.id.announcement) {
            theClass = AnnouncementStudent.class;
        } else if (id == R.id.affirmation) {
            theClass = Affirmations.class;
        } else if (id == R.id.group_message) {
            theClass = GroupMessage.class;
        } else if (id == R.id.wages) {
            theClass = WagesEnter.class;
        } else if (id == R.id.surveys) {
            theClass = Surveys.class;
        } else {
            // Entries without a mapping, such as "profile" only when it isn't matched above, just
            // close the drawer.
            DrawerLayout layout =  findViewById(R.id.drawer_layout);
            layout.closeDrawer(GravityCompat.END);
            return true;
        }


        // Reached only when theClass was set by one of the branches above, since every other
        // branch returns early.
        openScreen(theClass);
        DrawerLayout layout =  findViewById(R.id.drawer_layout);
        layout.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings action is consumed here with no effect; other items fall through to the
            // default handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Launches the given screen without finishing the current activity
     */
    public final void openScreen(Class theClass) {
        // The new screen is stacked on top of this one.
        Intent intent = new Intent(TutorialSlides.this, theClass);
        startActivity(intent);
    }

    /**
     * Keeps slide HTML inside the WebView while sending link targets to other apps.
     */
    public class SlideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation is turned into an ACTION_VIEW intent for the URL. If no app can
            // handle it, the exception is only logged and nothing opens.
            Log.d("Current", url);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // Returning true tells the WebView not to load the URL itself, so the page's HTML
            // stays on screen.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {

            // Leaves SSL error handling to the default WebViewClient behaviour.
            super.onReceivedSslError(view, handler, error);
        }
    }
}
