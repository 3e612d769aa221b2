/*
 * Shows the coach's documents as a vertical list. onCreate builds the toolbar and a navigation
 * drawer that opens from the end edge, fills the drawer header from PreferenceStore, and then
 * calls loadDocuments. loadDocuments posts the saved token and program year id through ApiClient.
 * It turns each entry of the response's data array into an InfoItem, appends it to the shared
 * documents list, and only after the loop puts a DocumentCellAdapter on recyclerView. Tapping a
 * row reads that same list by position and offers the item's subtitle to a chooser as a PDF.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import app.ui.DocumentCellAdapter;
import app.ui.DocumentsCoachClickListener;
import app.ui.InfoItem;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.calendar.util.RecyclerItemClickListener;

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

import app.network.ApiClient;

public class DocumentsCoach extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * The response callback appends to this list, and the row tap handler reads from it by
     * position. It is never cleared, so each successful load adds its entries after any that are
     * already present.
     */
    public List<InfoItem> documents = new ArrayList<>();
    public DocumentCellAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * This is the shared ProgressDialogManager instance. loadDocuments shows it, and the request's
     * onFinish dismisses it.
     */
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    public FirebaseAnalytics analytics;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer opens from GravityCompat.END, so Back first closes an open drawer and only
        // leaves the screen when the drawer is already shut.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents_coach);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Documents Coach", "Documents Coach");

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The header background is read from "header.jpg" in the directory stored in PreferenceStore.
        // If the file is missing, only a stack trace is printed and the layout's own header
        // background stays.
        if(PreferenceStore.getImageHeader(DocumentsCoach.this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != ""){
            File imgFile = null;
            try {
                String path = PreferenceStore.getImageHeader(DocumentsCoach.this);
                imgFile = new File(path,"header.jpg");

                FileInputStream headerStream = new FileInputStream(imgFile);
                BitmapDrawable bitmapDrawable;
                try {
                    bitmapDrawable = new BitmapDrawable(getResources(),

                            BitmapFactory.decodeStream(headerStream));
                } finally {
                    // Closing the stream in finally releases the file even if decoding throws.
                    headerStream.close();
                }

                ConstraintLayout constraintLayout= (ConstraintLayout) findViewById(R.id.header);

                // The header background is replaced only after the file was opened and decoded
                // without an IOException.
                constraintLayout.setBackground(bitmapDrawable);

            } catch (IOException e) {

                e.printStackTrace();
            }
        }

        Toolbar tool = (Toolbar) toolbar;
        // Zeroing the padding and both content insets lets the custom toolbar layout reach the
        // toolbar's edges instead of starting after the default inset.
        tool.setPadding(0, 0, 0, 0);
        tool.setContentInsetsAbsolute(0, 0);

        // The hamburger button sits inside the toolbar's own layout, so it is looked up on the
        // toolbar. Its click opens the drawer from the same end edge that onBackPressed and the
        // close button close.
        LinearLayout input3 = (LinearLayout) tool.findViewById(R.id.humberger_button);
        String titlename = 	"Documents";
        // The view with id imageView5 is a TextView and holds the screen title.
        TextView titletext = tool.findViewById(R.id.imageView5);
        titletext.setText(titlename);

        input3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);

        // The name, email, version, logo and close button live in the navigation view's first
        // header, not in the activity layout, so they are found through getHeaderView(0).
        View header_layout = navigationView.getHeaderView(0);


        TextView username = header_layout.findViewById(R.id.name);
        TextView useremail = header_layout.findViewById(R.id.email);
        TextView mainNavigatio = header_layout.findViewById(R.id.version);
        mainNavigatio.setText(PreferenceStore.getVersion(DocumentsCoach.this));
        username.setText(PreferenceStore.getName(DocumentsCoach.this));
        useremail.setText(PreferenceStore.getUsername(DocumentsCoach.this));

        ImageView logo = header_layout.findViewById(R.id.imageView);
        // This follows the same pattern as the header image, but reads profile.jpg from the
        // directory returned by PreferenceStore.getImage. A missing or unreadable file leaves the
        // layout's default logo and only prints a stack trace.
        if(PreferenceStore.getImage(DocumentsCoach.this) != null && PreferenceStore.getImage(getApplicationContext()) != ""){
            File imgFile = null;
            try {
                String path = PreferenceStore.getImage(DocumentsCoach.this);
                imgFile = new File(path,"profile.jpg");
                FileInputStream profileStream = new FileInputStream(imgFile);
                try {
                    logo.setImageBitmap(BitmapFactory.decodeStream(profileStream));
                } finally {
                    profileStream.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ProfileCoach.class);
            }
        });

        LinearLayout close_button = header_layout.findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });

        // Menu item taps are routed to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);


        // Logout is a plain view inside the navigation layout rather than a menu item, so it gets
        // its own listener, which is built with this activity.
        LinearLayout logout = navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new DocumentsCoachClickListener(this));

        ProgressBar progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(DocumentsCoach.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //Load the document list
        loadDocuments();


        // A tap is resolved to an index in documents, which matches the row only because the
        // adapter is built on this same list. For example, tapping the third row opens
        // documents.get(2), passing its subtitle as the data URI with type application/pdf. The
        // intent goes through a chooser titled Open Pdf Reader, which carries
        // FLAG_ACTIVITY_NEW_TASK.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                InfoItem item = documents.get(position);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(item.subtitle), "application/pdf");

                Intent target = Intent.createChooser(intent, "Open Pdf Reader");
                target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(target);
            }
        }));

    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each branch except pdfs starts the matching screen on top of this one. Whatever the
        // item, the drawer is closed afterwards, and returning true marks the item as handled.
        Class activity = null;
        int id = item.getItemId();

        if (id == R.id.home_button) {
            activity = DashboardCoach.class;

            openActivity(activity);

        } else if (id == R.id.profile) {
            activity = ProfileCoach.class;

            openActivity(activity);

        } else if(id == R.id.pdfs){
            // Already on the documents screen

        } else if (id == R.id.change_password) {
            activity = ChangePasswordCoach.class;

            openActivity(activity);

        } else if (id == R.id.message_support) {
            activity = SupMessageCoach.class;

            openActivity(activity);
        }else if (id == R.id.announcement) {
            activity = Annouuncements.class;

            openActivity(activity);

        }



        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings action is consumed with no effect, and every other item falls back to the
        // default handling.
        if (item.getItemId() == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts c without finishing this activity, so Back from the new screen returns here.
     */
    public final void openActivity(Class c){
        Intent intent = new Intent(DocumentsCoach.this, c);
        startActivity(intent);
    }

    public final void loadDocuments(){
        // The Action passed here does nothing; the dialog is dismissed in the request's onFinish
        // below.
        loadingDialog.showProgress(this, R.string.loading_documents_list, true, new Action() {
            @Override
            public void execute() {

            }
        });

        String url = "https://service.example/api/settings/coach/documents";
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        // The program id is converted to its decimal string because params holds only strings.
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post(url, params, DocumentsCoach.this, new ResponseCallback(){

            @Override
            public void onStart() {
                //Already handled
            }

            @Override
            public void onSuccess(JSONObject response) {
                try{
                    // Any response other than success true with a data field leaves the list and
                    // the adapter untouched, so the screen stays empty and no message is shown.
                    if(response.has("success") && response.getBoolean("success") && response.has("data")){

                        //Get the documents
                        JSONArray data = response.getJSONArray("data");

                        //Loop through and add each document to the list
                        for(int index = 0; index < data.length(); index++){
                            JSONObject singleDocument = data.getJSONObject(index);

                            // link is optional and defaults to an empty string, while user_id,
                            // program_year_id, id, name and url are read with getters that throw
                            // JSONException when missing. Such an exception ends the loop and
                            // skips the adapter step, but items added before it stay in documents.
                            String link = "";
                            if(singleDocument.has("link")){
                                link = singleDocument.getString("link");
                            }

                            InfoItem infoItem = new InfoItem(singleDocument.getInt("user_id"),
                                    singleDocument.getInt("program_year_id"), singleDocument.getInt("id"),
                                    singleDocument.getString("name"), singleDocument.getString("url"), link);

                            documents.add(infoItem);
                        }


                        // A new adapter is created and attached on every successful load, rather
                        // than the existing one being notified.
                        adapter = new DocumentCellAdapter(documents,DocumentsCoach.this);
                        recyclerView.setAdapter(adapter);


                    }
                }catch(JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry paths rerun the whole load, including showing the dialog again, and
                // append to the same documents list.
                loadDocuments();
            }

            @Override
            public void onRetryAlt() {
                loadDocuments();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismissDialog();
            }
        });
    }
}
