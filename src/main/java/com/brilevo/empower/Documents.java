/*
 * Shows the documents fetched from the server in a vertical RecyclerView, with the same end-side
 * drawer, header images and profile details as the other screens. onCreate builds the toolbar and
 * drawer header, sets up the list and calls loadDocuments, then shows or hides drawer menu items
 * from stored flags and the program id. loadDocuments shows a progress dialog and posts the token
 * and program year id; a successful response is parsed into InfoItem rows that go into the shared
 * documents list and a new adapter. The same list serves the item click listener, which opens the
 * tapped row's subtitle as a PDF through a chooser.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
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

import app.network.ApiClient;

import app.calendar.util.CalendarHelper;
import app.calendar.util.RecyclerItemClickListener;
import app.ui.Action;
import app.ui.DocumentCellAdapter;
import app.ui.DocumentsClickListener;
import app.ui.InfoItem;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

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

public class Documents extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public RecyclerView recyclerView;
    /**
     * Shared progress-dialog helper, taken from its singleton accessor, that loadDocuments shows
     * and onFinish dismisses.
     */
    public ProgressDialogManager dataManager = ProgressDialogManager.getInstance();
    /**
     * Filled by the response handler and read by the click listener; in this class it is only ever
     * appended to, and positions in the list equal adapter positions.
     */
    public List<InfoItem> documents = new ArrayList<>();
    public DocumentCellAdapter documentAdapter;
    public FirebaseAnalytics analytics;
    public static final int DEFAULT_INDEX = 0;


    /**
     * An open drawer is closed first; otherwise the press goes to the dispatcher.
     */
    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents_drawer);
        analytics=FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Documents", "Documents");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A header image is tried only when a directory path is stored; a missing or unreadable
        // header.jpg is logged and skipped.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {

            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header" + ".jpg");

                ConstraintLayout constraintLayout;
                BitmapDrawable ob;

                try (FileInputStream in = new FileInputStream(f)) {
                    ob = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
                }
                constraintLayout = findViewById(R.id.header);
                constraintLayout.setBackground(ob);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        LinearLayout hamburgerButton = toolbar.findViewById(R.id.humberger_button);
        TextView titleView = toolbar.findViewById(R.id.imageView5);
        titleView.setText("Documents");
        hamburgerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });


        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView name, email, version;
        ImageView imageView;
        name = headerView.findViewById(R.id.name);
        email = headerView.findViewById(R.id.email);
        version = headerView.findViewById(R.id.version);
        version.setText(PreferenceStore.getVersion(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));
        imageView = headerView.findViewById(R.id.imageView);
        // Loads profile.jpg from the stored image directory under the same rule; a failure leaves
        // the view's default image.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            Bitmap b = null;
            try {
                File f = new File(PreferenceStore.getImage(this), "profile" + ".jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                imageView.setImageBitmap(b);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // On this screen the picture opens Profile, not the parent profile screen.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(Profile.class);
            }
        });
        LinearLayout closeButton = headerView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);


        LinearLayout logout = navigationView.findViewById(R.id.logout);
        logout.setOnClickListener(new DocumentsClickListener(this));

        ProgressBar progressBar = findViewById(R.id.progressBar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // A vertical list in normal order; the default animator handles row changes.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Documents.this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The list stays empty until the response callback attaches an adapter; the menu setup
        // below does not wait for it.
        loadDocuments();
        Menu menu = navigationView.getMenu();

        // Each stored flag shows or hides one drawer item; the getOn flag controls two items,
        // hours and savings.
        if (PreferenceStore.getBudgetSet(this)) {
            menu.findItem(R.id.budget).setVisible(true);
        } else {
            menu.findItem(R.id.budget).setVisible(false);
        }

        if (PreferenceStore.getBank(this)) {
            menu.findItem(R.id.bank).setVisible(true);
        } else {
            menu.findItem(R.id.bank).setVisible(false);
        }
        if (PreferenceStore.getSchool(this)) {
            menu.findItem(R.id.school).setVisible(true);
        } else {
            menu.findItem(R.id.school).setVisible(false);
        }

        if (PreferenceStore.getOn(this)) {
            menu.findItem(R.id.hours).setVisible(true);
            menu.findItem(R.id.savings).setVisible(true);
        } else {
            menu.findItem(R.id.hours).setVisible(false);
            menu.findItem(R.id.savings).setVisible(false);
        }

        if (PreferenceStore.getCoreStandards(this)) {
            menu.findItem(R.id.core_standards).setVisible(true);
        } else {
            menu.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getTutorial(this)) {
            menu.findItem(R.id.tutorial).setVisible(true);
        } else {
            menu.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(this)) {
            menu.findItem(R.id.affirmation).setVisible(true);
        } else {
            menu.findItem(R.id.affirmation).setVisible(false);
        }
        if(PreferenceStore.getWagesEarned(this)){
            menu.findItem(R.id.wages).setVisible(true);
        }else {
            menu.findItem(R.id.wages).setVisible(false);
        }

        if (PreferenceStore.getGroupMessaging(this)) {
            menu.findItem(R.id.group_message).setVisible(true);
        } else {
            menu.findItem(R.id.group_message).setVisible(false);
        }

        // When none of the three dashboard flags is set, the home item's action-view title reads
        // Checklist; otherwise the layout's text stays.
        if (!(PreferenceStore.getOycOn(this) || PreferenceStore.getTrainingDashboardOn(this) || PreferenceStore.getDashboardOn(this))) {
            TextView h= menu.findItem(R.id.home_button).getActionView().findViewById(R.id.title);
            h.setText("Checklist");
        }

        // The contact item is labeled About Us or Social Media, depending on the stored flag.
        if (PreferenceStore.getAboutUs(this)) {
            TextView h= menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title);
            h.setText("About Us");
        } else {
            TextView h= menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title);
            h.setText("Social Media");
        }

        // A tap uses its position in documents, parses that item's subtitle as a URI and offers it
        // with the application/pdf MIME type in a chooser, started as a new task.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(documents.get(position).subtitle), "application/pdf");
                Intent intent3 = Intent.createChooser(intent, "Open Pdf Reader");
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent3);
            }
        }));

        // Runs after the flag checks above, so for these four program ids core standards and
        // affirmations stay hidden whatever their flags say.
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43) {
            menu.findItem(R.id.core_standards).setVisible(false);
            menu.findItem(R.id.affirmation).setVisible(false);
        }
    }


    /**
     * Maps each drawer id to its screen. The pdfs id is this screen, so it only closes the drawer,
     * and unknown ids do the same. Every branch returns true.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.home_button) {
            openActivity(Dashboard.class);

        } else if (id == R.id.profile) {
            openActivity(Profile.class);

        } else if (id == R.id.budget) {
            openActivity(Budget.class);

        } else if (id == R.id.school) {
            openActivity(School.class);

        } else if (id == R.id.bank) {
            openActivity(Bank.class);

        } else if (id == R.id.hours) {
            // Hours opens only when CalendarHelper reports the stored start date as past;
            // otherwise a message is shown and the drawer closes without navigating.
            if (CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                openActivity(Hours.class);
            } else {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                return true;
            }

        } else if (id == R.id.savings) {
            openActivity(Savings.class);

        } else if (id == R.id.pdfs) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;

        } else if (id == R.id.contact_us) {
            openActivity(ContactUs.class);

        } else if (id == R.id.message_support) {
            openActivity(SupMessage.class);

        } else if (id == R.id.change_password) {
            openActivity(ChangePassword.class);

        } else if (id == R.id.register) {
            openActivity(RegisterProgram.class);

        } else if (id == R.id.tutorial) {
            openActivity(Tutorial.class);

        } else if (id == R.id.core_standards) {
            openActivity(CoreStandards.class);

        } else if (id == R.id.announcement) {
            openActivity(AnnouncementStudent.class);
        } else if (id == R.id.affirmation) {
            openActivity(Affirmations.class);
        } else if (id == R.id.wages) {
            openActivity(WagesEnter.class);
        } else if (id == R.id.group_message) {
            openActivity(GroupMessage.class);
        } else if (id == R.id.surveys){
            openActivity(Surveys.class);
        }else {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The settings action is consumed with no effect; other items go to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the target activity with a plain explicit intent, so this screen stays below it on
     * the back stack.
     */
    public final void openActivity(Class aClass) {
        Intent i = new Intent(this, aClass);
        startActivity(i);

    }

    /**
     * Shows the loading dialog, then posts the stored token and the program id as a decimal
     * string. The callbacks fill the list, dismiss the dialog or start again on retry.
     */
    public final void loadDocuments() {

        // The Action passed in does nothing, so any action the dialog triggers has no effect here.
        dataManager.showProgress(Documents.this, R.string.loading_documents_list, true, new Action() {
            @Override
            public void execute() {

            }
        });
        HashMap<String, String> user = new HashMap<>();
        user.put("token", PreferenceStore.getToken(this));
        user.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://portal.example/api/settings/pdfs", user, Documents.this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject response) {

                try {
                    // Rows are added only when success exists and is true and data exists; in any
                    // other case documents and the adapter stay as they were.
                    if (response.has("success")) {
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONArray data = response.getJSONArray("data");
                                int count = data.length();
                                for (int i = 0; i < count; i++) {
                                    JSONObject object = data.getJSONObject(i);
                                    // Each element needs all six keys with the right types; a
                                    // missing or mistyped one throws JSONException, which ends the
                                    // loop and skips the adapter setup below.
                                    InfoItem infoItem = new InfoItem(object.getInt("user_id"), object.getInt("program_year_id"),
                                            object.getInt("id"), object.getString("name"),
                                            object.getString("url"), object.getString("link"));
                                    documents.add(infoItem);
                                }

                                // A new adapter is built over the whole documents list on each
                                // successful response.
                                documentAdapter = new DocumentCellAdapter(documents, Documents.this);
                                recyclerView.setAdapter(documentAdapter);

                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFinish() {
                // Closes the dialog opened at the start of loadDocuments.
                dataManager.dismissDialog();

            }

            @Override
            public void onRetry() {
                // Both retry paths call loadDocuments again, which opens a new dialog and sends a
                // new request; rows already in documents are kept.
                loadDocuments();
            }

            @Override
            public void onRetryAlt() {
                loadDocuments();
            }
        });

    }
}
