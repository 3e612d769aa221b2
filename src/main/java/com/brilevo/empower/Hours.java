/*
 * Shows the student's logged hours as a list and as coloured markers on a month calendar, inside a
 * navigation drawer whose items are shown or hidden by stored preference flags. onCreate binds the
 * views, fills the drawer header from PreferenceStore, then calls loadHours, which posts the token
 * and program year id and passes the JSON reply to populateHours. populateHours rebuilds
 * hoursList, allHours and calendarEvents and sets a new adapter. deleteHours and
 * submitHoursForReview post to the server with callback classes that receive this activity. The
 * static helpers take the activity as a parameter and read and write its public fields.
 */
package com.brilevo.empower;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ui.Action;
import app.ui.StudentHoursAdapter;
import app.ui.HoursClickListener;
import app.ui.HoursNoOpAction;
import app.ui.HoursNoOpCallback;
import app.ui.DeleteHoursCallback;
import app.ui.SubmitHoursForReviewCallback;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.calendar.CalendarDecorator;
import app.calendar.config.CalendarRenderer;
import app.model.HoursEntry;
import app.calendar.util.CalendarHelper;
import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.materialcalendarview.CalendarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Hours extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public ProgressDialogManager progressHelper = ProgressDialogManager.getInstance();
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ConstraintLayout addNewTimeLayout;
    public StudentHoursAdapter adapter;
    /**
     * Index into hoursList that deleteHours reads to choose which entry's id to send.
     */
    public int selectedPosition;
    /**
     * List handed to the adapter; it is cleared and refilled on each populateHours call.
     */
    public List<HoursEntry> hoursList = new ArrayList<>();
    /**
     * Holds the same entries as hoursList after a successful load, because they are added in one
     * batch once all records are read.
     */
    public List<HoursEntry> allHours = new ArrayList<>();
    /**
     * Gates the submit-for-review button. It stays false, or keeps its last value, until a
     * response carries the isSignatureSubmitted key.
     */
    public boolean isSignatureSubmitted;
    public FirebaseAnalytics analytics;
    /**
     * One decorator per record whose start time parsed; colour shows approval state.
     */
    public List<CalendarDecorator> calendarEvents = new ArrayList<>();
    public CalendarView calendarView;
    public TextView dateText;
    public Button submitReviewButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hours_drawer);
        calendarView = findViewById(R.id.calendarView);
        dateText = findViewById(R.id.dateofhour);
        submitReviewButton = findViewById(R.id.subit_review);
        // PreferenceStore.prefs is a static, and it is assigned here before the first preference
        // read on the next line.
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);

        // The flag defaults to false, so the button is visible unless auto approval is stored as
        // true.
        if (!PreferenceStore.prefs.getBoolean("hours_tracking_auto_approval", false)) {
            submitReviewButton.setVisibility(View.VISIBLE);
        } else {
            submitReviewButton.setVisibility(View.GONE);
        }
        submitReviewButton.setOnClickListener(view -> {
            // Without a submitted signature, a message is shown and no request is sent.
            if (isSignatureSubmitted) {
                submitHoursForReview(Hours.this);
            } else {
                ApiClient.showMessage(R.string.to_submit_hours, Hours.this);
            }
        });

        Calendar.getInstance();
        Calendar.getInstance();
        // The anonymous subclass overrides nothing, so day clicks get CalendarRenderer's own
        // behaviour.
        calendarView.setOnDayClickListener(new CalendarRenderer() {
        });

        // Bring the calendar back to the page of the current month.
        CalendarView calendar = calendarView;
        ViewPager pager = calendar.viewPager;
        int currentItem = pager.getCurrentItem();
        Calendar now = CalendarHelper.getToday();
        Calendar currentPageDate = calendar.getCurrentPageDate();
        // Month distance between the shown page and today, with each year counted as twelve
        // months. If the page shows month index 2 of the following year and today is month index
        // 10, yearOffset is 12, and the difference is 2 + 12 - 10 = 4, so the pager moves back
        // four pages.
        int yearOffset = (currentPageDate.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12;
        pager.setCurrentItem(currentItem - (currentPageDate.get(Calendar.MONTH) + yearOffset - now.get(Calendar.MONTH)), true);

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Hours", "Hours");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A null or empty stored directory skips the custom header. A missing or unreadable
        // header.jpg is logged, and the header keeps its layout background.
        if (PreferenceStore.getImageHeader(this) != null && !PreferenceStore.getImageHeader(getApplicationContext()).equals("")) {

            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout imageView = findViewById(R.id.header);
                // try-with-resources closes the stream even if decoding fails.
                try (FileInputStream in = new FileInputStream(f)) {
                    BitmapDrawable background = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
                    imageView.setBackground(background);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zero padding and zero insets let the custom toolbar layout span the full bar.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        LinearLayout menuButton = toolbar.findViewById(R.id.humberger_button);
        TextView headerText = (TextView) toolbar.findViewById(R.id.imageView5);
        headerText.setText("Hours");
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                // The drawer is attached at the END edge; the close button and onBackPressed use
                // the same gravity.
                drawer.openDrawer(Gravity.END);
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView name = (TextView) headerView.findViewById(R.id.name);

        TextView email = (TextView) headerView.findViewById(R.id.email);
        TextView version = (TextView) headerView.findViewById(R.id.version);
        // The view with id version is filled with the stored contact number.
        version.setText(PreferenceStore.getContactNumber(this));

        name.setText(PreferenceStore.getName(this));

        email.setText(PreferenceStore.getUsername(this));


        ImageView imageView = (ImageView) headerView.findViewById(R.id.imageView);
        // Same guard as the header image: a null or empty path skips loading, and an IOException
        // leaves the layout's default image.
        if (PreferenceStore.getImage(this) != null && !PreferenceStore.getImage(getApplicationContext()).equals("")) {
            try {
                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    imageView.setImageBitmap(b);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(Profile.class);
            }
        });
        LinearLayout dragButton = (LinearLayout) headerView.findViewById(R.id.close_button);
        dragButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);
        // Logout is handled by HoursClickListener, which is given this activity.
        logoutButton.setOnClickListener(new HoursClickListener(this));
        LinearLayoutManager linearLayoutManager;
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerview);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        addNewTimeLayout = findViewById(R.id.add_new_time);
        // The list here is loaded from onCreate, not on resume, so entries added on the opened
        // screen are not fetched by this method on return.
        addNewTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Hours.this, CheckingHourNew.class);
                startActivity(intent);
            }
        });
        loadHours();
        Menu nav_Menu = navigationView.getMenu();
        // Each flag shows or hides exactly one drawer item; a false flag hides it.
        if (PreferenceStore.getBudgetSet(this) == true) {
            nav_Menu.findItem(R.id.budget).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.budget).setVisible(false);
        }

        if (PreferenceStore.getBank(this) == true) {
            nav_Menu.findItem(R.id.bank).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.bank).setVisible(false);
        }
        if (PreferenceStore.getSchool(this) == true) {
            nav_Menu.findItem(R.id.school).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.school).setVisible(false);
        }
        if (PreferenceStore.getOn(this) == true) {
            nav_Menu.findItem(R.id.savings).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.savings).setVisible(false);
        }
        if (PreferenceStore.getCoreStandards(this) == true) {
            nav_Menu.findItem(R.id.core_standards).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(this) == true) {
            nav_Menu.findItem(R.id.affirmation).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.affirmation).setVisible(false);
        }

        if (PreferenceStore.getWagesEarned(this) == true) {
            nav_Menu.findItem(R.id.wages).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.wages).setVisible(false);
        }
        if (PreferenceStore.getTutorial(this) == true) {
            nav_Menu.findItem(R.id.tutorial).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getGroupMessaging(this) == true) {
            nav_Menu.findItem(R.id.group_message).setVisible(true);
        } else {
            nav_Menu.findItem(R.id.group_message).setVisible(false);
        }
        // Only when all three dashboard flags are false is the home item relabelled; it still
        // opens Dashboard.
        if (PreferenceStore.getDashboardOn(this) == false && PreferenceStore.getOycOn(this) == false && PreferenceStore.getTrainingDashboardOn(this) == false) {
            ((TextView) nav_Menu.findItem(R.id.home_button).getActionView().findViewById(R.id.title)).setText("Checklist");
        }
        if (PreferenceStore.getAboutUs(this)) {
            ((TextView) nav_Menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title)).setText("About Us");
        } else {
            ((TextView) nav_Menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title)).setText("Social Media");
        }
        // This runs after the per-flag blocks, so for these program ids it overrides any
        // visibility set above; moving it earlier would let those blocks undo it.
        if (PreferenceStore.getProgramId(this) == 15 || PreferenceStore.getProgramId(this) == 20 || PreferenceStore.getProgramId(this) == 35 || PreferenceStore.getProgramId(this) == 43 || PreferenceStore.getProgramId(this) == 43) {
            nav_Menu.findItem(R.id.core_standards).setVisible(false);
            nav_Menu.findItem(R.id.affirmation).setVisible(false);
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

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Class targetClass;
        // Each id opens one activity. The hours item does nothing because this screen is already
        // showing, and unknown ids open nothing.
        if (id == R.id.home_button) {
            targetClass = Dashboard.class;
            openActivity(targetClass);
        } else if (id == R.id.profile) {
            targetClass = Profile.class;
            openActivity(targetClass);
        } else if (id == R.id.budget) {
            targetClass = Budget.class;
            openActivity(targetClass);
        } else if (id == R.id.school) {
            targetClass = School.class;
            openActivity(targetClass);
        } else if (id == R.id.bank) {
            targetClass = Bank.class;
            openActivity(targetClass);
        } else if (id == R.id.hours) {
        } else if (id == R.id.savings) {
            targetClass = Savings.class;
            openActivity(targetClass);
        } else if (id == R.id.pdfs) {
            targetClass = Documents.class;
            openActivity(targetClass);
        } else if (id == R.id.contact_us) {
            targetClass = ContactUs.class;
            openActivity(targetClass);
        } else if (id == R.id.message_support) {
            targetClass = SupMessage.class;
            openActivity(targetClass);
        } else if (id == R.id.change_password) {
            targetClass = ChangePassword.class;
            openActivity(targetClass);
        } else if (id == R.id.register) {
            targetClass = RegisterProgram.class;
            openActivity(targetClass);
        } else if (id == R.id.tutorial) {
            targetClass = Tutorial.class;
            openActivity(targetClass);
        } else if (id == R.id.core_standards) {
            targetClass = CoreStandards.class;
            openActivity(targetClass);
        } else if (id == R.id.announcement) {
            targetClass = AnnouncementStudent.class;
            openActivity(targetClass);
        } else if (id == R.id.affirmation) {
            targetClass = Affirmations.class;
            openActivity(targetClass);
        } else if (id == R.id.wages) {
            targetClass = WagesEnter.class;
            openActivity(targetClass);
        } else if (id == R.id.group_message) {
            targetClass = GroupMessage.class;
            openActivity(targetClass);
        } else if (id == R.id.surveys) {
            targetClass = Surveys.class;
            openActivity(targetClass);
        }

        // The drawer closes and true is returned for every item, known or not.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    /**
     * Starts the target without finishing, so this activity stays on the back stack.
     */
    public final void openActivity(Class targetClass) {
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first; only a closed drawer lets back leave the
        // screen.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    public final void loadHours() {
        // The dialog is shown with a no-op action; onFinish below dismisses it.
        progressHelper.showProgress(this, R.string.loading_hours_list, true, new Action() {
            @Override
            public void execute() {
            }
        });
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", PreferenceStore.getToken(this));
        parameters.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        // The body carries the login token and the program year id as strings.
        ApiClient.post("https://api.tracker.example/api/hours", parameters, this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                progressHelper.dismissDialog();
            }

            @Override
            public void onSuccess(JSONObject response) {
                populateHours(Hours.this, response);
            }

            // Each retry calls loadHours again, which shows a new progress dialog and sends a
            // fresh request.
            @Override
            public void onRetry() {
                loadHours();
            }

            @Override
            public void onRetryAlt() {
                loadHours();
            }
        });
    }

    public static void populateHours(Hours self, JSONObject response) {
        try {
            // All three collections are cleared first, so a reload replaces earlier data rather
            // than appending. If the reply has no data key, they stay empty and no new adapter is
            // set.
            self.calendarEvents.clear();
            self.hoursList.clear();
            self.allHours.clear();
            if (response.has("data")) {
                if (response.has("isSignatureSubmitted")) {
                    self.isSignatureSubmitted = response.getBoolean("isSignatureSubmitted");
                }
                JSONArray hoursArray = response.getJSONArray("data");
                for (int i = 0, size = hoursArray.length(); i < size; i++) {
                    JSONObject hourRecord = hoursArray.getJSONObject(i);
                    String datetime = hourRecord.getString("start_time_date");
                    // approved selects the marker colour below: -1 gives red, 0 gives yellow, and
                    // any other value gives green.
                    int approved = hourRecord.getInt("approved");
                    // The entry is added before its date is parsed, so a record with an
                    // unparseable date still appears in the list but gets no calendar marker.
                    self.hoursList.add(new HoursEntry(
                            datetime,
                            hourRecord.getString("end_time_date"),
                            approved,
                            hourRecord.getInt("id"),

                            false));
                    try {
                        // The Locale.US pattern expects an English short month name followed by
                        // the time.
                        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm a", Locale.US);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(sdf.parse(datetime));

                        if (approved == -1) {
                            CalendarDecorator decorator = new CalendarDecorator(cal, R.drawable.redcolor);
                            self.calendarEvents.add(decorator);
                        } else if (approved == 0) {
                            CalendarDecorator decorator = new CalendarDecorator(cal, R.drawable.yellowcolor);
                            self.calendarEvents.add(decorator);
                        } else {
                            CalendarDecorator decorator = new CalendarDecorator(cal, R.drawable.greencolor);
                            self.calendarEvents.add(decorator);
                        }
                        // The whole event list is pushed to the calendar after each record, so the
                        // calendar shows all markers added so far.
                        self.calendarView.setEvents(self.calendarEvents);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                self.allHours.addAll(self.hoursList);
                self.adapter = new StudentHoursAdapter(self.hoursList, self);
                self.recyclerView.setAdapter(self.adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * selectedPosition must be a valid index into hoursList, or get throws
     * IndexOutOfBoundsException. The id sent is the selected entry's id.
     */
    public static void deleteHours(final Hours self) {
        // Both the inline progress bar and the progress dialog are shown before the request;
        // DeleteHoursCallback receives the response with this activity.
        self.progressBar.setVisibility(View.VISIBLE);
        self.progressHelper.showProgress(self, R.string.deleting_hours, true, new HoursNoOpCallback(self));
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("token", PreferenceStore.getToken(self));
        parameters.put("id", String.valueOf(self.hoursList.get(self.selectedPosition).id));
        parameters.put("action", "delete");
        parameters.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(self)));

        ApiClient.post("https://api.tracker.example/api/hours/update", parameters, self, new DeleteHoursCallback(self));
    }

    public static final int defaultValue = 0;

    /**
     * Called from the review button once isSignatureSubmitted is true. Only the token and program
     * year id are sent, so the server decides which hours are submitted.
     */
    public static void submitHoursForReview(Hours self) {
        self.progressBar.setVisibility(View.VISIBLE);
        self.progressHelper.showProgress(self, R.string.creating_hours, true, new HoursNoOpAction(self));
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(self));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(self)));
        ApiClient.post("https://api.tracker.example/api/submit_hours_for_review", params, self, new SubmitHoursForReviewCallback(self));
    }


}
