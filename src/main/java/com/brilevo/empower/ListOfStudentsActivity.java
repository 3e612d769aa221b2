/*
 * Shows a coach a searchable list of student message threads from the server, inside an end-side
 * navigation drawer that links to other coach screens. onCreate sets up the toolbar, drawer
 * header, search box and list, then calls reloadStudents, which posts the stored token and program
 * year id and builds a BookRecord for each returned thread. allStudents holds every parsed thread
 * and visibleStudents the filtered subset that StudentCellAdapter renders; the search listener
 * only rewrites visibleStudents and notifies the adapter. Each load opens a progress dialog that
 * the request's finish callback dismisses.
 */
package com.brilevo.empower;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.StudentCellAdapter;
import app.ui.StudentsClickListener;
import app.model.BookRecord;
import app.calendar.util.RecyclerItemClickListener;
import app.network.ApiClient;
import app.util.ViewUtils;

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

public class ListOfStudentsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public RecyclerView recyclerView;
    public static final int initialIndex = 0;
    public StudentCellAdapter adapter;

    public ProgressDialogManager loader;
    public ProgressBar progressBar;

    /**
     * Every thread parsed so far; the filter reads this list and never changes it.
     */
    public List<BookRecord> allStudents;
    /**
     * The list object passed to the adapter; the filter clears and refills this same instance and
     * then calls notifyDataSetChanged, so it must not be swapped for another list.
     */
    public List<BookRecord> visibleStudents;

    public FirebaseAnalytics analytics;

    /**
     * Creating the lists here, ahead of onCreate, means the search and network callbacks can
     * always use them without null checks.
     */
    public ListOfStudentsActivity() {

        loader = ProgressDialogManager.getInstance();

        allStudents = new ArrayList<BookRecord>();
        visibleStudents = new ArrayList<BookRecord>();
    }

    /**
     * Back first closes an open drawer; only with the drawer closed does it leave the screen.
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
        analytics.setCurrentScreen(this, "List of Students", "List of Students");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Loading is tried only when a header directory is stored; the bitmap is decoded from
        // header.jpg in that directory.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {

                File f=new File(PreferenceStore.getImageHeader(this), "header.jpg");
                androidx.constraintlayout.widget.ConstraintLayout img = (androidx.constraintlayout.widget.ConstraintLayout) findViewById(R.id.header);
                // try-with-resources closes the stream even if decoding fails; IOException covers
                // both a missing file and a failed close, and is only printed, so the layout's
                // background stays.
                try (FileInputStream in = new FileInputStream(f)) {
                    Drawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
                    img.setBackground(d);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Clearing padding and insets lets the custom toolbar content use the full width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout menuButton = (LinearLayout) toolbar.findViewById(R.id.humberger_button);

        TextView title = (TextView) toolbar.findViewById(R.id.imageView5);
        title.setText("Students");

        // Opens the drawer from the end side, matching the side used by every closeDrawer call
        // here.
        menuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        // The drawer's first header shows the stored name and username; its TextView with id
        // version holds the stored contact number.
        View viewNotHeader = navigationView.getHeaderView(0);

        TextView name = (TextView) viewNotHeader.findViewById(R.id.name);
        TextView email = (TextView) viewNotHeader.findViewById(R.id.email);
        TextView version = (TextView) viewNotHeader.findViewById(R.id.version);

        version.setText(PreferenceStore.getContactNumber(this));

        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));

        ImageView img = (ImageView) viewNotHeader.findViewById(R.id.imageView);

        // Same guarded load as the header, this time for profile.jpg, with the stream again closed
        // by try-with-resources.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {

            try {

                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    img.setImageBitmap(bitmap);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Tapping the avatar opens ProfileCoach.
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


        // Menu rows are handled by onNavigationItemSelected; the logout row is a plain view and
        // gets a StudentsClickListener built with this activity.
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutButton = (LinearLayout) navigationView.findViewById(R.id.logout);
        logoutButton.setOnClickListener(new StudentsClickListener(this));


        SearchView searchView = findViewById(R.id.textView2);


        ImageView searchCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchCloseButton.setImageResource(R.drawable.close_search);

        // Filtering happens on submit only; while typing, the list changes just when the text
        // becomes empty, which restores every student. Returning false keeps SearchView's default
        // behaviour.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                visibleStudents.clear();
                if (query.isEmpty()) {
                    visibleStudents.addAll(allStudents);
                } else {
                    query = query.toLowerCase();
                    for (BookRecord m : allStudents) {
                        // Matching uses both fields joined by a space and lowercased, so "Ana" and
                        // "Lee" become "ana lee" and the query "ANA LEE" matches once lowercased
                        // as well.
                        if ((m.author + " " + m.publisher).toLowerCase().contains(query)) {
                            visibleStudents.add(m);
                        }
                    }
                }
                // Before the first successful load the adapter is null, so a search then only
                // updates the lists.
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

        // The lists are emptied before the first load, and focus goes to the list rather than the
        // search box before the request starts.
        allStudents.clear();
        visibleStudents.clear();
        searchView.clearFocus();
        recyclerView.requestFocus();
        reloadStudents();
    }

    /**
     * Recognised ids open their screen; for any item the drawer is then closed and true reports
     * the item as handled.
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

        // Settings is consumed with no action; other items fall through to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the given activity with no extras; this one is not finished, so back returns to it.
     */
    public final void openScreen(Class<?> klass) {
        startActivity(new Intent(this, klass));
    }


    /**
     * Opens the progress dialog and posts the request. New records are appended to allStudents and
     * visibleStudents; this method clears neither.
     */
    public final void reloadStudents() {

        loader.showProgress(this, R.string.loading_student_list, true, new Action() {
            @Override
            public void execute() {

            }
        });

        // ViewUtils.createParams builds the map and is given the progress bar; token and
        // program_year_id are added afterwards, the id converted to its decimal string.
        HashMap<String, String> paramsMap = ViewUtils.createParams(progressBar, View.VISIBLE);
        paramsMap.put("token", PreferenceStore.getToken(this));
        paramsMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://portal.example/api/coach/message/threads", paramsMap, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The response is used only when success exists and is true; otherwise nothing
                    // in the lists or adapter changes.
                    if (response.has("success") && response.getBoolean("success")) {


                        // If android_app_version is missing, the JSONException lands in the catch
                        // below and this response's threads are skipped.
                        PreferenceStore.setVersion(ListOfStudentsActivity.this, response.getString("android_app_version"));

                        if (response.has("data")) {

                            JSONArray studentArrayJSON = response.getJSONArray("data");
                            JSONObject studentJSON;
                            int unreadCount;
                            String message;
                            int studentArrayJSONLength = studentArrayJSON.length();
                            int i = 0;
                            // Each element gives unread_message_count and message directly, and
                            // id, names and image through its nested app_user object. A missing
                            // key ends the loop by exception: earlier records remain in
                            // allStudents, but visibleStudents is not filled and no adapter is
                            // attached for this response.
                            while (i < studentArrayJSONLength) {

                                studentJSON = studentArrayJSON.getJSONObject(i);
                                studentJSON = studentJSON.getJSONObject("app_user");
                                unreadCount = studentArrayJSON.getJSONObject(i).getInt("unread_message_count");
                                message = studentArrayJSON.getJSONObject(i).getString("message");
                                BookRecord studentRecord = new BookRecord(studentJSON.getString("app_user_id"), studentJSON.getString("first_name"), studentJSON.getString("last_name"), studentJSON.getString("image"), message, unreadCount);

                                allStudents.add(studentRecord);
                                ++i;
                            }

                            visibleStudents.addAll(allStudents);

                            // A new adapter over visibleStudents replaces the old one on each
                            // successful load.
                            adapter = new StudentCellAdapter(visibleStudents, ListOfStudentsActivity.this);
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

            // Hides the inline progress bar and dismisses the dialog opened in reloadStudents.
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                loader.dismissDialog();
            }

            // Either retry path repeats the full load, reopening the dialog.
            @Override
            public void onRetry() {
                reloadStudents();
            }

            @Override
            public void onRetryAlt() {
                reloadStudents();
            }
        });
    }




}
