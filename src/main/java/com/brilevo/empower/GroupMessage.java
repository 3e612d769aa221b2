/*
 * Lists the chat groups for the user's program year, on a screen with a navigation drawer that
 * opens from the END side. onCreate builds the toolbar, the drawer header and the drawer menu from
 * PreferenceStore values, attaches a StudentParentAdapter over the groups list to the
 * RecyclerView, and only then calls loadGroups. loadGroups posts the stored token and program id
 * to the groups endpoint. The success callback turns each group that has a group_members array
 * into a GroupMessagesEntry, appends it to groups and then notifies the adapter. Drawer taps go
 * through onNavigationItemSelected, which starts other activities.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.Action;
import app.ui.GroupMember;
import app.ui.GroupMessageClickListener2;
import app.ui.GroupMessagesEntry;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.StudentParentAdapter;
import app.calendar.util.CalendarHelper;
import app.util.ViewUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer listener, so taps on drawer items arrive at
 * onNavigationItemSelected below.
 */
public class GroupMessage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener{
    public FirebaseAnalytics analytics;
    public static final int defaultCode=0;
    /**
     * Shown by loadGroups and dismissed from its onFinish callback.
     */
    public ProgressDialogManager progressDialog = ProgressDialogManager.getInstance();

    /**
     * The list given to the adapter; loadGroups only appends to it, and onCreate is the only place
     * that clears it.
     */
    public List<GroupMessagesEntry> groups = new ArrayList<>();
    public RecyclerView recyclerView;
    public StudentParentAdapter adapter;

    /**
     * Back first closes the drawer on the END side; only when the drawer is already closed does
     * the default back behaviour run.
     */
    @Override
    public void onBackPressed() {
        // closing the drawer when the side menu is open
        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        if(drawer.isDrawerOpen(GravityCompat.END)==true)
        {
            drawer.closeDrawer(GravityCompat.END);

        }
        else{
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_message);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(GroupMessage.this, "Group Message", "Group Message");
        // The header image is read from header.jpg in the stored directory, and only when a
        // non-empty path is saved.
        if (PreferenceStore.getImageHeader(GroupMessage.this) != null && !PreferenceStore.getImageHeader(getApplicationContext()).equals("")) // header picture
        {
            try {
                File f = new File(PreferenceStore.getImageHeader(GroupMessage.this), "header.jpg");
                // The stream is closed right after decoding, before the drawable is built; a
                // missing file throws FileNotFoundException, which is caught as an IOException, so
                // the header keeps its layout background.
                FileInputStream fis = new FileInputStream(f);
                Bitmap bmp = BitmapFactory.decodeStream(fis);
                fis.close();
                Drawable d = new BitmapDrawable(getResources(), bmp);
                ConstraintLayout v = findViewById(R.id.header);
                v.setBackground(d);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout navigation = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        TextView bottomTextView = (TextView) toolbar.findViewById(R.id.imageView5);
        bottomTextView.setText("Group Message");
        // The hamburger view opens the drawer from the END side, the same side that back and the
        // header close button use.
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);

            }
        });

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView tv = (TextView)headerView.findViewById(R.id.name);
        TextView tv1 = (TextView)headerView.findViewById(R.id.email);
        TextView version = (TextView)headerView.findViewById(R.id.version);
        // The header's version view shows the stored contact number, and the email view shows the
        // stored username.
        version.setText(PreferenceStore.getContactNumber(GroupMessage.this));
        tv.setText(PreferenceStore.getName(GroupMessage.this));
        tv1.setText(PreferenceStore.getUsername(GroupMessage.this));
        ImageView img = (ImageView)headerView.findViewById((R.id.imageView));
        // The avatar is loaded from profile.jpg in the stored image directory; on any IOException
        // it keeps its layout image.
        if (PreferenceStore.getImage(GroupMessage.this) != null && !PreferenceStore.getImage(getApplicationContext()).equals("")) {
            try {
                File f = new File(PreferenceStore.getImage(GroupMessage.this), "profile.jpg");
                FileInputStream fis = new FileInputStream(f);
                Bitmap bmp = BitmapFactory.decodeStream(fis);
                fis.close();
                img.setImageBitmap(bmp);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openActivity(Profile.class);
            }
        });
        LinearLayout navigation1 = (LinearLayout) headerView.findViewById(R.id.close_button);
        navigation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logout = (LinearLayout) navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new GroupMessageClickListener2(this));
        // The adapter is attached before any data exists, so the list starts empty and each
        // notifyDataSetChanged from loadGroups refreshes it in place.
        recyclerView = findViewById(R.id.recyclerview);
        adapter = new StudentParentAdapter(GroupMessage.this, groups);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GroupMessage.this, RecyclerView.VERTICAL, false) ;
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The groups list is emptied only here; loadGroups appends to it without clearing it
        // first.
        groups.clear();
        Menu menu = navigationView.getMenu();
        // Each feature flag shows or hides one drawer item, while getOn controls hours and savings
        // together. The program-id check further down runs after these checks and can hide core
        // standards and affirmations again.
        if(PreferenceStore.getBudgetSet(GroupMessage.this))
        {
            MenuItem item = menu.findItem(R.id.budget);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.budget);
            item.setVisible(false);
        }

        if(PreferenceStore.getSchool(GroupMessage.this))
        {
            MenuItem item = menu.findItem(R.id.school);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.school);
            item.setVisible(false);
        }

        if(PreferenceStore.getBank(GroupMessage.this))
        {
            MenuItem item = menu.findItem(R.id.bank);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.bank);
            item.setVisible(false);
        }
        if(PreferenceStore.getOn(GroupMessage.this))
        {
            ViewUtils.setItemsVisible(menu, R.id.hours, true, R.id.savings, true);
        } else {
            ViewUtils.setItemsVisible(menu, R.id.hours, false, R.id.savings, false);
        }
        if(PreferenceStore.getCoreStandards(GroupMessage.this))
        {
            MenuItem item = menu.findItem(R.id.core_standards);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.core_standards);
            item.setVisible(false);
        }
        if(PreferenceStore.getTutorial(GroupMessage.this))
        {
            MenuItem item = menu.findItem(R.id.tutorial);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.tutorial);
            item.setVisible(false);
        }
        if(PreferenceStore.getAffirmations(GroupMessage.this))
        {
            MenuItem item = menu.findItem(R.id.affirmation);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.affirmation);
            item.setVisible(false);
        }
        if(PreferenceStore.getWagesEarned(GroupMessage.this))
        {
            MenuItem item = menu.findItem(R.id.wages);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.wages);
            item.setVisible(false);
        }
        if(PreferenceStore.getGroupMessaging(GroupMessage.this))
        {
            MenuItem item = menu.findItem(R.id.group_message);
            item.setVisible(true);

        }
        else
        {
            MenuItem item = menu.findItem(R.id.group_message);
            item.setVisible(false);
        }
        // The home item keeps its title if any of the three dashboard flags is on; only when all
        // three are off is the title in its action view changed to "Checklist".
        if ((PreferenceStore.getDashboardOn(GroupMessage.this)|| PreferenceStore.getOycOn(GroupMessage.this)) || PreferenceStore.getTrainingDashboardOn(GroupMessage.this)) {
            // Title stays as it is
        } else {
            // Change menu item title to "Checklist" using ViewUtils
            TextView titleTextView = (TextView) ViewUtils.findActionView(menu, R.id.home_button, R.id.title);
            titleTextView.setText("Checklist");
        }
        // For program ids 15, 20, 35 and 43, core standards and affirmations are hidden whatever
        // their flags say, because this runs after the flag checks.
        if(PreferenceStore.getProgramId(GroupMessage.this) == 15 || PreferenceStore.getProgramId(GroupMessage.this) == 20 || PreferenceStore.getProgramId(GroupMessage.this) == 35 || PreferenceStore.getProgramId(GroupMessage.this) == 43 )
        {
            ViewUtils.setItemsVisible(menu, R.id.core_standards, false, R.id.affirmation, false);
        }
        // Loading starts last, once the adapter is attached, because the success and error paths
        // both call adapter.notifyDataSetChanged.
        loadGroups();
    }
    /**
     * Maps the tapped drawer item to an activity, starts it and closes the drawer; an id that
     * matches nothing starts no activity, and true is always returned so the item is shown as
     * selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Class<?> targetActivity = null;

        // Determine the target activity based on the selected menu item ID
        if (id == R.id.home_button) {
            targetActivity = Dashboard.class;
        } else if (id == R.id.profile) {
            targetActivity = Profile.class;
        } else if (id == R.id.budget) {
            targetActivity = Budget.class;
        } else if (id == R.id.school) {
            targetActivity = School.class;
        } else if (id == R.id.bank) {
            targetActivity = Bank.class;
        } else if (id == R.id.hours) {
            // Check if the program has started for hours activity
            if (!CalendarHelper.isDateInPast(PreferenceStore.getStartdate(GroupMessage.this))) {
                // Show a message if the date is in the future
                ApiClient.showMessage("This features will be enabled once the program starts.", GroupMessage.this);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                return true;
            } else {
                targetActivity = Hours.class;
            }
        } else if (id == R.id.savings) {
            targetActivity = Savings.class;
        } else if (id == R.id.pdfs) {
            targetActivity = Documents.class;
        } else if (id == R.id.contact_us) {
            targetActivity = ContactUs.class;
        } else if (id == R.id.message_support) {
            targetActivity = SupMessage.class;
        } else if (id == R.id.change_password) {
            targetActivity = ChangePassword.class;
        } else if (id == R.id.register) {
            targetActivity = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            targetActivity = Tutorial.class;
        } else if (id == R.id.core_standards) {
            // From this screen, core standards only closes the drawer and returns; no activity is
            // started for it.
            DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        } else if (id == R.id.announcement) {
            targetActivity = AnnouncementStudent.class;
        } else if (id == R.id.affirmation) {
            targetActivity = Affirmations.class;
        } else if (id == R.id.wages) {
            targetActivity = WagesEnter.class;
        } else if (id == R.id.group_message) {
            // Choosing group messages here starts a new GroupMessage on top of this one.
            targetActivity = GroupMessage.class;
        } else if (id == R.id.surveys) {
            targetActivity = Surveys.class;
        }

        // Open the selected activity
        if (targetActivity != null) {
            openActivity(targetActivity);
        }

        // Close the navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    /**
     * The settings action is consumed and does nothing; every other item gets the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Starts the given activity on top of this one without finishing it, so back returns to this
     * screen.
     */
    public final void openActivity (Class<?> pActivity)
    {
        Intent startIntent = new Intent(GroupMessage.this, pActivity);
        startActivity(startIntent);
    }
    /**
     * Shows the loading dialog and posts one request; the retry callbacks call this method again,
     * and the new request appends to the same groups list.
     */
    public final void loadGroups() {
        progressDialog.showProgress(GroupMessage.this, R.string.loading_parent_group_list, true, new Action() {
            @Override
            public void execute() {
            }
        });

        HashMap<String, String> params = new HashMap<String, String>();

        // The request sends the stored token and program year id as its parameters.
        params.put("token", PreferenceStore.getToken(GroupMessage.this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(GroupMessage.this)));
        String url = "https://portal.example/api/groups";

        ApiClient.post(url, params, GroupMessage.this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                try {

                    // Nothing is added or notified unless success is true and data is present; a
                    // response with success false leaves the list as it was.
                    if ( result.has("success") && result.getBoolean("success") && result.has("data") )
                    {
                        JSONArray data = result.getJSONArray("data");
                        int data_length = data.length();

                        JSONObject jsonObject;
                        for (int i = 0; i < data_length; i++) {
                            // A missing required key throws JSONException and ends the loop.
                            // Groups added before it stay in the list, and the adapter is
                            // notified from the catch below.
                            jsonObject = data.getJSONObject(i);
                            int unread_message_count = jsonObject.getInt("unread_message_count");
                            ArrayList<GroupMember> members = new ArrayList<GroupMember>();
                            // A group without a group_members key is skipped entirely, rather than
                            // added with an empty member list. Example: if three groups arrive and
                            // only the second lacks the key, two entries are appended.
                            if(jsonObject.has("group_members"))
                            {
                                JSONArray groupMembers = jsonObject.getJSONArray("group_members");
                                int groupCount = groupMembers.length();
                                for(int j=0; j<groupCount; j++)
                                {
                                    // Each member must hold a profile object with first_name,
                                    // last_name and image; if any of these is missing,
                                    // JSONException is thrown and the group being built is not
                                    // added.
                                    JSONObject profile = groupMembers.getJSONObject(j).getJSONObject("profile");
                                    // Every member is built with 0 as its last constructor
                                    // argument.
                                    GroupMember newMember = new GroupMember(profile.getString("first_name"), profile.getString("last_name"), profile.getString("image"),0);
                                    members.add(newMember);
                                }
                                // The entry also needs the group's name and id, which are read
                                // only after its members are built; a missing name still discards
                                // the group and ends the loop.
                                GroupMessagesEntry item = new GroupMessagesEntry(members, jsonObject.getString("name"),jsonObject.getInt("id"));
                                groups.add(item);
                            }

                        }
                        // A single notification after the loop covers every appended group.
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Notifying in the catch makes the groups appended before the failure appear
                    // in the list.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRetry() {
                // Both retry paths rerun the whole request, reading the token and program id
                // again.
                loadGroups();
            }

            @Override
            public void onRetryAlt() {
                loadGroups();
            }

            @Override
            public void onFinish() {
                // The dialog shown at the start of loadGroups is dismissed here.
                progressDialog.dismissDialog();
            }

            @Override
            public void onStart() {}
        });
    }
}
