/*
 * Shows a coach a searchable list of parent message threads loaded from the server, with an
 * end-side navigation drawer that leads to the other coach screens. onCreate wires the toolbar,
 * drawer header, search box and list, then calls reloadParents, which posts the stored token and
 * program year id and turns each returned thread into a BookRecord. allParents keeps every parsed
 * thread and visibleParents the subset on screen; the adapter is built over visibleParents, so
 * search only refills that list and notifies the adapter. The progress dialog opened at the start
 * of each load is dismissed in the request's finish callback.
 */
package com.brilevo.empower;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.Action;
import app.ui.CoachMembersAdapter;
import app.ui.ParentsListClickListener;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.BookRecord;
import app.calendar.util.RecyclerItemClickListener;
import app.network.ApiClient;
import app.util.ViewUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfParentsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public RecyclerView recyclerView;
    public static final int initialIndex = 0;
    public CoachMembersAdapter adapter;
    public ProgressDialogManager loader;
    public ProgressBar progressBar;

    /**
     * Full result of the loads so far; the search filter reads from this list and never changes
     * it.
     */
    public List<BookRecord> allParents;
    /**
     * The list instance given to the adapter; filtering clears and refills this same object
     * instead of assigning a new one, then calls notifyDataSetChanged.
     */
    public List<BookRecord> visibleParents;

    public FirebaseAnalytics analytics;

    /**
     * Both lists exist from construction, before onCreate, so the search listener and the network
     * callback never see them as null.
     */
    public ListOfParentsActivity() {

        loader = ProgressDialogManager.getInstance();

        allParents = new ArrayList<BookRecord>();
        visibleParents = new ArrayList<BookRecord>();
    }

    /**
     * While the drawer is open, back only closes it; the screen is left only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(8388613)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            // default back handling of the activity
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_of_students);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "List of Parents", "List of Parents");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The header background is tried only when a header directory is stored; the image is read
        // from header.jpg inside it, and a FileNotFoundException is printed and the layout's own
        // background kept.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {

                File f=new File(PreferenceStore.getImageHeader(this), "header.jpg");
                androidx.constraintlayout.widget.ConstraintLayout img = (androidx.constraintlayout.widget.ConstraintLayout) findViewById(R.id.header);
                Drawable d = new BitmapDrawable(getResources(), ViewUtils.decodeFile(f));
                img.setBackground(d);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Zero padding and content insets let the custom toolbar views reach both edges.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        LinearLayout menuButton = (LinearLayout) toolbar.findViewById(R.id.humberger_button);

        TextView title = (TextView) toolbar.findViewById(R.id.imageView5);
        title.setText("Parents");

        // The drawer opens from the end side, the same side every closeDrawer call in this class
        // uses.
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // The first header view of the drawer shows the stored name and username, and its TextView
        // with id version is filled with the stored contact number.
        View viewNotHeader = navigationView.getHeaderView(0);

        TextView name = (TextView) viewNotHeader.findViewById(R.id.name);
        TextView email = (TextView) viewNotHeader.findViewById(R.id.email);
        TextView version = (TextView) viewNotHeader.findViewById(R.id.version);

        version.setText(PreferenceStore.getContactNumber(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));

        ImageView img = (ImageView) viewNotHeader.findViewById(R.id.imageView);


        // Same stored-path check as the header image, here reading profile.jpg; on a missing file
        // the ImageView keeps whatever the layout gives it.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {

            try {

                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                Bitmap bitmap = ViewUtils.decodeFile(f);
                img.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(ProfileCoach.class);
            }
        });
        LinearLayout close = (LinearLayout) viewNotHeader.findViewById(R.id.close_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });


        // Menu rows go to onNavigationItemSelected, while the logout row, which is not a menu
        // item, gets its own listener built with this activity.
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutButton = (LinearLayout) navigationView.findViewById(R.id.logout);
        logoutButton.setOnClickListener(new ParentsListClickListener(this));

        SearchView searchView = findViewById(R.id.textView2);


        ImageView searchCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setImageResource(R.drawable.close_search);

        // Filtering runs on submit; typing alone filters nothing, except that clearing the text
        // restores the full list through onQueryTextChange. Both methods return false, so
        // SearchView's own handling still runs.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                visibleParents.clear();
                if (query.isEmpty()) {
                    visibleParents.addAll(allParents);
                } else {
                    query = query.toLowerCase();
                    for (BookRecord m : allParents) {
                        // The two fields are joined with a space and lowercased, so a query may
                        // span both: "Ana" and "Lee" give "ana lee", which the query "Ana L"
                        // matches after it too is lowercased.
                        if ((m.author + " " + m.publisher).toLowerCase().contains(query)) {
                            visibleParents.add(m);
                        }
                    }
                }
                // The adapter only exists after a successful load, so a search before that just
                // changes the lists.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.isEmpty()) {
                    onQueryTextSubmit(newText);
                }
                return false;
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ViewUtils.setItemAnimator(recyclerView);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


            }
        }));

        // Both lists start empty before the first load, and focus moves from the search box to the
        // list before the request is sent.
        allParents.clear();
        visibleParents.clear();
        searchView.clearFocus();
        recyclerView.requestFocus();
        reloadParents();
    }

    /**
     * Known item ids open their screen; whatever was tapped, the drawer is then closed and true
     * marks the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.home_button) {
            openScreen(DashboardCoach.class);
        } else if (id == R.id.profile) {
            openScreen(ProfileCoach.class);
        } else if (id == R.id.pdfs) {


        } else if (id == R.id.change_password) {

            openScreen(ChangePasswordCoach.class);
        } else if (id == R.id.message_support) {
            openScreen(SupMessageCoach.class);

        } else if (id == R.id.announcement) {
            openScreen(Annouuncements.class);

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The settings item is consumed with no action; every other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the given activity with no extras and does not finish this one, so back returns here.
     */
    public final void openScreen(Class<?> klass) {
        startActivity(new Intent(this, klass));
    }


    /**
     * Shows the progress dialog, then posts the request. Parsed records are appended to allParents
     * and visibleParents, neither of which this method clears.
     */
    public final void reloadParents() {

        loader.showProgress(this, R.string.loading_parent_list, true, new Action() {
            @Override
            public void execute() {

            }
        });

        // The parameter map comes from ViewUtils.createParams, which is also handed the progress
        // bar; token and program_year_id are then added, the id as its decimal string.
        HashMap<String, String> paramsMap = ViewUtils.createParams(progressBar, View.VISIBLE);
        paramsMap.put("token", PreferenceStore.getToken(this));
        paramsMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://portal.example/api/coach/parent_message/threads", paramsMap, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Only a response whose success key is present and true is used; any other
                    // response leaves the lists and adapter unchanged.
                    if (response.has("success") && response.getBoolean("success")) {


                        // A missing android_app_version key throws JSONException here, which the
                        // catch below prints, so no threads from that response are parsed.
                        PreferenceStore.setVersion(ListOfParentsActivity.this, response.getString("android_app_version"));

                        if (response.has("data")) {

                            JSONArray studentArrayJSON = response.getJSONArray("data");
                            JSONObject studentJSON;
                            int unreadCount;
                            String message;
                            int studentArrayJSONLength = studentArrayJSON.length();
                            int i = 0;
                            // Each element supplies unread_message_count and message itself, while
                            // id, names and image come from its nested parent object. A missing
                            // key throws and stops the loop: records already added stay in
                            // allParents, but visibleParents is not filled and no adapter is set
                            // for that response.
                            while (i < studentArrayJSONLength) {

                                studentJSON = studentArrayJSON.getJSONObject(i);
                                studentJSON = studentJSON.getJSONObject("parent");
                                unreadCount = studentArrayJSON.getJSONObject(i).getInt("unread_message_count");
                                message = studentArrayJSON.getJSONObject(i).getString("message");
                                BookRecord studentRecord = new BookRecord(studentJSON.getString("app_user_id"), studentJSON.getString("first_name"), studentJSON.getString("last_name"), studentJSON.getString("image"), message, unreadCount);

                                allParents.add(studentRecord);
                                ++i;
                            }

                            visibleParents.addAll(allParents);

                            // A fresh adapter over visibleParents is made and attached on every
                            // successful load.
                            adapter = new CoachMembersAdapter(visibleParents, ListOfParentsActivity.this);
                            recyclerView.setAdapter(adapter);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onStart() {
            }

            // Hides the inline progress bar and dismisses the dialog opened by reloadParents.
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                loader.dismissDialog();
            }

            // Both retry paths rerun the whole load, dialog included.
            @Override
            public void onRetry() {
                reloadParents();
            }

            @Override
            public void onRetryAlt() {
                reloadParents();
            }
        });
    }


}
