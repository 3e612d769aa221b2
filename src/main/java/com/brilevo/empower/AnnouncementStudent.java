/*
 * Shows a scrolling list of announcement texts fetched from the server, inside a screen with a
 * custom toolbar and a navigation drawer that slides in from the end side. onCreate wires the
 * toolbar, header and drawer views from values in PreferenceStore. It sets which drawer entries
 * are visible from stored flags and the program id, binds an adapter to the announcements list,
 * and only then calls loadAnnouncements. That method posts the token and program id, and its
 * callback appends each returned text to the same list and notifies the adapter. Drawer selections
 * map menu ids to activity classes, which are launched through openScreen.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.Action;
import app.ui.AnnouncementAdapter;
import app.ui.AnnouncementClickListener;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.Announcement;
import app.calendar.util.CalendarHelper;
import app.calendar.util.RecyclerItemClickListener;

import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementStudent extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public static final int none = 0;
    public AnnouncementAdapter adapter;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Singleton progress dialog, shown at the start of every loadAnnouncements call and dismissed
     * in the request's onFinish callback.
     */
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    /**
     * The adapter is built from this list object in onCreate, and the response callback appends to
     * it. Both must keep referring to this one instance for notifyDataSetChanged to show the new
     * rows.
     */
    public List<Announcement> announcements = new ArrayList<>();

    /**
     * The drawer is attached at GravityCompat.END, so back first closes an open drawer and only
     * otherwise falls through to the dispatcher's default handling.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_student);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mFirebaseAnalytics.setCurrentScreen(this, "Announcements", "Announcements");

        // The stored header value is used as a directory that holds header.jpg. A missing file
        // throws FileNotFoundException, a subclass of IOException; it is printed, and the header
        // keeps its layout background.
        if(PreferenceStore.getImageHeader(AnnouncementStudent.this) != null && PreferenceStore.getImageHeader(this.getApplicationContext()) != "" ) {
            try {
                File f=new File(PreferenceStore.getImageHeader(AnnouncementStudent.this) , "header.jpg");
                Bitmap b;
                // try-with-resources closes the stream as soon as decoding finishes, before the
                // bitmap is applied to the header.
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                ConstraintLayout headerView = findViewById(R.id.header);
                headerView.setBackground(new BitmapDrawable(getResources(), b));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zero padding and zero absolute insets remove the toolbar's default start gap, so the
        // custom views inside it reach both edges.
        toolbar.setPadding(0,0,0,0);

        toolbar.setContentInsetsAbsolute(0,0);

        LinearLayout humburger = toolbar.findViewById(R.id.humberger_button);

        TextView toolbarTitle = toolbar.findViewById(R.id.imageView5);
        toolbarTitle.setText("Announcements");

        // Open drawer from right
        humburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Index 0 is the first header view of the NavigationView. The name, email, number, avatar
        // and close button below are all looked up inside it.
        View headerView = navigationView.getHeaderView(0);

        TextView navUsername = (TextView) headerView.findViewById(R.id.name);
        TextView navUserEmail = headerView.findViewById(R.id.email);
        TextView mobileNo= (TextView)headerView.findViewById(R.id.version);
        mobileNo.setText(PreferenceStore.getContactNumber(AnnouncementStudent.this));
        navUsername.setText(PreferenceStore.getName(AnnouncementStudent.this));
        navUserEmail.setText(PreferenceStore.getUsername(AnnouncementStudent.this));

        ImageView imageView = headerView.findViewById(R.id.imageView);
        // Follows the same pattern as the header image, but reads profile.jpg from the stored
        // image directory; on failure the avatar keeps its layout image.
        if(PreferenceStore.getImage(AnnouncementStudent.this) != null && PreferenceStore.getImage(this.getApplicationContext()) != "" ) {
            try {
                File f=new File(PreferenceStore.getImage(AnnouncementStudent.this) , "profile.jpg");
                Bitmap b;
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                imageView.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // Tapping the avatar opens Profile on top of this screen.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(Profile.class);
            }
        });

        LinearLayout drawerCloseBtn = headerView.findViewById(R.id.close_button);
        drawerCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        // Menu taps go to onNavigationItemSelected below, while the logout row gets its own click
        // listener.
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutBtn = navigationView.findViewById(R.id.logout);
        logoutBtn.setOnClickListener(new AnnouncementClickListener(AnnouncementStudent.this));

        progressBar = findViewById(R.id.progressBar);

        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AnnouncementStudent.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());


        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener( this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }
        }));
        announcements.clear();
        // The adapter gets the list before any data arrives, so the screen starts with no rows
        // until loadAnnouncements fills it.
        adapter = new AnnouncementAdapter(announcements);
        recyclerView.setAdapter(adapter);

        Menu menu = navigationView.getMenu();

        // Each optional entry is shown only when its stored flag is true. The flag from getOn
        // controls both hours and savings together.
        if(PreferenceStore.getBudgetSet(this)){
            menu.findItem(R.id.budget).setVisible(true);
        }else {
            menu.findItem(R.id.budget).setVisible(false);
        }

        if(PreferenceStore.getSchool(AnnouncementStudent.this)){
            menu.findItem(R.id.school).setVisible(true);
        }else {
            menu.findItem(R.id.school).setVisible(false);
        }

        if(PreferenceStore.getBank(AnnouncementStudent.this)){
            menu.findItem(R.id.bank).setVisible(true);
        }else {
            menu.findItem(R.id.bank).setVisible(false);
        }

        if(PreferenceStore.getOn(AnnouncementStudent.this)){
            menu.findItem(R.id.hours).setVisible(true);
            menu.findItem(R.id.savings).setVisible(true);
        }else {
            menu.findItem(R.id.hours).setVisible(false);
            menu.findItem(R.id.savings).setVisible(false);
        }

        if(PreferenceStore.getCoreStandards(AnnouncementStudent.this)){
            menu.findItem(R.id.core_standards).setVisible(true);
        }else {
            menu.findItem(R.id.core_standards).setVisible(false);
        }

        if(PreferenceStore.getTutorial(AnnouncementStudent.this)){
            menu.findItem(R.id.tutorial).setVisible(true);
        }else {
            menu.findItem(R.id.tutorial).setVisible(false);
        }

        if(PreferenceStore.getAffirmations(AnnouncementStudent.this)){
            menu.findItem(R.id.affirmation).setVisible(true);
        }else {
            menu.findItem(R.id.affirmation).setVisible(false);
        }

        if(PreferenceStore.getWagesEarned(AnnouncementStudent.this)){
            menu.findItem(R.id.wages).setVisible(true);
        }else {
            menu.findItem(R.id.wages).setVisible(false);
        }

        if(PreferenceStore.getGroupMessaging(AnnouncementStudent.this)){
            menu.findItem(R.id.group_message).setVisible(true);
        }else {
            menu.findItem(R.id.group_message).setVisible(false);
        }

        // When all three dashboard flags are off, the home entry's label becomes "Checklist";
        // selecting it still opens Dashboard.
        if(!PreferenceStore.getDashboardOn(AnnouncementStudent.this) && !PreferenceStore.getOycOn(AnnouncementStudent.this) && !PreferenceStore.getTrainingDashboardOn(AnnouncementStudent.this)) {
            TextView home = (TextView) menu.findItem(R.id.home_button).getActionView().findViewById(R.id.title);
            home.setText("Checklist");
        }

        // Runs after the flag checks, so for these four program ids core standards and affirmation
        // stay hidden even if their flags made them visible above.
        if(PreferenceStore.getProgramId(AnnouncementStudent.this) == 15 || PreferenceStore.getProgramId(AnnouncementStudent.this) == 20 || PreferenceStore.getProgramId(AnnouncementStudent.this) == 35 || PreferenceStore.getProgramId(AnnouncementStudent.this) == 43){
            menu.findItem(R.id.core_standards).setVisible(false);
            menu.findItem(R.id.affirmation).setVisible(false);
        }

        // Called last because it uses progressBar and adapter right away, and both are assigned
        // above.
        loadAnnouncements();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Ids not matched below leave cls null, so nothing opens, but the drawer still closes and
        // the method returns true.
        Class cls = null;

        if (id == R.id.home_button) {
            cls = Dashboard.class;
        } else if (id == R.id.profile) {
            cls = Profile.class;
        } else if (id == R.id.budget) {
            cls = Budget.class;
        } else if (id == R.id.school) {
            cls = School.class;
        } else if (id == R.id.bank) {
            cls = Bank.class;
        } else if (id == R.id.hours) {
            // Hours opens only once the stored start date is in the past. Before that, a message
            // shows, and this branch closes the drawer itself because its early return skips the
            // shared close below.
            if(!CalendarHelper.isDateInPast(PreferenceStore.getStartdate(AnnouncementStudent.this))){
                ApiClient.showMessage("This features will be enabled once the program starts.", AnnouncementStudent.this);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                return true;
            } else {
                cls = Hours.class;
            }
        } else if (id == R.id.savings) {
            cls = Savings.class;
        } else if (id == R.id.pdfs) {
            cls = Documents.class;
        } else if (id == R.id.contact_us) {
            cls = ContactUs.class;
        } else if (id == R.id.message_support) {
            cls = SupMessage.class;
        }else if (id == R.id.change_password) {
            cls = ChangePassword.class;
        }else if (id == R.id.register) {
            cls = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            cls = Tutorial.class;
        } else if (id == R.id.core_standards) {
            cls = CoreStandards.class;
        } else if (id == R.id.affirmation) {
            cls = Affirmations.class;
        } else if (id == R.id.wages) {
            cls = WagesEnter.class;
        } else if (id == R.id.group_message) {
            cls = GroupMessage.class;
        } else if (id == R.id.surveys) {
            cls = Surveys.class;
        }
        if (cls != null)
            openScreen(cls);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        // Returning true tells NavigationView the selection was handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed without any action; other items go to the default
        // handling.
        if(item.getItemId() == R.id.action_settings){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the target activity without finishing this one, so back returns to the announcements.
     */
    public final void openScreen(Class cls) {
        Intent intent = new Intent(AnnouncementStudent.this, cls);
        startActivity(intent);
    }

    public final void loadAnnouncements(){
        // The dialog is shown before the request is sent; the Action passed here has an empty
        // execute.
        loadingDialog.showProgress(AnnouncementStudent.this, R.string.loading_announcement_list, true, new Action(){

            @Override
            public void execute() {

            }

        });

        progressBar.setVisibility(View.VISIBLE);
        // Both values are sent as strings; for example, a program id of 20 is sent as "20".
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        String program_year = String.valueOf(PreferenceStore.getProgramId(this));
        params.put("program_year_id", program_year);
        ApiClient.post("https://portal.example/api/get_mass_announcements", params, AnnouncementStudent.this, new ResponseCallback(){

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Rows are added only when success is present and true and data exists;
                    // otherwise the list stays as it was. A success value that is not a boolean
                    // makes getBoolean throw JSONException, which is caught below.
                    if (response.has("success") && response.getBoolean("success") && response.has("data")) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        int count = jsonArray.length();

                        for (int i = 0; i < count; i++) {
                            JSONObject announcement = jsonArray.getJSONObject(i);
                            // Each element needs announcement_text. If one lacks it, getString
                            // throws, the loop stops, earlier items stay in the list, and
                            // notifyDataSetChanged is skipped. With three valid elements, three
                            // items are appended and the adapter is notified once.
                            Announcement item = new Announcement(announcement.getString("announcement_text"));
                            announcements.add(item);
                        }

                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry paths rerun the whole load. They show the dialog and progress bar
                // again and append to the list as it stands.
                loadAnnouncements();
            }

            @Override
            public void onRetryAlt() {
                loadAnnouncements();
            }

            @Override
            public void onFinish() {
                // Hides both loading indicators that loadAnnouncements showed before posting.
                progressBar.setVisibility(View.GONE);
                loadingDialog.dismissDialog();
            }

            @Override
            public void onStart() {

            }
        });
    }
}
