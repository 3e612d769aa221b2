/*
 * Lets a signed-in user join a new program by key. The register button checks the typed key,
 * registerProgram posts it with the stored program year id and token, and a successful reply is
 * copied field by field into PreferenceStore. The reply's image URL then goes into imageUrl, and
 * loadHeaderImage fetches it through Glide into a ProgramImageTarget. A 10-second timeoutRunnable
 * on the shared handler opens MainActivity if loading stalls, and onImageLoadDone ends the flow by
 * checking imageLoadFailed. onCreate builds the side drawer from stored profile data and shows,
 * hides or renames its items from stored program flags.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.ui.Action;
import app.ui.NoOpRegisterCallback;
import app.ui.PreferenceStore;
import app.ui.ProgramImageTarget;
import app.ui.ProgressDialogManager;
import app.ui.RegisterProgramClickListener;
import app.ui.RegisterProgramNavigator;
import app.ui.ResponseCallback;
import app.calendar.util.CalendarHelper;
import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class RegisterProgram extends androidx.appcompat.app.AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener{
    public  TextInputEditText keyInput;
    public TextInputLayout keyLayout;
    /**
     * Copied from keyInput on each register tap and read by registerProgram, so it holds the last
     * key that passed the empty check; retries reuse it.
     */
    public String programKey;
    public  ImageView headerImage;
    /**
     * Set from the reply's image field just before loadHeaderImage, which hands it to Glide.
     */
    public String imageUrl;
    /**
     * One shared progress dialog from getInstance: registerProgram and loadHeaderImage show it,
     * and onFinish, the timeout and onImageLoadDone dismiss it.
     */
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    public FirebaseAnalytics analytics;
    /**
     * Read by onImageLoadDone to choose between the download-problem dialog and opening
     * MainActivity; it starts false and this class only reads it.
     */
    public boolean imageLoadFailed;
    public ProgressBar progressBar;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which
     * for an activity is the main thread, so the timeout runs where it may touch views.
     */
    public final Handler handler = new Handler();
    /**
     * Fallback for a stalled header download, posted for 10000 ms by loadHeaderImage: it clears
     * what is pending on the handler, hides both progress indicators and opens MainActivity as if
     * loading had succeeded, finishing this screen so back does not return to registration.
     */
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timeoutRunnable);
            // A null token removes every callback and message queued on this handler, not only
            // this runnable.
            handler.removeCallbacksAndMessages(null);
            loader.dismissDialog();
            progressBar.setVisibility(View.GONE);
            RegisterProgram.this.startActivity(new Intent(RegisterProgram.this, MainActivity.class));
            RegisterProgram.this.finish();
        }
    };

    /**
     * The drawer opens from the END edge, so back first closes it there and only leaves the screen
     * when it is already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_drawer);

        // Logs this screen to Firebase Analytics, using the same name for both screen name and
        // screen class.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this,"RegisterProgram","RegisterProgram");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // get header from Preference Store
        if(PreferenceStore.getImageHeader(this) != null && !"".equals(PreferenceStore.getImageHeader(getApplicationContext()))) {
            // The stored header value is a directory that holds header.jpg. A missing or
            // unreadable file lands in the catch and is printed, and the header keeps its layout
            // background. try-with-resources closes the stream on both paths.
            try (FileInputStream in = new FileInputStream(new File(PreferenceStore.getImageHeader(this),"header.jpg"))) {
                Bitmap bitmapB = BitmapFactory.decodeStream(in);
                ConstraintLayout toolbarImage = findViewById(R.id.header);
                BitmapDrawable background = new BitmapDrawable(getResources(),bitmapB);
                toolbarImage.setBackground(background);
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
        // Zero padding and zero content insets let the custom toolbar layout span the full width
        // without the default start inset.
        toolbar.setPadding(0,0,0,0);
        toolbar.setContentInsetsAbsolute(0, 0);
        headerImage = findViewById(R.id.imagview);
        LinearLayout drawerHumberger = toolbar.findViewById(R.id.humberger_button);
        TextView title = toolbar.findViewById(R.id.imageView5);
        title.setText("Register New Program");

        // The custom layout button stands in for a stock drawer toggle and opens the END-side
        // drawer, matching onBackPressed and closeButton.
        drawerHumberger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Animate Drawer Layout
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The drawer header is header view index 0. It shows the contact number, name and username
        // read from PreferenceStore.
        View header = navigationView.getHeaderView(0);
        TextView name = header.findViewById(R.id.name);
        TextView userName = header.findViewById(R.id.email);
        TextView ph = header.findViewById(R.id.version);
        ph.setText(PreferenceStore.getContactNumber(this));
        name.setText(PreferenceStore.getName(this));
        userName.setText(PreferenceStore.getUsername(this));
        ImageView imageView = header.findViewById(R.id.imageView);
        if (PreferenceStore.getImage(this) != null  && !"".equals(PreferenceStore.getImage(getApplicationContext()))) {
            // Same directory-plus-file pattern as the header, reading profile.jpg; on failure the
            // avatar keeps its layout image.
            try (FileInputStream in = new FileInputStream(new File(PreferenceStore.getImage(this),"profile.jpg"))) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Tapping the avatar opens Profile on top of this screen without finishing it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterProgram.this.openScreen(Profile.class);
            }
        });

        LinearLayout closeButton = header.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logOutButton = navigationView.findViewById(R.id.logout);
        // Logout is a layout child of the NavigationView, not a menu item, so it needs its own
        // listener instead of onNavigationItemSelected.
        logOutButton.setOnClickListener(new RegisterProgramClickListener(this));

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        keyInput = findViewById(R.id.program_key);
        keyLayout = findViewById(R.id.program_key_layout);
        // The register button reuses the sign_in id from the layout.
        Button registerNewProgram = findViewById(R.id.sign_in);
        registerNewProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true only for null or zero length, so a key of only spaces
                // passes and is sent as typed.
                programKey = keyInput.getText().toString();
                if(TextUtils.isEmpty(programKey)){
                    keyLayout.setHint("Enter Program Key ");
                    keyLayout.setErrorEnabled(true);
                    // A single-space error turns on the error state and colour without showing
                    // error text; the changed hint carries the message.
                    keyLayout.setError(" ");
                }else{
                    // Restores the normal hint and clears any error left by an earlier empty tap
                    // before the request starts.
                    keyLayout.setHint("Program Key");
                    keyLayout.setErrorEnabled(false);
                    registerProgram();
                }
            }
        });
        // Each block below shows or hides one drawer item from a stored flag, so the drawer
        // follows the program settings saved in PreferenceStore, such as those written by
        // registerProgram.
        Menu menu = navigationView.getMenu();

        if(PreferenceStore.getBudgetSet(this)){
            menu.findItem(R.id.budget).setVisible(true);
        }
        else{
            menu.findItem(R.id.budget).setVisible(false);
        }
        if(PreferenceStore.getSchool(this)){
            menu.findItem(R.id.school).setVisible(true);
        }
        else{
            menu.findItem(R.id.school).setVisible(false);
        }
        if(PreferenceStore.getBank(this)){
            menu.findItem(R.id.bank).setVisible(true);
        }
        else{
            menu.findItem(R.id.bank).setVisible(false);
        }
        // One flag drives both the hours and savings items; registerProgram writes it from
        // hours_tracking_on.
        if(PreferenceStore.getOn(this)){
            menu.findItem(R.id.hours).setVisible(true);
            menu.findItem(R.id.savings).setVisible(true);
        }
        else{
            menu.findItem(R.id.hours).setVisible(false);
            menu.findItem(R.id.savings).setVisible(false);
        }
        //Core Standard from PS
        if(PreferenceStore.getCoreStandards(this)){
            menu.findItem(R.id.core_standards).setVisible(true);
        }
        else{
            menu.findItem(R.id.core_standards).setVisible(false);
        }
        //Tutorial from PS
        if(PreferenceStore.getTutorial(this)){
            menu.findItem(R.id.tutorial).setVisible(true);
        }
        else{
            menu.findItem(R.id.tutorial).setVisible(false);
        }
        //Affirmations from PS
        if(PreferenceStore.getAffirmations(this)){
            menu.findItem(R.id.affirmation).setVisible(true);
        }
        else{
            menu.findItem(R.id.affirmation).setVisible(false);
        }
        //Wages Earned from PS
        if(PreferenceStore.getWagesEarned(this)){
            menu.findItem(R.id.wages).setVisible(true);
        }
        else{
            menu.findItem(R.id.wages).setVisible(false);
        }

        if(PreferenceStore.getGroupMessaging(this)){
            menu.findItem(R.id.group_message).setVisible(true);
        }
        else{
            menu.findItem(R.id.group_message).setVisible(false);
        }

        // When none of the three dashboard flags is set, the home entry is relabelled Checklist.
        // Its label is a TextView with id title inside the item's action view, so that view must
        // exist in the menu layout for this lookup and cast to work.
        if(!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getOycOn(this) && !PreferenceStore.getTrainingDashboardOn(this)){
            TextView mi = ((TextView)menu.findItem(R.id.home_button).getActionView().findViewById(R.id.title));
            mi.setText("Checklist");
        }

        // The contact entry reads About Us or Social Media by the stored flag; either label still
        // opens ContactUs in onNavigationItemSelected.
        if(PreferenceStore.getAboutUs(this)) {
            TextView mi = ((TextView) menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title));
            mi.setText("About Us");
        }
        else{
            TextView mi2 = ((TextView)menu.findItem(R.id.contact_us).getActionView().findViewById(R.id.title));
            mi2.setText("Social Media");
        }
        // these programs hide core standards and affirmations
        if((PreferenceStore.getProgramId(this) == 15 ||  PreferenceStore.getProgramId(this) == 20 ||  PreferenceStore.getProgramId(this) == 35) || PreferenceStore.getProgramId(this) == 43){
            menu.findItem(R.id.core_standards).setVisible(false);
            menu.findItem(R.id.affirmation).setVisible(false);
         }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings action is consumed with no effect; other items fall through to the
        // superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static final int DEFAULT_INDEX = 0;


    /**
     * Shows both the dialog and the inline progress bar, then posts the key with the current
     * program year id and session token as string form fields. onRetry and onRetryAlt call this
     * method again, which reuses programKey and shows the loader again.
     */
    public final void registerProgram(){
        // Show Loading Menu
        progressBar.setVisibility(View.VISIBLE);
        loader.showProgress(this, R.string.fetching_program_details, true, new NoOpRegisterCallback(this));

        // API Endpoint
        String endPoint = "https://app.example/api/register_for_new_program";
        HashMap<String, String> params = new HashMap<>();
        params.put("program_key", programKey);
        // The program currently stored is sent; a successful reply may replace it below.
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        params.put("token", PreferenceStore.getToken(this));
        ApiClient.post(endPoint, params, this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Hides both indicators when the request ends; loadHeaderImage shows them again
                // for the image step.
                loader.dismissDialog();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRetry() {
                registerProgram();
            }

            @Override
            public void onRetryAlt() {
                registerProgram();
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Reply shapes: no success key gives the invalid-response dialog; success false
                // shows the message in a popup when one is present and otherwise shows nothing;
                // success true without data changes nothing and leaves the user on this screen.
                if (result.has("success")) {

                    try {
                        if (result.getBoolean("success")) {
                            if (result.has("data")) {
                                JSONObject data = result.getJSONObject("data");
                                // program_key, program_year_id, program_name and program_id are
                                // optional here; program_id is stored as the logo id.
                                if (data.has("program_key"))
                                    PreferenceStore.setProgramKey(RegisterProgram.this, data.getString("program_key"));
                                if(data.has("program_year_id"))
                                    PreferenceStore.setProgramId(RegisterProgram.this, data.getInt(("program_year_id")));
                                if(data.has("program_name"))
                                    PreferenceStore.setProgramName(RegisterProgram.this, data.getString("program_name"));
                                if(data.has("program_id"))
                                    PreferenceStore.setProgramLogoId(RegisterProgram.this, data.getInt("program_id"));

                                // From end_date to checklistitems_on, and timesheet below, keys
                                // are read without has checks. A missing or wrongly typed value
                                // throws JSONException, and the catch turns it into the error
                                // dialog. Preferences written before that key stay written, and
                                // the image step is skipped.
                                PreferenceStore.setEndDate(RegisterProgram.this, data.getString("end_date"));
                                // The rate is stored as the double's string form; for example 0.1
                                // is stored as "0.1".
                                PreferenceStore.setRate(RegisterProgram.this, String.valueOf(data.getDouble("recommended_savings_rate")));
                                PreferenceStore.setDescription(RegisterProgram.this, data.getString("description"));
                                PreferenceStore.setContact(RegisterProgram.this, data.getString("contact_info"));
                                PreferenceStore.setAdvisor(RegisterProgram.this, data.getString("financial_advisor"));
                                PreferenceStore.setStartdate(RegisterProgram.this, data.getString("start_date"));
                                PreferenceStore.setBudgetSet(RegisterProgram.this, data.getBoolean("budget_on"));
                                PreferenceStore.setSchool(RegisterProgram.this, data.getBoolean("schools_on"));
                                PreferenceStore.setBank(RegisterProgram.this, data.getBoolean("banks_on"));
                                PreferenceStore.setCoachon(RegisterProgram.this, data.getBoolean("coach_on"));
                                PreferenceStore.setChecklistItemsEdit(RegisterProgram.this, data.getBoolean("checklistitems_edit"));
                                PreferenceStore.setChecklistItemsOn(RegisterProgram.this, data.getBoolean("checklistitems_on"));
                                // From here each key is written only when present, so an absent
                                // key keeps whatever value that preference already held.
                                if(data.has("event_registration"))
                                    PreferenceStore.setEventRegistration(RegisterProgram.this, data.getBoolean("event_registration"));
                                if(data.has("learn_tab_link")) {
                                    PreferenceStore.setLearnTabLink(RegisterProgram.this, data.getBoolean("learn_tab_link"));
                                }
                                if(data.has("learn_tab_url")) {
                                    PreferenceStore.setLearnTabUrl(RegisterProgram.this, data.getString("learn_tab_url"));
                                }

                                PreferenceStore.setTimesheet(RegisterProgram.this, data.getBoolean("timesheet"));
                                if(data.has("calculate_savings_on")) {
                                    PreferenceStore.setSaveOn(RegisterProgram.this, data.getBoolean("calculate_savings_on"));
                                }
                                if(data.has("recommended_savings_rate")) {
                                    PreferenceStore.setRate(RegisterProgram.this, String.valueOf(data.getDouble("recommended_savings_rate")));
                                }
                                if (data.has("application_link")) {
                                    PreferenceStore.setApplicationLink(RegisterProgram.this, data.getBoolean("application_link"));
                                }
                                if(data.has("application_questions")){
                                    PreferenceStore.setApplicationQuestions(RegisterProgram.this,data.getBoolean("application_questions"));
                                }
                                if(data.has("orientation_end_date")){
                                    PreferenceStore.setOrientationEndDate(RegisterProgram.this,data.getString("orientation_end_date"));
                                }
                                if(data.has("application_start_date")){
                                    PreferenceStore.setApplicationStartDate(RegisterProgram.this,data.getString("application_start_date"));
                                }
                                if(data.has("financial_advisor")){
                                    PreferenceStore.setFinancialAdvisor(RegisterProgram.this,data.getString("financial_advisor"));
                                }
                                if(data.has("application_end_date")){
                                    PreferenceStore.setApplicationEndDate(RegisterProgram.this,data.getString("application_end_date"));
                                }
                                if(data.has("core_standards")){
                                    PreferenceStore.setCoreStandards(RegisterProgram.this,data.getBoolean("core_standards"));
                                }
                                if(data.has("hours_tracking_on")){
                                    // hours_tracking_on feeds setOn, the flag onCreate uses for
                                    // both the hours and savings items.
                                    PreferenceStore.setOn(RegisterProgram.this,data.getBoolean("hours_tracking_on"));
                                }
                                if(data.has("savings_partner")){
                                    PreferenceStore.setSavingsPartner(RegisterProgram.this,data.getBoolean("savings_partner"));
                                }
                                if(data.has("hours_progress_bar")){
                                    PreferenceStore.setHoursProgressBar(RegisterProgram.this,data.getBoolean("hours_progress_bar"));
                                }
                                if(data.has("clock_in_clock_out")){
                                    PreferenceStore.setClockInClockOut(RegisterProgram.this,data.getBoolean("clock_in_clock_out"));
                                }
                                if(data.has("wages_earned")){
                                    PreferenceStore.setWagesEarned(RegisterProgram.this,data.getBoolean("wages_earned"));
                                }
                                if(data.has("bank_info")){
                                    PreferenceStore.setBankInfo(RegisterProgram.this,data.getBoolean("bank_info"));
                                }
                                if(data.has("dashboard_on")){
                                    PreferenceStore.setDashboardOn(RegisterProgram.this,data.getBoolean("dashboard_on"));
                                }
                                if(data.has("motivational_images")){
                                    PreferenceStore.setMotivation(RegisterProgram.this,data.getBoolean("motivational_images"));
                                }
                                if(data.has("oyc_dashboard")){
                                    PreferenceStore.setOycOn(RegisterProgram.this,data.getBoolean("oyc_dashboard"));
                                }
                                if(data.has("scheduled_courses")){
                                    PreferenceStore.setScheduleCourse(RegisterProgram.this,data.getBoolean("scheduled_courses"));
                                }
                                if(data.has("welcome_message")){
                                    PreferenceStore.setMessage(RegisterProgram.this,data.getString("welcome_message"));
                                }
                                if(data.has("css_application_url")){
                                    PreferenceStore.setCssApplicationUrl(RegisterProgram.this,data.getString("css_application_url"));
                                }
                                if(data.has("hours_tracking_auto_approval")){
                                    PreferenceStore.setHoursTrackingAutoApproval(RegisterProgram.this,data.getBoolean("hours_tracking_auto_approval"));
                                }
                                if(data.has("application_form")){
                                    PreferenceStore.setApplicationForm(RegisterProgram.this, data.getBoolean("application_form"));
                                }
                                if(data.has("tutorial")){
                                    PreferenceStore.setTutorial(RegisterProgram.this,data.getBoolean("tutorial"));
                                }
                                if(data.has("training_dashboard")){
                                    PreferenceStore.setTrainingDashboardOn(RegisterProgram.this,data.getBoolean("training_dashboard"));
                                }
                                if(data.has("orientation")){
                                    PreferenceStore.setOrientation(RegisterProgram.this,data.getBoolean("orientation"));
                                }
                                if(data.has("program_key")){
                                    PreferenceStore.setProgramKey(RegisterProgram.this,data.getString("program_key"));
                                }
                                if(data.has("upcoming_events")){
                                    PreferenceStore.setUpcomingEvents(RegisterProgram.this,data.getBoolean("upcoming_events"));
                                }
                                if(data.has("affirmations")){
                                    PreferenceStore.setAffirmations(RegisterProgram.this,data.getBoolean("affirmations"));
                                }
                                if(data.has("application_status")){
                                    PreferenceStore.setApplicationStatus(RegisterProgram.this,data.getInt("application_status"));
                                }
                                // The whole coach object is kept as a JSON string, and its known
                                // fields are also stored one by one when present.
                                if(data.has("coach")){
                                    Log.d("catch", "7");
                                    JSONObject coach = data.getJSONObject("coach");
                                    PreferenceStore.setCoachObject(RegisterProgram.this,coach.toString());
                                    if(coach.has("address"))
                                         PreferenceStore.setCoachAddress(RegisterProgram.this,coach.getString("address"));
                                    if(coach.has("financial_advisor_id"))
                                        PreferenceStore.setAdvisorId(RegisterProgram.this,coach.getInt("financial_advisor_id"));
                                    if(coach.has("contact_no"))
                                        PreferenceStore.setCoachContact(RegisterProgram.this,coach.getString("contact_no"));
                                    if(coach.has("last_name"))
                                        PreferenceStore.setCoachLast(RegisterProgram.this,coach.getString("last_name"));
                                    if(coach.has("first_name"))
                                        PreferenceStore.setCoachFirst(RegisterProgram.this,coach.getString("first_name"));
                                }

                                // image is required: without it the catch shows the error dialog
                                // and the user stays here. With it, loadHeaderImage takes over,
                                // and the flow ends in onImageLoadDone or in the timeout.
                                imageUrl = data.getString("image");
                                loadHeaderImage(RegisterProgram.this);
                            }
                        } else {
                            // Server-reported failures show the server's own text; the empty
                            // Action means closing the dialog does nothing more.
                            if (result.has("message")) {
                                String message = result.getString("message");
                                ApiClient.showMessageDialog(getString(R.string.popup_title), message, RegisterProgram.this, new Action() {
                                    @Override
                                    public void execute() {
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Catches any exception thrown while parsing or storing, not only
                        // JSONException.
                        ApiClient.showErrorDialog(RegisterProgram.this, new Action() {
                            @Override
                            public void execute() {
                            }
                        });
                    }
                } else {
                    // Sent when the reply has no success key at all; the empty Action leaves the
                    // user on this screen.
                    ApiClient.showInvalidResponseDialog(RegisterProgram.this, new Action() {
                        @Override
                        public void execute() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts the given activity on top without finishing this one, so back returns here.
     */
    public final void openScreen(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        startActivity(intent);
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Maps each drawer id to an activity class. Ids with their own handling close the drawer
        // and return early, and every path returns true so the tap counts as handled.
        int id = item.getItemId();

        Class<?> screen =null;

        if (id == R.id.home_button) {
            screen = Dashboard.class;
        } else if (id == R.id.profile) {
            screen = Profile.class;
        } else if (id == R.id.budget) {
            screen = Budget.class;
        } else if (id == R.id.school) {
            screen = School.class;
        } else if (id == R.id.bank) {
            screen = Bank.class;
        } else if (id == R.id.savings) {
            screen = Savings.class;
        } else if (id == R.id.pdfs) {
            screen = Documents.class;
        } else if (id == R.id.hours) {
            // Check if program is started or not
            if(CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                screen = Hours.class;
            } else {
                // Until the stored start date is in the past, a message takes the place of
                // navigation and the drawer closes without opening Hours.
                ApiClient.showMessage("This features will be enabled once the program starts.",this);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
                return true;
            }
        } else if (id == R.id.contact_us) {
            screen = ContactUs.class;
        } else if (id == R.id.message_support) {
            screen = SupMessage.class;
        } else if (id == R.id.tutorial) {
            screen = Tutorial.class;
        } else if (id == R.id.core_standards) {
            screen = CoreStandards.class;

        } else if (id == R.id.announcement) {
            screen = AnnouncementStudent.class;
        } else if (id == R.id.affirmation) {
            screen = Affirmations.class;

        }else if (id == R.id.change_password) {
            screen = ChangePassword.class;
        }
        else if (id == R.id.register) {
            // The user is already on the register screen, so choosing register only closes the
            // drawer.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        } else if (id == R.id.wages) {
            screen = WagesEnter.class;
        }
        else if (id == R.id.group_message) {
            screen = GroupMessage.class;
        }else if (id== R.id.surveys){
            screen=Surveys.class;
        }

        else {
            // Unknown ids leave screen null, so they return here before openScreen is reached.
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        }

        // Every branch that reaches this line has set a non-null screen.
        RegisterProgram.this.openScreen(screen);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }
    /**
     * Static helper that takes the activity as fragment. It shows both loaders, arms the timeout,
     * then has Glide decode imageUrl as a Bitmap and pass it to a ProgramImageTarget bound to
     * headerImage. Glide.with(fragment) ties the request to this activity's lifecycle.
     */
    public static void loadHeaderImage(final RegisterProgram fragment) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.loader.showProgress(fragment, R.string.fetching_program_details, true, new NoOpRegisterCallback(fragment));
        // 10000 ms is 10 seconds; if the handler still holds the runnable then, timeoutRunnable
        // opens MainActivity.
        fragment.handler.postDelayed(fragment.timeoutRunnable, 10000);
        com.bumptech.glide.RequestBuilder<Bitmap> image = com.bumptech.glide.Glide.with(fragment).asBitmap().load(fragment.imageUrl);
        image.into(new ProgramImageTarget(fragment, fragment.headerImage));
    }
    /**
     * Ends the image step. If imageLoadFailed is set, it shows a download-problem dialog whose
     * follow-up is RegisterProgramNavigator. Otherwise it opens MainActivity and finishes this
     * screen, so back does not return to registration.
     */
    public static void onImageLoadDone(RegisterProgram fragment) {
        fragment.loader.dismissDialog();
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.imageLoadFailed) {
            ApiClient.showMessageDialog(R.string.some_problem_in_downloading_program_image, fragment, new RegisterProgramNavigator(fragment));
        }else {
            fragment.startActivity(new Intent(fragment, MainActivity.class));
            fragment.finish();

        }

    }
}
