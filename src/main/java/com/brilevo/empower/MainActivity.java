/*
 * Picks the screen a launch should open, using only the extras of the launching Intent and values
 * kept in PreferenceStore. onCreate first looks for an eventtype_id extra and dispatches on the
 * stored role value, either starting a screen directly or going through handleNotification;
 * without that key it falls back to routeByUserType. For role 1, routeByUserType and notification
 * type 2 both POST to the program settings endpoint and copy the returned program and coach fields
 * into PreferenceStore. Only after that do launchHome or openDashboard read the stored flags to
 * choose among DashboardApplication, Dashboard and Splash_screen, so every write must finish
 * before the routing call. Most branches finish this activity after starting the next one, so back
 * navigation does not return here.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import app.network.ApiClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.InstanceIdResult;
import app.ui.Action;
import app.ui.ProgramDataCallback;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Entry activity. It routes either by notification extras or by the stored login role, and
 * refreshes program settings into PreferenceStore before opening a dashboard.
 */
public class MainActivity extends AppCompatActivity {


    public static final int defaultValue = 0;


    /**
     * Assigned in onCreate before any routing runs; nothing else in this class reads it.
     */
    public FirebaseAnalytics analytics;

    /**
     * Runs when the framework creates the activity, before onCreate, so no Context work can happen
     * here; the value returned by ProgressDialogManager.getInstance() is not kept.
     */
    public MainActivity() {
        ProgressDialogManager.getInstance();
    }

    /**
     * All decisions here are made on the main thread during creation. Only the token lookup and
     * the settings requests finish later, through their callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout stays on screen only while routing is pending, for example while a settings
        // request is in flight or when no branch starts another screen.
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        // Reports the launch to Analytics with both the screen name and the class override set to
        // Login, whatever screen routing picks next.
        analytics.setCurrentScreen(this, "Login", "Login");

        // The callback only stores the token through PreferenceStore.setFcm. Nothing in the routing
        // below reads it.
        FirebaseInstanceId.getInstance(FirebaseApp.getInstance()).getInstanceId().addOnSuccessListener(this, (OnSuccessListener<InstanceIdResult>) instanceResult -> {
            // Runs asynchronously after onCreate returns, possibly after routing has already
            // started another activity. The listener is registered with this activity as its
            // scope, so the Tasks API removes it once the activity stops.
            String newToken = instanceResult.getToken();
            PreferenceStore.setFcm(MainActivity.this, newToken);
            Log.e("newToken", newToken);
        });

        // A null bundle goes straight to routeByUserType. A non-null bundle without an
        // eventtype_id key also reaches it, because handled then stays false.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Set as soon as eventtype_id is seen, even when the branch it leads to starts
            // nothing, so the role fallback below is skipped.
            boolean handled = false;

            // Scans every key instead of looking up eventtype_id directly. Bundle keys are unique,
            // so routing happens at most once, and the loop keeps logging the remaining keys after
            // a screen has been started.
            for (String key : extras.keySet()) {
                if (key.equals("eventtype_id")) {
                    Log.d("EVENTTYPE_ID",extras.getString("eventtype_id"));
                    handled = true;

                    // A null or empty stored token means there is no session, so the notification
                    // is dropped in favour of the login screen whatever its type.
                    if (PreferenceStore.getToken(getApplicationContext()) == null ||
                            PreferenceStore.getToken(getApplicationContext()).equals("")) {

                        goToLogin();
                    }else{
                        // Role value 2: type 18 opens Annouuncements, type 20 opens DashboardCoach
                        // with the extra check=check, and every other value, including 21, 33 and
                        // 34, opens DashboardCoach with no extras.
                        if (PreferenceStore.getStudentCoachParent(this) == 2) {
                            if(extras.getString("eventtype_id").equals("18")){
                                Intent mainIntent = new Intent(this, Annouuncements.class);
                                startActivity(mainIntent);
                                finish();
                            }else if(extras.getString("eventtype_id").equals("20")){
                                Intent mainIntent = new Intent(this, DashboardCoach.class);
                                mainIntent.putExtra("check","check");
                                startActivity(mainIntent);
                                finish();
                            }else if(extras.getString("eventtype_id").equals("21")){
                                Intent mainIntent = new Intent(this, DashboardCoach.class);
                                startActivity(mainIntent);
                                finish();
                            }else if(extras.getString("eventtype_id").equals("33")){
                                Intent mainIntent = new Intent(this, DashboardCoach.class);
                                startActivity(mainIntent);
                                finish();
                            }else if(extras.getString("eventtype_id").equals("34")){
                                Intent mainIntent = new Intent(this, DashboardCoach.class);
                                startActivity(mainIntent);
                                finish();
                            }else{
                                Intent mainIntent = new Intent(this, DashboardCoach.class);
                                startActivity(mainIntent);
                                finish();
                            }
                        }else if (PreferenceStore.getStudentCoachParent(this) == 1) {
                            // Role value 1: type 5 passes the sender's app_user_id and
                            // app_user_name on to handleNotification, and any other type is passed
                            // with id 0 and an empty name. Both branches need the parsed strings
                            // to be decimal ints, since Integer.parseInt is applied to them.
                            if(extras.getString("eventtype_id").equals("5")){
                                handleNotification(5,Integer.parseInt(extras.getString("app_user_id")),getIntent().getExtras().getString("app_user_name"));
                            }else {
                                handleNotification(Integer.parseInt(extras.getString("eventtype_id")),0,"");
                            }
                        }
                        else if(extras.getString("eventtype_id").equals("32")){
                            // Reached for any role other than 1 or 2; types 32 and 33 both open
                            // DashboardParent. For such a role any other type starts nothing, and
                            // because handled is already true, onCreate returns with this activity
                            // still showing.
                            Intent mainIntent = new Intent(this, DashboardParent.class);
                            startActivity(mainIntent);
                            finish();
                        }else if(extras.getString("eventtype_id").equals("33")){
                            Intent mainIntent = new Intent(this, DashboardParent.class);
                            startActivity(mainIntent);
                            finish();
                        }

                    }
                }
                // Logged for every key, including eventtype_id itself, after any routing for that
                // key has run.
                Log.d("MAGIC", "Key: " + key);
            }

            if (handled) return; // don't reach routeByUserType()
        }


        routeByUserType();
    }


    // ---------- Auth ----------

    public final void goToLogin() {
        // finish removes this activity from the back stack, so pressing back on the login screen
        // does not return to this routing screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    // ---------- Role Routing ----------
    public final void routeByUserType() {
        // The token must be non-null and non-empty. The null test comes first so equals never runs
        // on null. A missing token, or a role other than 1, 2 or 3, falls through to goToLogin.
        if (PreferenceStore.getToken(getApplicationContext()) != null && !PreferenceStore.getToken(getApplicationContext()).equals("")) {
            if (PreferenceStore.getStudentCoachParent(this) == 2) {
                Log.d("IsCoach","sss");
                // program_year_id is sent as the decimal text of the stored int, so a stored 12 is
                // sent as "12".
                final HashMap<String, String> params = new HashMap<>();
                params.put("token", PreferenceStore.getToken(this));
                params.put("program_year_id",String.valueOf(PreferenceStore.getProgramId(this)));
                Log.d("VALUES","--"+PreferenceStore.getProgramId(this));
                // From here, navigation is left to ProgramDataCallback. This activity is not
                // finished at this point.
                ApiClient.post("https://api.portal.example/api/settings/coach/program", params, this, new ProgramDataCallback(this));
                return;
            }
            // Role 1 does not navigate yet: the settings reply decides the screen, and this
            // activity stays until launchHome finishes it.
            if (PreferenceStore.getStudentCoachParent(this) == 1) {
                fetchProgramSettingsThenRoute();
                return;
            }
            if(PreferenceStore.getStudentCoachParent(this) == 3){
                // Role 3 opens the parent dashboard directly, with no settings request.
                Intent i = new Intent(this, DashboardParent.class);
                startActivity(i);
                finish();
                return;
            }
        }
        goToLogin();
    }

    /**
     * Returns true only when the current time lies in the closed range from the stored application
     * start to the stored application end. An instant equal to either bound counts as inside,
     * because compareTo returns zero on equal instants. A start later than the end gives false for
     * every instant.
     */
    public final boolean isWithinProgramDates() {
        boolean withinDate = false;
        try {
            // The stored start and end strings use English month names and AM/PM markers. Any
            // ParseException leaves the result false.
            SimpleDateFormat dates = new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.ENGLISH);
            // DateFormat.parse(String) reads from the start of the string and may stop early, so
            // text after the AM/PM marker does not cause a ParseException.
            Date firstDate = dates.parse(PreferenceStore.getApplicationStartDate(this));
            Date secondDate = dates.parse(PreferenceStore.getApplicationEndDate(this));
            Date date = new Date();
            if (date.compareTo(firstDate) >= 0 && secondDate.compareTo(date) >= 0) {
                withinDate = true;
            }
        } catch (ParseException e) {
            // The stack trace is printed and the method still returns the false it started with.
            e.printStackTrace();
        }
        return withinDate;
    }

    /**
     * Chooses the landing screen after fresh program settings and finishes this activity through
     * startActivityAndFinish. A true getYes flag overrides everything and opens Splash_screen.
     * Otherwise application_form and application_link must both be true before
     * DashboardApplication is possible. Inside the date window it is chosen; outside it, only
     * application_status 4 switches to Dashboard. Example: form true, link true, window passed,
     * status 4 gives Dashboard, and the same with status 3 gives DashboardApplication.
     */
    public static void launchHome(MainActivity a) {
        Log.d("IsCoach","inside");
        Class<?> target;
        if (!PreferenceStore.getYes(a.getApplicationContext())) {Log.d("IsCoach","NNN2");
            if (PreferenceStore.getApplicationForm(a) && PreferenceStore.getApplicationLink(a)) {
                if (a.isWithinProgramDates()) { Log.d("IsCoach","NNN3");
                    target = DashboardApplication.class;
                } else { Log.d("IsCoach","NNN4");
                    // The status is checked only outside the date window; inside the window
                    // DashboardApplication wins whatever the status.
                    if (PreferenceStore.getApplicationStatus(a) == 4) {
                        target = Dashboard.class;
                    } else {
                        target = DashboardApplication.class;
                    }
                }
            } else { Log.d("IsCoach","NNN5");
                target = Dashboard.class;
            }
        } else { Log.d("IsCoach","NNN6");
            target = Splash_screen.class;
        }
        a.startActivityAndFinish(target);
    }
    /**
     * Runs the same form, link, date and status tests as launchHome but ignores getYes, so
     * Splash_screen is never chosen here. The position extra is 2 whenever DashboardApplication
     * opens and 4 whenever Dashboard opens. It calls startActivity without finish, so this
     * activity stays beneath the new screen on the back stack.
     */
    public static void openDashboard(MainActivity a) {
        Intent i;
        if (PreferenceStore.getApplicationForm(a)) {
            if (PreferenceStore.getApplicationLink(a)) {
                if (a.isWithinProgramDates()) {
                    i = new Intent(a, DashboardApplication.class);
                    i.putExtra("position", 2);
                } else {
                    if (PreferenceStore.getApplicationStatus(a) == 4) {
                        i = new Intent(a, Dashboard.class);
                        i.putExtra("position", 4);
                    } else {
                        i = new Intent(a, DashboardApplication.class);
                        i.putExtra("position", 2);
                    }
                }
            } else {
                i = new Intent(a, Dashboard.class);
                i.putExtra("position", 4);
            }
        } else {
            i = new Intent(a, Dashboard.class);
            i.putExtra("position", 4);
        }
        a.startActivity(i);
    }


    // ---------- Program settings (student) ----------
    public final void fetchProgramSettingsThenRoute() {
        // Builds the request from the stored token and program year and POSTs it to the program
        // settings endpoint. On a successful reply it copies the program and coach fields into
        // PreferenceStore before calling launchHome, which reads several of those fields.
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        // onStart and onFinish are empty, so all work happens in onSuccess and the two retry
        // hooks.
        ApiClient.post("https://api.portal.example/api/settings/program", params, this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                // There are three outcomes. A missing success key shows the invalid-response
                // dialog. success false shows the server message when one is given. success true
                // stores the settings and then routes.
                if (response.has("success")) {
                    // One try covers the whole success branch, including launchHome. A
                    // JSONException from any getter, for example getInt on a non-numeric
                    // program_year_id, therefore ends in the error dialog. Setters that ran before
                    // the failure have already saved their values, and no screen is started.
                    try {
                        if (response.getBoolean("success")) {
                            // launchHome below runs whenever success is true, even if data,
                            // program or coach is absent. It then routes on whatever PreferenceStore
                            // already holds.
                            if (response.has("data")) {
                                JSONObject data = response.getJSONObject("data");

                                if (data.has("program")) {
                                    JSONObject jsonObject = data.getJSONObject("program");
                                    // The whole program object is saved as its JSON text before
                                    // any single field. It is saved even when program_year_id is
                                    // missing and the per-field copy below is skipped.
                                    PreferenceStore.setProgramObject(MainActivity.this, jsonObject.toString());

                                    // Single fields are copied only when program_year_id is
                                    // present. Each key is then optional, and an absent key leaves
                                    // the value stored earlier untouched.
                                    if (jsonObject.has("program_year_id")) {
                                        // The double is stored as text through String.valueOf, so
                                        // a JSON value of 5 is saved as "5.0".
                                        if (jsonObject.has("recommended_savings_rate"))
                                            PreferenceStore.setRate(MainActivity.this, String.valueOf(jsonObject.getDouble("recommended_savings_rate")));
                                        // org.json getBoolean accepts a JSON boolean or the
                                        // strings true and false in any case. Any other value
                                        // throws JSONException, which ends in the error dialog.
                                        if (jsonObject.has("application_link"))
                                            PreferenceStore.setApplicationLink(MainActivity.this, jsonObject.getBoolean("application_link"));
                                        if (jsonObject.has("application_questions"))
                                            PreferenceStore.setApplicationQuestions(MainActivity.this, jsonObject.getBoolean("application_questions"));
                                        // Overwrites the stored program year, so the next request
                                        // built here or in routeByUserType sends the server's
                                        // value.
                                        if (jsonObject.has("program_year_id"))
                                            PreferenceStore.setProgramId(MainActivity.this, jsonObject.getInt("program_year_id"));
                                        if (jsonObject.has("attendance"))
                                            PreferenceStore.setAtOn(MainActivity.this, jsonObject.getBoolean("attendance"));
                                        if (jsonObject.has("program_name"))
                                            PreferenceStore.setProgramName(MainActivity.this, jsonObject.getString("program_name"));
                                        if (jsonObject.has("budget_on"))
                                            PreferenceStore.setBudgetSet(MainActivity.this, jsonObject.getBoolean("budget_on"));
                                        if (jsonObject.has("orientation_end_date"))
                                            PreferenceStore.setOrientationEndDate(MainActivity.this, jsonObject.getString("orientation_end_date"));
                                        // The start and end dates feed isWithinProgramDates, which
                                        // launchHome reads right after this block. They must match
                                        // its English 12-hour pattern, or the date check gives
                                        // false.
                                        if (jsonObject.has("application_start_date"))
                                            PreferenceStore.setApplicationStartDate(MainActivity.this, jsonObject.getString("application_start_date"));
                                        if (jsonObject.has("financial_advisor"))
                                            PreferenceStore.setFinancialAdvisor(MainActivity.this, jsonObject.getString("financial_advisor"));
                                        if (jsonObject.has("application_end_date"))
                                            PreferenceStore.setApplicationEndDate(MainActivity.this, jsonObject.getString("application_end_date"));
                                        if (jsonObject.has("image")) {
                                            jsonObject.getString("image");
                                        }
                                        if (jsonObject.has("core_standards"))
                                            PreferenceStore.setCoreStandards(MainActivity.this, jsonObject.getBoolean("core_standards"));
                                        if (jsonObject.has("hours_tracking_on"))
                                            PreferenceStore.setOn(MainActivity.this, jsonObject.getBoolean("hours_tracking_on"));
                                        if (jsonObject.has("bank_info"))
                                            PreferenceStore.setBankInfo(MainActivity.this, jsonObject.getBoolean("bank_info"));
                                        if (jsonObject.has("learn_tab_link"))
                                            PreferenceStore.setLearnTabLink(MainActivity.this, jsonObject.getBoolean("learn_tab_link"));
                                        if (jsonObject.has("learn_tab_url"))
                                            PreferenceStore.setLearnTabUrl(MainActivity.this, jsonObject.getString("learn_tab_url"));
                                        if (jsonObject.has("dashboard_on"))
                                            PreferenceStore.setDashboardOn(MainActivity.this, jsonObject.getBoolean("dashboard_on"));
                                        if (jsonObject.has("motivational_images"))
                                            PreferenceStore.setMotivation(MainActivity.this, jsonObject.getBoolean("motivational_images"));
                                        if (jsonObject.has("oyc_dashboard"))
                                            PreferenceStore.setOycOn(MainActivity.this, jsonObject.getBoolean("oyc_dashboard"));
                                        if (jsonObject.has("scheduled_courses"))
                                            PreferenceStore.setScheduleCourse(MainActivity.this, jsonObject.getBoolean("scheduled_courses"));
                                        if (jsonObject.has("coach_on"))
                                            PreferenceStore.setCoachon(MainActivity.this, jsonObject.getBoolean("coach_on"));
                                        if (jsonObject.has("header"))
                                            jsonObject.getString("header");
                                        if (jsonObject.has("end_date"))
                                            PreferenceStore.setEndDate(MainActivity.this, jsonObject.getString("end_date"));
                                        if (jsonObject.has("parents"))
                                            PreferenceStore.setParents(MainActivity.this, jsonObject.getBoolean("parents"));
                                        if (jsonObject.has("group_messaging"))
                                            PreferenceStore.setGroupMessaging(MainActivity.this, jsonObject.getBoolean("group_messaging"));
                                        // The numeric program_id is stored through
                                        // setProgramLogoId, separately from program_year_id.
                                        if (jsonObject.has("program_id"))
                                            PreferenceStore.setProgramLogoId(MainActivity.this, jsonObject.getInt("program_id"));
                                        if (jsonObject.has("description"))
                                            PreferenceStore.setDescription(MainActivity.this, jsonObject.getString("description"));
                                        if (jsonObject.has("contact_info"))
                                            PreferenceStore.setContact(MainActivity.this, jsonObject.getString("contact_info"));

                                        if (jsonObject.has("schools_on"))
                                            PreferenceStore.setSchool(MainActivity.this, jsonObject.getBoolean("schools_on"));
                                        if (jsonObject.has("welcome_message"))
                                            PreferenceStore.setMessage(MainActivity.this, jsonObject.getString("welcome_message"));
                                        if (jsonObject.has("css_application_url"))
                                            PreferenceStore.setCssApplicationUrl(MainActivity.this, jsonObject.getString("css_application_url"));
                                        if (jsonObject.has("hours_tracking_auto_approval"))
                                            PreferenceStore.setHoursTrackingAutoApproval(MainActivity.this, jsonObject.getBoolean("hours_tracking_auto_approval"));
                                        // application_form, together with application_link above
                                        // and application_status below, are the three values
                                        // launchHome branches on.
                                        if (jsonObject.has("application_form"))
                                            PreferenceStore.setApplicationForm(MainActivity.this, jsonObject.getBoolean("application_form"));
                                        if (jsonObject.has("banks_on"))
                                            PreferenceStore.setBank(MainActivity.this, jsonObject.getBoolean("banks_on"));
                                        if (jsonObject.has("tutorial"))
                                            PreferenceStore.setTutorial(MainActivity.this, jsonObject.getBoolean("tutorial"));
                                        if (jsonObject.has("training_dashboard"))
                                            PreferenceStore.setTrainingDashboardOn(MainActivity.this, jsonObject.getBoolean("training_dashboard"));
                                        if (jsonObject.has("start_date"))
                                            PreferenceStore.setStartdate(MainActivity.this, jsonObject.getString("start_date"));
                                        if (jsonObject.has("checklistitems_edit"))
                                            PreferenceStore.setChecklistItemsEdit(MainActivity.this, jsonObject.getBoolean("checklistitems_edit"));
                                        if(jsonObject.has("orientation")){
                                            PreferenceStore.setOrientation(MainActivity.this, jsonObject.getBoolean("orientation"));
                                        }
                                        if(jsonObject.has("program_key")){
                                            PreferenceStore.setProgramKey(MainActivity.this, jsonObject.getString("program_key"));
                                        }
                                        if(jsonObject.has("upcoming_events")){
                                            PreferenceStore.setUpcomingEvents(MainActivity.this, jsonObject.getBoolean("upcoming_events"));
                                        }
                                        if(jsonObject.has("affirmations")){
                                            PreferenceStore.setAffirmations(MainActivity.this, jsonObject.getBoolean("affirmations"));
                                        }

                                        if (jsonObject.has("checklistitems_on"))
                                            PreferenceStore.setChecklistItemsOn(MainActivity.this, jsonObject.getBoolean("checklistitems_on"));
                                        if (jsonObject.has("event_registration"))
                                            PreferenceStore.setEventRegistration(MainActivity.this, jsonObject.getBoolean("event_registration"));
                                        if (jsonObject.has("timesheet"))
                                            PreferenceStore.setTimesheet(MainActivity.this, jsonObject.getBoolean("timesheet"));

                                        // getInt accepts a JSON number or a numeric string;
                                        // launchHome compares the stored value with 4.
                                        if (jsonObject.has("application_status"))
                                            PreferenceStore.setApplicationStatus(MainActivity.this, jsonObject.getInt("application_status"));

                                        if (jsonObject.has("savings_partner"))
                                            PreferenceStore.setSavingsPartner(MainActivity.this, jsonObject.getBoolean("savings_partner"));
                                        if (jsonObject.has("hours_progress_bar"))
                                            PreferenceStore.setHoursProgressBar(MainActivity.this, jsonObject.getBoolean("hours_progress_bar"));
                                        if (jsonObject.has("clock_in_clock_out"))
                                            PreferenceStore.setClockInClockOut(MainActivity.this, jsonObject.getBoolean("clock_in_clock_out"));
                                        if (jsonObject.has("wages_earned"))
                                            PreferenceStore.setWagesEarned(MainActivity.this, jsonObject.getBoolean("wages_earned"));
                                        // The same financial_advisor string is also written
                                        // through setAdvisor, so both stored entries hold it after
                                        // a reply that carries the key.
                                        if(jsonObject.has("financial_advisor")){
                                            PreferenceStore.setAdvisor(MainActivity.this, jsonObject.getString("financial_advisor"));
                                        }
                                        // AboutUs is reset to false every time the program fields
                                        // are copied, whatever the reply holds.
                                        PreferenceStore.setAboutUs(MainActivity.this, false);
                                    }
                                }

                                // The coach block is read whenever data has coach, even if program
                                // or its program_year_id was absent. Its raw JSON text is stored
                                // before the single fields.
                                if (data.has("coach")) {
                                    Log.d("catch","7");
                                    JSONObject coach = data.getJSONObject("coach");
                                    PreferenceStore.setCoachObject(MainActivity.this, coach.toString());
                                    if (coach.has("address"))
                                        PreferenceStore.setCoachAddress(MainActivity.this, coach.getString("address"));
                                    // financial_advisor_id must be readable as an int for getInt;
                                    // the other coach fields are read as strings.
                                    if (coach.has("financial_advisor_id"))
                                        PreferenceStore.setAdvisorId(MainActivity.this, coach.getInt("financial_advisor_id"));
                                    if (coach.has("contact_no"))
                                        PreferenceStore.setCoachContact(MainActivity.this, coach.getString("contact_no"));
                                    if (coach.has("last_name"))
                                        PreferenceStore.setCoachLast(MainActivity.this, coach.getString("last_name"));
                                    if (coach.has("first_name"))
                                        PreferenceStore.setCoachFirst(MainActivity.this, coach.getString("first_name"));
                                }
                            }

                            // Continue to dashboard
                            launchHome(MainActivity.this);
                        } else {
                            // A failed reply without a message key shows nothing and leaves this
                            // activity on its layout. When a dialog is shown, its Action is empty,
                            // so dismissing it neither retries nor navigates.
                            if (response.has("message")) {
                                ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), MainActivity.this, new Action() {
                                    @Override
                                    public void execute() {}
                                });
                            }
                        }
                    } catch (Exception e) {
                        Log.d("catch","catch");
                        // The empty Action makes this dialog purely informative, and routing stops
                        // here.
                        ApiClient.showErrorDialog(MainActivity.this, new Action() {
                            @Override
                            public void execute() {}
                        });
                    }
                } else {
                    // Reached when the reply has no success key at all.
                    ApiClient.showInvalidResponseDialog(MainActivity.this, new Action() {
                        @Override
                        public void execute() {}
                    });
                }
            }

            @Override
            public void onRetry() {
                // Each retry rebuilds the params from PreferenceStore. A program_year_id saved by an
                // earlier partial response is the one that gets sent.
                fetchProgramSettingsThenRoute();
            }

            // Behaves like onRetry: a fresh request whose success path ends in launchHome.
            @Override
            public void onRetryAlt() {
                fetchProgramSettingsThenRoute();
            }
        });
    }

    /**
     * Sends the same request as fetchProgramSettingsThenRoute and parses the reply the same way,
     * but ends with openDashboard, which skips getYes and keeps this activity on the back stack.
     * handleNotification uses it for type 2. This path does not store the reply's bank_info and
     * training_dashboard keys, so those two settings keep their earlier values.
     */
    public final void fetchProgramSettingsThenOpen() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://api.portal.example/api/settings/program", params, this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Mirror the same parsing, then open proper UI
                if (response.has("success")) {
                    try {
                        if (response.getBoolean("success")) {
                            if (response.has("data")) {
                                JSONObject data = response.getJSONObject("data");

                                if (data.has("program")) {
                                    JSONObject jsonObject = data.getJSONObject("program");
                                    // As on the route path, the raw program JSON is saved first,
                                    // and the per-field copies need program_year_id.
                                    PreferenceStore.setProgramObject(MainActivity.this, jsonObject.toString());

                                    if (jsonObject.has("program_year_id")) {
                                        if (jsonObject.has("recommended_savings_rate")) PreferenceStore.setRate(MainActivity.this, String.valueOf(jsonObject.getDouble("recommended_savings_rate")));
                                        if (jsonObject.has("application_link")) PreferenceStore.setApplicationLink(MainActivity.this, jsonObject.getBoolean("application_link"));
                                        if (jsonObject.has("application_questions")) PreferenceStore.setApplicationQuestions(MainActivity.this, jsonObject.getBoolean("application_questions"));
                                        if (jsonObject.has("program_year_id")) PreferenceStore.setProgramId(MainActivity.this, jsonObject.getInt("program_year_id"));
                                        if (jsonObject.has("program_name")) PreferenceStore.setProgramName(MainActivity.this, jsonObject.getString("program_name"));
                                        if (jsonObject.has("budget_on")) PreferenceStore.setBudgetSet(MainActivity.this, jsonObject.getBoolean("budget_on"));
                                        if (jsonObject.has("orientation_end_date")) PreferenceStore.setOrientationEndDate(MainActivity.this, jsonObject.getString("orientation_end_date"));
                                        if (jsonObject.has("attendance")) PreferenceStore.setAtOn(MainActivity.this, jsonObject.getBoolean("attendance"));
                                        if (jsonObject.has("application_start_date")) PreferenceStore.setApplicationStartDate(MainActivity.this, jsonObject.getString("application_start_date"));
                                        if (jsonObject.has("financial_advisor")) PreferenceStore.setFinancialAdvisor(MainActivity.this, jsonObject.getString("financial_advisor"));
                                        if (jsonObject.has("application_end_date")) PreferenceStore.setApplicationEndDate(MainActivity.this, jsonObject.getString("application_end_date"));
                                        if (jsonObject.has("image")) {
                                            jsonObject.getString("image");
                                        }
                                        if (jsonObject.has("core_standards")) PreferenceStore.setCoreStandards(MainActivity.this, jsonObject.getBoolean("core_standards"));
                                        if (jsonObject.has("hours_tracking_on")) PreferenceStore.setOn(MainActivity.this, jsonObject.getBoolean("hours_tracking_on"));
                                        if (jsonObject.has("learn_tab_link")) PreferenceStore.setLearnTabLink(MainActivity.this, jsonObject.getBoolean("learn_tab_link"));
                                        if (jsonObject.has("learn_tab_url")) PreferenceStore.setLearnTabUrl(MainActivity.this, jsonObject.getString("learn_tab_url"));
                                        if (jsonObject.has("dashboard_on")) PreferenceStore.setDashboardOn(MainActivity.this, jsonObject.getBoolean("dashboard_on"));
                                        if (jsonObject.has("motivational_images")) PreferenceStore.setMotivation(MainActivity.this, jsonObject.getBoolean("motivational_images"));
                                        if (jsonObject.has("oyc_dashboard")) PreferenceStore.setOycOn(MainActivity.this, jsonObject.getBoolean("oyc_dashboard"));
                                        if (jsonObject.has("scheduled_courses")) PreferenceStore.setScheduleCourse(MainActivity.this, jsonObject.getBoolean("scheduled_courses"));
                                        if (jsonObject.has("coach_on")) PreferenceStore.setCoachon(MainActivity.this, jsonObject.getBoolean("coach_on"));
                                        if (jsonObject.has("header")) jsonObject.getString("header");
                                        if (jsonObject.has("end_date")) PreferenceStore.setEndDate(MainActivity.this, jsonObject.getString("end_date"));
                                        if (jsonObject.has("parents")) PreferenceStore.setParents(MainActivity.this, jsonObject.getBoolean("parents"));
                                        if (jsonObject.has("group_messaging")) PreferenceStore.setGroupMessaging(MainActivity.this, jsonObject.getBoolean("group_messaging"));
                                        if (jsonObject.has("program_id")) PreferenceStore.setProgramLogoId(MainActivity.this, jsonObject.getInt("program_id"));
                                        if (jsonObject.has("description")) PreferenceStore.setDescription(MainActivity.this, jsonObject.getString("description"));
                                        if (jsonObject.has("contact_info")) PreferenceStore.setContact(MainActivity.this, jsonObject.getString("contact_info"));

                                        if (jsonObject.has("schools_on")) PreferenceStore.setSchool(MainActivity.this, jsonObject.getBoolean("schools_on"));
                                        if (jsonObject.has("welcome_message")) PreferenceStore.setMessage(MainActivity.this, jsonObject.getString("welcome_message"));
                                        if (jsonObject.has("css_application_url")) PreferenceStore.setCssApplicationUrl(MainActivity.this, jsonObject.getString("css_application_url"));
                                        if (jsonObject.has("hours_tracking_auto_approval")) PreferenceStore.setHoursTrackingAutoApproval(MainActivity.this, jsonObject.getBoolean("hours_tracking_auto_approval"));
                                        if (jsonObject.has("application_form")) PreferenceStore.setApplicationForm(MainActivity.this, jsonObject.getBoolean("application_form"));
                                        if (jsonObject.has("banks_on")) PreferenceStore.setBank(MainActivity.this, jsonObject.getBoolean("banks_on"));
                                        if (jsonObject.has("tutorial")) PreferenceStore.setTutorial(MainActivity.this, jsonObject.getBoolean("tutorial"));
                                        if (jsonObject.has("start_date")) PreferenceStore.setStartdate(MainActivity.this, jsonObject.getString("start_date"));
                                        if (jsonObject.has("checklistitems_edit")) PreferenceStore.setChecklistItemsEdit(MainActivity.this, jsonObject.getBoolean("checklistitems_edit"));
                                        if(jsonObject.has("orientation")){
                                            PreferenceStore.setOrientation(MainActivity.this, jsonObject.getBoolean("orientation"));
                                        }
                                        if(jsonObject.has("program_key")){
                                            PreferenceStore.setProgramKey(MainActivity.this, jsonObject.getString("program_key"));
                                        }
                                        if(jsonObject.has("upcoming_events")){
                                            PreferenceStore.setUpcomingEvents(MainActivity.this, jsonObject.getBoolean("upcoming_events"));
                                        }
                                        if(jsonObject.has("affirmations")){
                                            PreferenceStore.setAffirmations(MainActivity.this, jsonObject.getBoolean("affirmations"));
                                        }

                                        if (jsonObject.has("checklistitems_on")) PreferenceStore.setChecklistItemsOn(MainActivity.this, jsonObject.getBoolean("checklistitems_on"));
                                        if (jsonObject.has("event_registration")) PreferenceStore.setEventRegistration(MainActivity.this, jsonObject.getBoolean("event_registration"));
                                        if (jsonObject.has("timesheet")) PreferenceStore.setTimesheet(MainActivity.this, jsonObject.getBoolean("timesheet"));

                                        if (jsonObject.has("savings_partner")) PreferenceStore.setSavingsPartner(MainActivity.this, jsonObject.getBoolean("savings_partner"));
                                        if (jsonObject.has("hours_progress_bar")) PreferenceStore.setHoursProgressBar(MainActivity.this, jsonObject.getBoolean("hours_progress_bar"));
                                        if (jsonObject.has("clock_in_clock_out")) PreferenceStore.setClockInClockOut(MainActivity.this, jsonObject.getBoolean("clock_in_clock_out"));
                                        if (jsonObject.has("wages_earned")) PreferenceStore.setWagesEarned(MainActivity.this, jsonObject.getBoolean("wages_earned"));

                                        // application_status, like the form, link and date fields,
                                        // is written before openDashboard reads it.
                                        if (jsonObject.has("application_status")) PreferenceStore.setApplicationStatus(MainActivity.this, jsonObject.getInt("application_status"));

                                        if(jsonObject.has("financial_advisor")){
                                            PreferenceStore.setAdvisor(MainActivity.this, jsonObject.getString("financial_advisor"));
                                        }
                                        PreferenceStore.setAboutUs(MainActivity.this, false);
                                    }
                                }

                                if (data.has("coach")) {
                                    Log.d("catch","7");
                                    JSONObject coach = data.getJSONObject("coach");
                                    PreferenceStore.setCoachObject(MainActivity.this, coach.toString());
                                    if (coach.has("address")) PreferenceStore.setCoachAddress(MainActivity.this, coach.getString("address"));
                                    if (coach.has("financial_advisor_id")) PreferenceStore.setAdvisorId(MainActivity.this, coach.getInt("financial_advisor_id"));
                                    if (coach.has("contact_no")) PreferenceStore.setCoachContact(MainActivity.this, coach.getString("contact_no"));
                                    if (coach.has("last_name")) PreferenceStore.setCoachLast(MainActivity.this, coach.getString("last_name"));
                                    if (coach.has("first_name")) PreferenceStore.setCoachFirst(MainActivity.this, coach.getString("first_name"));
                                }
                            }

                            openDashboard(MainActivity.this);
                        } else {
                            // As on the route path, a failed reply shows its message only if one
                            // is present, and nothing is opened.
                            if (response.has("message")) {
                                ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), MainActivity.this, new Action() {
                                    @Override
                                    public void execute() {}
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Any JSONException from the getters above lands here, after earlier
                        // setters have already saved their values.
                        Log.d("catch","catch");
                        ApiClient.showErrorDialog(MainActivity.this, new Action() {
                            @Override
                            public void execute() {}
                        });
                    }
                } else {
                    ApiClient.showInvalidResponseDialog(MainActivity.this, new Action() {
                        @Override
                        public void execute() {}
                    });
                }
            }

            @Override
            public void onRetry() {
                // Each retry sends a new request built from the current PreferenceStore contents
                // and ends in openDashboard on success.
                fetchProgramSettingsThenOpen();
            }

            @Override
            public void onRetryAlt() {
                fetchProgramSettingsThenOpen();
            }
        });
    }



    /**
     * Maps a numeric event type to a destination. For every type except 0 and 2, it starts that
     * destination and finishes this activity. Types 19, 22, 25 and 26 choose DashboardApplication
     * only when application_form and application_link are both stored true, otherwise Dashboard;
     * unlike launchHome, no date or status check is made. Types with no case, for example 3,
     * relaunch MainActivity itself.
     */
    public final void handleNotification(int notificationId,int app_user_id,String app_user_name) {
        Intent intent;
        switch (notificationId) {
            case 0:
                // no screen is opened for this type
                new Intent(this, SupMessage.class);
                return;
            case 1:
                intent = new Intent(this, Dashboard.class);
                intent.putExtra("position", 1);
                break;
            // Returns before startActivity and finish. The settings request opens the dashboard
            // later, and this activity is not finished on this path.
            case 2:
                fetchProgramSettingsThenOpen();
                return;
            case 4:
            case 30:
                intent = new Intent(this, Hours.class);
                break;
            // app_user_id arrives as an int but is passed as a String extra, so 42 is sent as
            // "42"; the name is forwarded unchanged.
            case 5:
                intent = new Intent(this, CoachMessagesActivity.class);
                intent.putExtra("app_user_id",String.valueOf(app_user_id));
                intent.putExtra("name",app_user_name);
                break;
            case 32:
            case 34:
                intent = new Intent(this, GroupMessage.class);
                break;
            // DashboardApplication opens with position 1 here, while the Dashboard fallback
            // carries no position extra at all.
            case 26:
                if (PreferenceStore.getApplicationForm(this)) {
                    if (PreferenceStore.getApplicationLink(this)) {
                        intent = new Intent(this, DashboardApplication.class);
                        intent.putExtra("position", 1);
                    } else {
                        intent = new Intent(this, Dashboard.class);
                        Log.d("Got", notificationId + "");
                    }
                } else {
                    intent = new Intent(this, Dashboard.class);
                    Log.d("Got", notificationId + "");
                }
                break;
            // Differs from types 19 and 25 only in that its Dashboard fallback carries position 3.
            case 22:
                if (PreferenceStore.getApplicationForm(this)) {
                    if (PreferenceStore.getApplicationLink(this)) {
                        intent = new Intent(this, DashboardApplication.class);
                        intent.putExtra("position", 0);
                    } else {
                        intent = new Intent(this, Dashboard.class);
                        intent.putExtra("position", 3);
                        Log.d("Got", notificationId + "");
                    }
                } else {
                    intent = new Intent(this, Dashboard.class);
                    intent.putExtra("position", 3);
                    Log.d("Got", notificationId + "");
                }
                break;
            case 18:
                intent = new Intent(this, AnnouncementStudent.class);
                break;
            // Builds the same Dashboard intent, with position 4, that openDashboard uses in its
            // Dashboard branches.
            case 29:
                intent = new Intent(this, Dashboard.class);
                intent.putExtra("position", 4);
                break;
            case 28:
                intent = new Intent(this, Surveys.class);
                break;
            case 19:
            case 25:
                if (PreferenceStore.getApplicationForm(this)) {
                    if (PreferenceStore.getApplicationLink(this)) {
                        intent = new Intent(this, DashboardApplication.class);
                        intent.putExtra("position", 0);
                    } else {
                        intent = new Intent(this, Dashboard.class);
                        Log.d("Got", notificationId + "");
                    }
                } else {
                    intent = new Intent(this, Dashboard.class);
                    Log.d("Got", notificationId + "");
                }
                break;
            // The new MainActivity intent carries no extras, so the fresh instance skips the
            // eventtype_id scan and routes by stored role.
            default:
                intent = new Intent(this, MainActivity.class);
                break;
        }

        // Runs for every case that reached break. Finishing afterwards keeps this routing activity
        // off the back stack.
        startActivity(intent);
        finish();
    }


    /**
     * Used by launchHome. It starts a plain intent with no extras, so the target screen receives
     * no position value.
     */
    public final void startActivityAndFinish(Class<?> target) {
        startActivity(new Intent(this, target));
        finish();
    }
}
