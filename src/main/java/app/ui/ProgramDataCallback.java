/*
 * Handles the reply to a program settings request made from MainActivity. A successful reply's
 * data object is copied field by field into PreferenceStore, including a nested coach object, and
 * then MainActivity is replaced by DashboardCoach. A reply without success shows the
 * invalid-response dialog, success false shows the server's message if there is one, and any
 * exception while reading shows the error dialog. Both retry hooks go back to
 * MainActivity.routeByUserType.
 */
package app.ui;

import android.content.Intent;
import android.util.Log;

import com.brilevo.empower.DashboardCoach;
import com.brilevo.empower.MainActivity;
import com.brilevo.empower.R;

import org.json.JSONObject;

import app.network.ApiClient;

public class ProgramDataCallback implements ResponseCallback {

    /**
     * Serves as the Context for every preference write, for the dialogs and for the navigation.
     */
    public final MainActivity activity;

    /** Creates a new callback bound to a {@link MainActivity} instance. */
    public ProgramDataCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Every key is optional. Each value is read only when has reports it, so a reply that carries
     * a few keys updates just those preferences and leaves the others as they were stored earlier.
     */
    @Override
    public void onSuccess(JSONObject response) {
        // A reply lacking the success key is treated as malformed. The dialog's action does
        // nothing when it fires.
        if (!response.has("success")) {
            ApiClient.showInvalidResponseDialog(activity,
                new Action() {
                    @Override
                    public void execute() {}
                });
            return;
        }
        // Every getBoolean, getInt, getDouble and getJSONObject below throws JSONException on a
        // value of the wrong type, which jumps to the catch. Writes made before the failing key
        // stay stored, while later keys and the navigation are skipped. For example, attendance
        // sent as 1 stops the run after the program object, the rate and application_link have
        // been written.
        try {
            if (response.getBoolean("success")) {
                // success true with no data object does nothing at all: no preference is written
                // and the screen stays on MainActivity.
                final JSONObject data = response.has("data") ? response.getJSONObject("data") : null;
                if (data != null) {
                    // The whole data object is saved as a JSON string first, so it is kept even if
                    // reading a later key fails.
                    PreferenceStore.setProgramObject(activity, data.toString());
                    if (data.has("recommended_savings_rate")) {
                        // The double is stored as text, so 5 becomes "5.0" and 0.25 becomes
                        // "0.25".
                        PreferenceStore.setRate(activity, String.valueOf(data.getDouble("recommended_savings_rate")));
                    }
                    if (data.has("application_link")) {
                        // getBoolean also accepts the strings "true" and "false" in any case. Any
                        // other value throws.
                        PreferenceStore.setApplicationLink(activity, data.getBoolean("application_link"));
                    }
                    if (data.has("attendance")) {
                        PreferenceStore.setAtOn(activity, data.getBoolean("attendance"));
                    }
                    if (data.has("application_questions")) {
                        PreferenceStore.setApplicationQuestions(activity, data.getBoolean("application_questions"));
                    }
                    if (data.has("program_year_id")) {
                        // getInt also accepts a numeric string and drops any fraction, so 12.9 is
                        // stored as 12.
                        PreferenceStore.setProgramId(activity, data.getInt("program_year_id"));
                    }
                    if (data.has("program_name")) {
                        // getString also accepts numbers and booleans and stores their text.
                        PreferenceStore.setProgramName(activity, data.getString("program_name"));
                    }
                    if (data.has("budget_on")) {
                        PreferenceStore.setBudgetSet(activity, data.getBoolean("budget_on"));
                    }
                    if (data.has("orientation_end_date")) {
                        PreferenceStore.setOrientationEndDate(activity, data.getString("orientation_end_date"));
                    }
                    if (data.has("application_start_date")) {
                        PreferenceStore.setApplicationStartDate(activity, data.getString("application_start_date"));
                    }
                    if (data.has("financial_advisor")) {
                        // financial_advisor is written twice with the same string: here through
                        // setFinancialAdvisor, and again near the end through setAdvisor.
                        PreferenceStore.setFinancialAdvisor(activity, data.getString("financial_advisor"));
                    }
                    if (data.has("application_end_date")) {
                        PreferenceStore.setApplicationEndDate(activity, data.getString("application_end_date"));
                    }
                    if (data.has("image")) {
                        // The value is read but not stored.
                        data.getString("image");
                    }
                    if (data.has("core_standards")) {
                        PreferenceStore.setCoreStandards(activity, data.getBoolean("core_standards"));
                    }
                    if (data.has("hours_tracking_on")) {
                        PreferenceStore.setOn(activity, data.getBoolean("hours_tracking_on"));
                    }
                    if (data.has("learn_tab_link")) {
                        PreferenceStore.setLearnTabLink(activity, data.getBoolean("learn_tab_link"));
                    }
                    if (data.has("learn_tab_url")) {
                        PreferenceStore.setLearnTabUrl(activity, data.getString("learn_tab_url"));
                    }
                    if (data.has("dashboard_on")) {
                        PreferenceStore.setDashboardOn(activity, data.getBoolean("dashboard_on"));
                    }
                    if (data.has("motivational_images")) {
                        PreferenceStore.setMotivation(activity, data.getBoolean("motivational_images"));
                    }
                    if (data.has("oyc_dashboard")) {
                        PreferenceStore.setOycOn(activity, data.getBoolean("oyc_dashboard"));
                    }
                    if (data.has("training_dashboard")) {
                        PreferenceStore.setTrainingDashboardOn(activity, data.getBoolean("training_dashboard"));
                    }
                    if (data.has("scheduled_courses")) {
                        PreferenceStore.setScheduleCourse(activity, data.getBoolean("scheduled_courses"));
                    }
                    if (data.has("coach_on")) {
                        PreferenceStore.setCoachon(activity, data.getBoolean("coach_on"));
                    }
                    if (data.has("header")) {
                        // The value is read but not stored.
                        data.getString("header");
                    }
                    if (data.has("end_date")) {
                        PreferenceStore.setEndDate(activity, data.getString("end_date"));
                    }
                    if (data.has("program_id")) {
                        // program_id goes to setProgramLogoId, which is separate from
                        // program_year_id stored by setProgramId.
                        PreferenceStore.setProgramLogoId(activity, data.getInt("program_id"));
                    }
                    if (data.has("description")) {
                        PreferenceStore.setDescription(activity, data.getString("description"));
                    }
                    if (data.has("contact_info")) {
                        PreferenceStore.setContact(activity, data.getString("contact_info"));
                    }
                    if (data.has("schools_on")) {
                        PreferenceStore.setSchool(activity, data.getBoolean("schools_on"));
                    }
                    if (data.has("welcome_message")) {
                        PreferenceStore.setMessage(activity, data.getString("welcome_message"));
                    }
                    if (data.has("css_application_url")) {
                        PreferenceStore.setCssApplicationUrl(activity, data.getString("css_application_url"));
                    }
                    if (data.has("hours_tracking_auto_approval")) {
                        PreferenceStore.setHoursTrackingAutoApproval(activity, data.getBoolean("hours_tracking_auto_approval"));
                    }
                    if (data.has("application_form")) {
                        PreferenceStore.setApplicationForm(activity, data.getBoolean("application_form"));
                    }
                    if (data.has("banks_on")) {
                        PreferenceStore.setBank(activity, data.getBoolean("banks_on"));
                    }
                    if (data.has("tutorial")) {
                        PreferenceStore.setTutorial(activity, data.getBoolean("tutorial"));
                    }
                    if (data.has("start_date")) {
                        PreferenceStore.setStartdate(activity, data.getString("start_date"));
                    }
                    if (data.has("checklistitems_edit")) {
                        PreferenceStore.setChecklistItemsEdit(activity, data.getBoolean("checklistitems_edit"));
                    }
                    if (data.has("orientation")) {
                        PreferenceStore.setOrientation(activity, data.getBoolean("orientation"));
                    }
                    if (data.has("program_key")) {
                        PreferenceStore.setProgramKey(activity, data.getString("program_key"));
                    }
                    if (data.has("upcoming_events")) {
                        PreferenceStore.setUpcomingEvents(activity, data.getBoolean("upcoming_events"));
                    }
                    if (data.has("affirmations")) {
                        PreferenceStore.setAffirmations(activity, data.getBoolean("affirmations"));
                    }
                    if (data.has("checklistitems_on")) {
                        PreferenceStore.setChecklistItemsOn(activity, data.getBoolean("checklistitems_on"));
                    }
                    if (data.has("event_registration")) {
                        PreferenceStore.setEventRegistration(activity, data.getBoolean("event_registration"));
                    }
                    if (data.has("timesheet")) {
                        PreferenceStore.setTimesheet(activity, data.getBoolean("timesheet"));
                    }
                    if (data.has("application_status")) {
                        // application_status is stored as an int, so a string such as "2" is
                        // parsed to 2.
                        PreferenceStore.setApplicationStatus(activity, data.getInt("application_status"));
                    }
                    if (data.has("savings_partner")) {
                        PreferenceStore.setSavingsPartner(activity, data.getBoolean("savings_partner"));
                    }
                    if (data.has("hours_progress_bar")) {
                        PreferenceStore.setHoursProgressBar(activity, data.getBoolean("hours_progress_bar"));
                    }
                    if (data.has("clock_in_clock_out")) {
                        PreferenceStore.setClockInClockOut(activity, data.getBoolean("clock_in_clock_out"));
                    }
                    if (data.has("wages_earned")) {
                        PreferenceStore.setWagesEarned(activity, data.getBoolean("wages_earned"));
                    }
                    if (data.has("financial_advisor")) {
                        PreferenceStore.setAdvisor(activity, data.getString("financial_advisor"));
                    }
                    // Runs on every successful load that has data, clearing the AboutUs flag
                    // whatever the reply holds.
                    PreferenceStore.setAboutUs(activity, false);
                    if (data.has("coach")) {
                        Log.d("catch", "7");
                        // coach must be a JSON object. A string or null value throws and lands in
                        // the catch, after all top-level keys have been stored.
                        final JSONObject coach = data.getJSONObject("coach");
                        // The coach object is saved whole before its fields, as with data above.
                        PreferenceStore.setCoachObject(activity, coach.toString());
                        if (coach.has("address")) {
                            String address = coach.getString("address");
                            PreferenceStore.setCoachAddress(activity, address);
                        }
                        if (coach.has("financial_advisor_id")) {
                            int financial_advisor_id = coach.getInt("financial_advisor_id");
                            // financial_advisor_id is coerced to an int, like the other getInt
                            // reads.
                            PreferenceStore.setAdvisorId(activity, financial_advisor_id);
                        }
                        if (coach.has("contact_no")) {
                            String contact_no = coach.getString("contact_no");
                            PreferenceStore.setCoachContact(activity, contact_no);
                        }
                        if (coach.has("last_name")) {
                            String last_name = coach.getString("last_name");
                            PreferenceStore.setCoachLast(activity, last_name);
                        }
                        if (coach.has("first_name")) {
                            String first_name = coach.getString("first_name");
                            PreferenceStore.setCoachFirst(activity, first_name);
                        }
                    }

                    // Navigation happens only after every present key has been written, so the
                    // values are in place before DashboardCoach starts. finish removes
                    // MainActivity from the back stack.
                    activity.startActivity(new Intent(activity, DashboardCoach.class));
                    activity.finish();
                }
            } else {
                // success false with no message shows nothing and the screen stays on
                // MainActivity.
                if (response.has("message")) {
                    final String message = response.getString("message");
                    // The popup title comes from resources, and the body is the server's message
                    // text as sent.
                    ApiClient.showMessageDialog(activity.getString(R.string.popup_title), message, activity,
                        new Action() {
                            @Override
                            public void execute() {}
                        });
                }
            }
        } catch (Exception e) {
            // Catching Exception, not only JSONException, also covers runtime failures thrown
            // inside the PreferenceStore calls. Every such failure ends in the same generic error
            // dialog.
            Log.d("catch", "catch");

            // The action passed is empty, so nothing further runs from this path when it fires.
            ApiClient.showErrorDialog(activity, new Action() {
                @Override
                public void execute() {}
            });

        }
    }

    /**
     * No progress indicator is started or stopped here, and onFinish below is empty too.
     */
    @Override
    public void onStart() {
        // No-op
    }

    @Override
    public void onFinish() {
        // No-op
    }

    /**
     * Both retry paths repeat the coach settings fetch through MainActivity.
     */
    @Override
    public void onRetry() {
        activity.routeByUserType();
    }

    @Override
    public void onRetryAlt() {
        activity.routeByUserType();
    }
}
