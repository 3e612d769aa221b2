/*
 * Shows an "About Us" or "Social Media" page inside a navigation drawer that opens from the end
 * side of the screen. onCreate loads header, profile and program images from directories held in
 * PreferenceStore. It fills the drawer header and renders the stored "contact" HTML in a WebView.
 * It then shows or hides drawer items according to stored flags. onNavigationItemSelected maps
 * each tapped item to an activity class, launches it through openActivity and closes the drawer,
 * while WebClient sends WebView link taps to outside apps instead of loading them in place.
 */
package com.brilevo.empower;

import androidx.core.view.GravityCompat;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.ContactUsClickListener;
import app.ui.PreferenceStore;

import app.calendar.util.CalendarHelper;

import app.util.ViewUtils;
import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The activity is its own drawer-item listener; onCreate registers it with
 * setNavigationItemSelectedListener, so every drawer tap arrives at onNavigationItemSelected
 * below.
 */
public class ContactUs extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static final int DEFAULT_FLAG = 0;
    @Override
    public void onBackPressed() {
        // A back press while the drawer is open only closes the drawer; otherwise it goes to the
        // dispatcher for the normal back behaviour, which leaves this screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // 8388613 is Gravity.END, the side the navigation drawer opens from
        if (drawer.isDrawerOpen(8388613))
            drawer.closeDrawer(GravityCompat.END);
        else
            getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Set once in onCreate and used there to tag this screen with a name for analytics.
     */
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below assumes this layout has drawer_layout, toolbar, nav_view, the
        // WebView and the text and image views; an id missing from it returns null and the first
        // call on that view throws.
        setContentView(R.layout.acitivity_contact_us_drawer);

        analytics = FirebaseAnalytics.getInstance(this);
        // The same label serves as both the screen name and the screen class override.
        analytics.setCurrentScreen(this, "Contact us / About us", "Contact us / About us");
        // --------- Toolbar ------------------------------
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The header background is set only when a directory path is stored; the file read is
        // header.jpg inside it. If decodeFile throws FileNotFoundException, the trace is printed
        // and the layout keeps its own background.
        if(PreferenceStore.getImageHeader(ContactUs.this)!=null &&PreferenceStore.getImageHeader(getApplicationContext()) != ""){
            try {

                File f = new File(PreferenceStore.getImageHeader(ContactUs.this), "header.jpg");
                Bitmap b = ViewUtils.decodeFile(f);
                ConstraintLayout img = (ConstraintLayout)findViewById(R.id.header);
                img.setBackground(new BitmapDrawable(getResources(), b));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Zero padding and zero content insets let the custom toolbar layout span the full width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        final LinearLayout humberButton = toolbar.findViewById(R.id.humberger_button);
        final TextView title = toolbar.findViewById(R.id.imageView5);

        // The menu button opens the drawer from END, the same side that onBackPressed checks and
        // every closeDrawer call uses.
        humberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });


        final NavigationView nav = findViewById(R.id.nav_view);

        View headerView = nav.getHeaderView(0);

        TextView name = (TextView) headerView.findViewById(R.id.name);
        TextView email = (TextView) headerView.findViewById(R.id.email);
        TextView ver = (TextView) headerView.findViewById(R.id.version);
        // The view with id version is given the stored contact number, and the name and email
        // views are given the stored name and username.
        ver.setText(PreferenceStore.getContactNumber(ContactUs.this));
        name.setText(PreferenceStore.getName(ContactUs.this));
        email.setText(PreferenceStore.getUsername(ContactUs.this));

        // This header image shows profile.jpg from the stored image directory, and the listener
        // below makes tapping it open Profile.
        ImageView closeButton = (ImageView) headerView.findViewById(R.id.imageView);
        if(PreferenceStore.getImage(ContactUs.this)!=null &&PreferenceStore.getImage(getApplicationContext()) != ""){
            try {
                File f = new File(PreferenceStore.getImage(ContactUs.this), "profile.jpg");
                Bitmap b = ViewUtils.decodeFile(f);
                closeButton.setImageBitmap(b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openActivity(Profile.class);
            }
        });

        LinearLayout closeDrawer = (LinearLayout) headerView.findViewById(R.id.close_button);

        closeDrawer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);

            }
        });
        // Registered after the header setup, so drawer item taps go to onNavigationItemSelected.
        nav.setNavigationItemSelectedListener(this);

        LinearLayout log =nav.findViewById(R.id.logout);
        // The logout row gets its own listener object, built with this activity as its argument.
        log.setOnClickListener(new ContactUsClickListener(this));

        // The WebView renders stored HTML with JavaScript and DOM storage on; WebClient intercepts
        // any navigation that the page starts.
        WebView med = (WebView) findViewById(R.id.textView2);
        med.getSettings().setJavaScriptEnabled(true);
        med.getSettings().setDomStorageEnabled(true);
        med.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        med.getSettings().setAllowContentAccess(true);
        med.setWebViewClient(new WebClient());
        med.setBackgroundColor(Color.WHITE);
        med.setLayerType(WebView.LAYER_TYPE_NONE, null);

        TextView ver_num = (TextView) findViewById(R.id.version_number);
        ver_num.setText("version :6.3 :37");
        final TextView aboutUs = (TextView) findViewById(R.id.about_us_text);
        final ImageView aboutImage = (ImageView) findViewById(R.id.about_us_image);


        // Besides returning the "LoginPreferences" preferences, this line stores the same object
        // in the static PreferenceStore.prefs field.
        SharedPreferences preferences = PreferenceStore.prefs = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
        // The HTML comes from the "contact" key and loads with a null base URL; when the key is
        // absent, an empty document is loaded.
        med.loadDataWithBaseURL(null, preferences.getString("contact", ""), "text/html", "UTF-8", null);
        //----------------------------------- Accessing Image Files ----------------------------------------------------------------------------------


        ImageView medImage = (ImageView) findViewById(R.id.thumb_out);
        // program.jpg from the stored program image directory goes into thumb_out; a missing file
        // only prints a stack trace.
        if(PreferenceStore.getImageProgram(this)!=null &&PreferenceStore.getImageProgram(getApplicationContext()) != ""){
            try {
                File f = new File(PreferenceStore.getImageProgram(this), "program.jpg");
                Bitmap b = ViewUtils.decodeFile(f);
                medImage.setImageBitmap(b);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Each stored flag shows or hides one drawer item, except getOn, which switches hours and
        // savings together through one setItemsVisible call with id and visibility pairs.
        final Menu menu = nav.getMenu();
        if(PreferenceStore.getBudgetSet(ContactUs.this))
            menu.findItem(R.id.budget).setVisible(true);
        else    menu.findItem(R.id.budget).setVisible(false);

        if(PreferenceStore.getSchool(ContactUs.this))
            menu.findItem(R.id.school).setVisible(true);
        else    menu.findItem(R.id.school).setVisible(false);

        if(PreferenceStore.getBank(ContactUs.this))
            menu.findItem(R.id.bank).setVisible(true);
        else    menu.findItem(R.id.bank).setVisible(false);

        if(PreferenceStore.getOn(ContactUs.this)) {
            ViewUtils.setItemsVisible(menu,
                    R.id.hours, true,
                    R.id.savings, true);
        }
        else {
            ViewUtils.setItemsVisible(menu,
                    R.id.hours, false,
                    R.id.savings, false);
        }
        if(PreferenceStore.getCoreStandards(ContactUs.this))
            menu.findItem(R.id.core_standards).setVisible(true);
        else    menu.findItem(R.id.core_standards).setVisible(false);

        if(PreferenceStore.getTutorial(ContactUs.this))
            menu.findItem(R.id.tutorial).setVisible(true);
        else menu.findItem(R.id.tutorial).setVisible(false);

        if(PreferenceStore.getAffirmations(ContactUs.this))
            menu.findItem(R.id.affirmation).setVisible(true);
        else    menu.findItem(R.id.affirmation).setVisible(false);

        if(PreferenceStore.getWagesEarned(ContactUs.this))
            menu.findItem(R.id.wages).setVisible(true);
        else    menu.findItem(R.id.wages).setVisible(false);
        if(PreferenceStore.getGroupMessaging(ContactUs.this))
            menu.findItem(R.id.group_message).setVisible(true);
        else    menu.findItem(R.id.group_message).setVisible(false);

        // The home item is relabelled "Checklist" only when all three dashboard flags are false;
        // the label is the title TextView inside that item's action view.
        if(!PreferenceStore.getDashboardOn(ContactUs.this)&& !PreferenceStore.getOycOn(ContactUs.this)
                && !PreferenceStore.getTrainingDashboardOn(ContactUs.this)){
            TextView txt = (TextView) ViewUtils.findActionView(menu,R.id.home_button,R.id.title);
            txt.setText("Checklist");
        }
        TextView advisor = (TextView) findViewById(R.id.textView3);

        // The advisor line appears only for a nonzero advisor id, in the form "<advisor>: <first>
        // <last>". Tapping it opens Dashboard with the extra "position" set to 4.
        if(PreferenceStore.getAdvisorId(this)!=0) {
            advisor.setText((PreferenceStore.getAdvisor(ContactUs.this)) + ": " + (PreferenceStore.getCoachFirst(ContactUs.this)) + " " + (PreferenceStore.getCoachLast(ContactUs.this)));
            advisor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent i =new Intent(ContactUs.this,Dashboard.class);
                    i.putExtra("position",4);
                    startActivity(i);
                }
            });
        }

        // Both branches relabel the contact_us drawer item and the toolbar title, and both show
        // program.jpg in thumb_out. Only the about-us branch shows the about text and image.
        if(PreferenceStore.getAboutUs(ContactUs.this)){
            TextView txt = (TextView) ViewUtils.findActionView(menu,R.id.contact_us,R.id.title);
            txt.setText("About Us");
            title.setText("About Us");
            aboutImage.setVisibility(View.VISIBLE);
            aboutUs.setVisibility(View.VISIBLE);
            aboutUs.setText(R.string.phil_about_us);
            aboutImage.setImageResource(R.drawable.phil_about_us);
            // Tapping the about text hands a fixed web address to ACTION_VIEW, so an outside app
            // such as a browser opens it.
            aboutUs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.partner-site.example/tools"));
                    startActivity(i);
                }
            });
            if(PreferenceStore.getImageProgram(this)!=null && PreferenceStore.getImageProgram(getApplicationContext()) != ""){
                try {
                    File f = new File(PreferenceStore.getImageProgram(this), "program.jpg");
                    Bitmap b = ViewUtils.decodeFile(f);
                    medImage.setImageBitmap(b);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }else{
            TextView txt = (TextView) ViewUtils.findActionView(menu,R.id.contact_us,R.id.title);
            aboutImage.setVisibility(View.GONE);
            aboutUs.setVisibility(View.GONE);
            txt.setText("Social Media");
            title.setText("Social Media");
            if(PreferenceStore.getImageProgram(this)!=null&& PreferenceStore.getImageProgram(getApplicationContext()) != ""){
                try {
                    File f = new File(PreferenceStore.getImageProgram(this), "program.jpg");
                    Bitmap b = ViewUtils.decodeFile(f);
                    medImage.setImageBitmap(b);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // This runs after the flag checks above, so for program ids 15, 20, 35 and 43 it overrides
        // them. For example, with program id 20 and getCoreStandards true, core_standards is made
        // visible at the earlier check and then hidden here.
        if(PreferenceStore.getProgramId(this)==15||
                PreferenceStore.getProgramId(this)==20||
                PreferenceStore.getProgramId(this)==35||
                        PreferenceStore.getProgramId(this)==43){
            ViewUtils.setItemsVisible(menu,
                    R.id.core_standards,false,
                    R.id.affirmation,false);
        }
    }

    /**
     * Starts the given activity with no extras and does not finish this one, so back returns to
     * this screen.
     */
    public final void openActivity(Class<? extends Activity> classObj) {
        Intent profile = new Intent(this, classObj);
        startActivity(profile);
    }
    /**
     * Tests the item id against each known id in turn to choose a target class. An id that matches
     * none leaves classObj null, so the tap only closes the drawer. Every path returns true, which
     * marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class <? extends Activity> classObj = null;
        if (id == R.id.home_button) {
            classObj = Dashboard.class;
        } else if (id == R.id.profile) {
            classObj = Profile.class;
        } else if (id == R.id.budget) {
            classObj = Budget.class;
        } else if (id == R.id.school) {
            classObj = School.class;
        } else if (id == R.id.bank) {
            classObj = Bank.class;
        } else if (id == R.id.hours) {
            // Hours opens only when CalendarHelper.isDateInPast is true for the stored start date.
            // Otherwise a message is shown, the drawer is closed, and the method returns before
            // the launch code below.
            if(CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                classObj = Hours.class;
            }else {

                ApiClient.showMessage("This features will be enabled once the program starts.", ContactUs.this);
                final DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                return true;
            }
        } else if (id == R.id.savings) {
            classObj = Savings.class;
        } else if (id == R.id.pdfs) {
            classObj = Documents.class;
        } else if (id == R.id.contact_us) {
            // contact_us is this screen, so selecting it only closes the drawer and does not start
            // a new copy.
            final DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        } else if (id == R.id.message_support) {
            classObj = SupMessage.class;
        } else if (id == R.id.change_password) {
            classObj = ChangePassword.class;
        } else if (id == R.id.register) {

            classObj = RegisterProgram.class;
        }
        else if (id == R.id.tutorial) {
            classObj = Tutorial.class;
        }
        else if (id == R.id.core_standards) {
            classObj = CoreStandards.class;
        }
        else if (id == R.id.announcement){
            classObj = AnnouncementStudent.class;
        }
        else if (id == R.id.affirmation){
            classObj = Affirmations.class;
        }
        else if (id == R.id.wages){
            classObj = WagesEnter.class;
        }
        else if (id == R.id.group_message){
            classObj = GroupMessage.class;
        }
        else if (id == R.id.surveys){
            classObj = Surveys.class;
        }
        // The activity is launched first and the drawer is closed after, so the drawer is already
        // shut when the user comes back here.
        if(classObj!=null) {
            openActivity(classObj);
        }
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner, non-static class, so it can call the enclosing activity's startActivity.
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            // Passes straight to WebViewClient's default handling, which cancels the load on a
            // certificate error.
            super.onReceivedSslError(view, handler, error);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every URL the page tries to open is logged under the tag "Current" and passed to
            // ACTION_VIEW. Returning true keeps the WebView from loading it itself. If no app can
            // handle the URL, the exception is printed and the tap does nothing.
            Log.d("Current", url);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

    }


}
