/*
 * Shows, for one user passed in through intent extras, the motivations the coach can assign, and
 * lets the coach assign or remove them; a navigation drawer links to the other coach screens.
 * loadMotivations posts the user and program year, collects the returned ids into motivationIds,
 * then calls fetchMotivationImages, which sends a second request handled by
 * MotivationResponseHandler. assignMotivation and deleteMotivation send selectedImageId and, on a
 * successful reply, flip the selected flag of the item at selectedIndex in the motivations list
 * shown by the adapter. Callers must set selectedIndex and selectedImageId before calling either
 * method, because both values are read from these fields.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.network.ApiClient;
import app.ui.MotivationCellAdapter;
import app.ui.MotivationClickListener;
import app.ui.MotivationNoOpAction;
import app.ui.MotivationResponseHandler;
import app.ui.OptionItem;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.Action;
import app.ui.ResponseCallback;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.util.ViewUtils;

public class Motivation extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The same list object is given to the adapter in onCreate, so the assign and delete replies
     * can change an item's selected flag and then call notifyDataSetChanged to redraw it.
     */
    public List<OptionItem> motivations = new ArrayList<>();

    /**
     * Holds the id of each entry in the data array of the motivation reply. It is cleared whenever
     * a reply carries a success key.
     */
    public List<Integer> motivationIds = new ArrayList<>();

    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();

    public RecyclerView recyclerView;
    public MotivationCellAdapter adapter;

    /**
     * This is read when the assign or delete reply arrives, not when the request is sent. If it
     * changes while a request is pending, the reply marks the item at the new index.
     */
    public int selectedIndex = 0;

    /**
     * Stays empty unless the intent extras carry app_user_id. It is sent with every request on
     * this screen.
     */
    public String appUserId = "";

    /**
     * Sent as motivational_image_id. With the default 0, the string "0" is sent.
     */
    public int selectedImageId = 0;

    public TextView titleView;

    public CircleImageView imageView;

    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivation);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Initializing the firebase analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Setting up the firebase current screen for analytics
        analytics.setCurrentScreen(this, "Motivation", "Motivation");

        // The stored value is a directory that is expected to hold header.jpg. If the path is null
        // or empty the layout keeps its own background, and a missing file is only logged.
        if (PreferenceStore.getImageHeader(this)!=null &&
                !PreferenceStore.getImageHeader(getApplicationContext()).isEmpty()){
            try {

                File f1=new File(PreferenceStore.getImageHeader(this),"header.jpg");
                Bitmap headerBitmap = null;
                headerBitmap = ViewUtils.decodeFile(f1);
                ConstraintLayout img = (ConstraintLayout) findViewById(R.id.header);
                Drawable d = new BitmapDrawable(getResources(), headerBitmap);
                img.setBackground(d);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Clearing the padding and content insets lets the custom toolbar layout reach both edges
        // of the bar.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout humberger_button = (LinearLayout) toolbar.findViewById(R.id.humberger_button); //Custom toolbar

        TextView textView5 = (TextView) toolbar.findViewById(R.id.imageView5);
        textView5.setText("Motivation");

        // The drawer opens from the END side, so every open and close call on this screen uses
        // Gravity.END.
        humberger_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View target) {
                ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(Gravity.END);
            }
        });

        // Navigation drawer
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        View headerView = navigationView.getHeaderView(0);


        // Drawer header views
        final TextView name = (TextView)headerView.findViewById(R.id.name);
        final TextView email = (TextView)headerView.findViewById(R.id.email);
        final TextView version = (TextView) headerView.findViewById(R.id.version);
        // The view with the id version is filled with the stored contact number.
        version.setText(PreferenceStore.getContactNumber(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));
        final ImageView imageView_account = (ImageView)headerView.findViewById(R.id.imageView);
        // Like the header, this loads profile.jpg from the stored directory only when the path is
        // set. If the file is not found, the layout's default image stays.
        if (PreferenceStore.getImage(this)!=null &&
                !PreferenceStore.getImage(getApplicationContext()).isEmpty()){
            try {
                File f1=new File(PreferenceStore.getImage(this),"profile.jpg");
                Bitmap profileBitmap = null;
                profileBitmap = ViewUtils.decodeFile(f1);
                imageView_account.setImageBitmap(profileBitmap);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        imageView_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(ProfileCoach.class);
            }
        });
        LinearLayout imageView_header = (LinearLayout)headerView.findViewById(R.id.close_button);
        imageView_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logout = (LinearLayout)navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new MotivationClickListener(this));

        Bundle bundle = getIntent().getExtras();

        imageView = (CircleImageView) findViewById(R.id.imageView);
        ApplicationController applicationController = (ApplicationController)getApplicationContext();
        // Shows whatever bitmap the ApplicationController currently holds in cachedBitmap.
        imageView.setImageBitmap(applicationController.cachedBitmap);

        titleView = (TextView)findViewById(R.id.textView2);

        ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // Showing the motivations in a vertical list
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new MotivationCellAdapter(motivations, this);

        recyclerView.setAdapter(adapter);

        // Without extras, the title and appUserId stay unset and no request is sent, so the list
        // stays empty.
        if(bundle!=null){
            appUserId = bundle.getString("app_user_id");
            titleView.setText(bundle.getString("name"));
            loadMotivations();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only a second press leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is marked as handled, but nothing else is done for it.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Any id not listed here opens nothing and only closes the drawer. Returning true marks
        // the tapped item as selected.
        if (id == R.id.home_button) {
            openActivity(DashboardCoach.class);
        } else if (id == R.id.profile) {
            openActivity(ProfileCoach.class);
        } else if (id == R.id.pdfs) {
            openActivity(DocumentsCoach.class);
        } else if (id == R.id.change_password) {
            openActivity(ChangePasswordCoach.class);
        } else if (id == R.id.message_support) {
            openActivity(SupMessageCoach.class);
        } else if (id == R.id.announcement) {
            openActivity(Annouuncements.class);
        }

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.END);
        return true;
    }

    public final void openActivity(Class openActivity){
        Intent openActivity1 = new Intent(Motivation.this, openActivity);
        startActivity(openActivity1);
    }

    /**
     * The progress dialog's action does nothing, and onFinish dismisses the dialog whatever the
     * result. onRetry and onRetryAlt call this whole method again, so a retry shows a new dialog
     * and rebuilds the request from the current field values.
     */
    public final void assignMotivation() {
        loadingDialog.showProgress(this, R.string.assigning_motivation, true, new Action() {
            @Override
            public void execute() {

            }
        });
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("token", PreferenceStore.getToken(this));
        requestMap.put("app_user_id", appUserId);
        requestMap.put("motivational_image_id", String.valueOf(selectedImageId));
        requestMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://backend.example/api/assign_motivational_images", requestMap, this, new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A reply without a success key, or with success false, leaves the list
                    // unchanged. A JSON error is only logged.
                    if(response.has("success")) {
                        if (response.getBoolean("success")) {
                            motivations.get(selectedIndex).selected = true;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                loadingDialog.dismissDialog();
            }

            @Override
            public void onRetry() {
                assignMotivation();
            }

            @Override
            public void onRetryAlt() {
                assignMotivation();
            }

        });
    }

    /**
     * This mirrors assignMotivation: it sends the same four fields to the delete endpoint and, on
     * success, clears the selected flag instead of setting it.
     */
    public final void deleteMotivation() {
        loadingDialog.showProgress(this, R.string.deleting_motivation, true, new Action() {
            @Override
            public void execute() {

            }
        });
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("token", PreferenceStore.getToken(this));
        requestMap.put("app_user_id", appUserId);
        requestMap.put("motivational_image_id", String.valueOf(selectedImageId));
        requestMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://backend.example/api/delete_motivational_images", requestMap, this, new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if(response.has("success")) {
                        if (response.getBoolean("success")) {
                            // Like the assign reply, this uses the current selectedIndex. An index
                            // past the end of the list throws, and the JSON catch does not catch
                            // that.
                            motivations.get(selectedIndex).selected = false;
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                loadingDialog.dismissDialog();
            }

            @Override
            public void onRetry() {
                deleteMotivation();
            }

            @Override
            public void onRetryAlt() {
                deleteMotivation();
            }

        });
    }

    /**
     * This is the first step of loading: it gathers the ids only. The images are requested only
     * after a reply with success true that also has a data key.
     */
    public final void loadMotivations() {
        loadingDialog.showProgress(this, R.string.loading_motivation_list, true, new Action() {
            @Override
            public void execute() {

            }
        });
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("token", PreferenceStore.getToken(this));
        requestMap.put("app_user_id", appUserId);
        requestMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://backend.example/api/motivation", requestMap, this, new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if(response.has("success")) {
                        // The ids are cleared before success is checked. For example, a reply of
                        // success false wipes the old ids and does not request the images.
                        motivationIds.clear();
                        if(response.getBoolean("success") && response.has("data")) {
                            JSONArray data = response.getJSONArray("data");
                            // Each data element must be an object with an integer id. A bad
                            // element throws JSONException, which skips the ids after it and the
                            // image request.
                            for(int i = 0, length = data.length(); i < length; i++) {
                                JSONObject item = data.getJSONObject(i);
                                motivationIds.add(item.getInt("id"));
                            }
                            // This starts a second request. The first request's onFinish still
                            // dismisses the shared progress dialog afterwards.
                            fetchMotivationImages(Motivation.this);
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                loadingDialog.dismissDialog();
            }

            @Override
            public void onRetry() {
                loadMotivations();
            }

            @Override
            public void onRetryAlt() {
                loadMotivations();
            }

        });
    }

    // Loading the motivational images available for the selected user
    public static void fetchMotivationImages(Motivation motivation) {
        // Uses the same token, app user id and program year as loadMotivations, but no ids are
        // sent. MotivationResponseHandler handles the reply, and MotivationNoOpAction is the
        // dialog's action.
        motivation.loadingDialog.showProgress(motivation, R.string.loading_motivation_list, true, new MotivationNoOpAction(motivation));
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("token", PreferenceStore.getToken(motivation));
        requestMap.put("app_user_id", motivation.appUserId);
        requestMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(motivation)));
        ApiClient.post("https://backend.example/api/get_motivational_images", requestMap, motivation, new MotivationResponseHandler(motivation));
    }
}
