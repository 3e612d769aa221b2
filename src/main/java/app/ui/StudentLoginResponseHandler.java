/*
 * Handles the student login reply for LoginActivity. When "success" is true and "data" is present,
 * it marks the stored role value with setStudentCoachParent and copies each present key of data
 * and of its profile, program and coach objects into PreferenceStore, plus a few into
 * LoginActivity. loadImages then runs for any success reply. A false "success" shows the server
 * message, a missing "success" shows an invalid-response dialog, and a read error shows a generic
 * error. Both retry hooks start a new login through attemptLogin.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;

import app.network.ApiClient;
import com.brilevo.empower.LoginActivity;
import com.brilevo.empower.R;

import org.json.JSONObject;

/**
 * Each setter below writes to storage through the activity, so writes made before an exception
 * stay saved even though the error dialog is shown.
 */
public class StudentLoginResponseHandler implements ResponseCallback {

    public final LoginActivity activity;

    public StudentLoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // This only ends the loading state; no alert is shown.
        LoginActivity.finishLoading(activity);
    }

    @Override
    public void onSuccess(JSONObject response) {
        // The presence check sits outside the try, so a reply without "success" goes straight to
        // the invalid-response dialog and never reaches loadImages.
        if(response.has("success")){
            try
            {
                // getBoolean accepts a boolean or the strings "true" and "false"; any other value
                // throws and is caught as the generic error.
                if(response.getBoolean("success")){
                    // A success reply without "data" writes nothing but still reaches loadImages
                    // below.
                    if(response.has("data")){
                        JSONObject data = response.getJSONObject("data");
                        // This value 1 is written before any optional field is read, so it is
                        // saved even if a later read throws.
                        PreferenceStore.setStudentCoachParent(activity, 1);
                        // Every key below is copied only when present, so a field missing from
                        // this reply leaves its earlier stored value in place rather than clearing
                        // it.
                        if(data.has("goal"))
                        {
                            PreferenceStore.setSet(activity, data.getBoolean("goal"));
                        }

                        // getString converts a non-string value to its text, so a numeric value is
                        // stored as that number's text.
                        if(data.has("last_login")){
                            PreferenceStore.setLastLogin(activity, data.getString("last_login"));
                        }
                        if(data.has("custom_id"))
                        {
                            PreferenceStore.setCustomId(activity, data.getString("custom_id"));
                        }
                        if(data.has("employer_name"))
                        {
                            PreferenceStore.setEmployerName(activity, data.getString("employer_name"));
                        }
                        // Setter names do not always match the JSON keys. For example,
                        // "first_login" goes to setYes and "hourly_wages" to setHourlyWage, so trace
                        // values by key.
                        if(data.has("first_login"))
                        {
                            PreferenceStore.setYes(activity, data.getBoolean("first_login"));
                        }
                        // The token is stored the same way as other fields, only when the key
                        // exists, so a reply without it keeps any token saved earlier.
                        if(data.has("token")){
                            PreferenceStore.setToken(activity, data.getString("token"));
                        }
                        if(data.has("registration_date")){
                            PreferenceStore.setRegistrationDate(activity, data.getString("registration_date"));
                        }
                        if(data.has("role_id"))
                        {
                            // getInt truncates a decimal value, so a role_id of 2.9 is stored as
                            // 2; a non-numeric string throws and aborts the remaining writes.
                            PreferenceStore.setRoleId(activity, data.getInt("role_id"));
                        }
                        if(data.has("email"))
                        {
                            PreferenceStore.setEmail(activity, data.getString("email"));
                        }
                        // The username is stored first and then sent as the "UserName" parameter
                        // of an analytics event with the same name.
                        if(data.has("username"))
                        {
                            PreferenceStore.setUsername(activity, data.getString("username"));
                            Bundle bundle = new Bundle();
                            bundle.putString("UserName", data.getString("username"));
                            LoginActivity.getAnalytics(activity).logEvent("UserName", bundle);
                        }
                        // The whole profile object is stored as its JSON text before its single
                        // fields are extracted, so the stored copy includes keys this handler does
                        // not read.
                        if(data.has("profile")){
                            JSONObject profile = data.getJSONObject("profile");
                            PreferenceStore.setProfileObject(activity, profile.toString());
                            if(profile.has("is_honey_shine"))
                            {
                                PreferenceStore.setHoneyshine(activity, profile.getBoolean("is_honey_shine"));
                            }
                            if(profile.has("image"))
                            {
                                // The profile image URL goes to LoginActivity rather than
                                // PreferenceStore.
                                LoginActivity.setImageOneUrl(activity, profile.getString("image"));
                            }
                            if(profile.has("last_name")){
                                PreferenceStore.setLast(activity, profile.getString("last_name"));
                            }
                            if(profile.has("contact_no")){
                                PreferenceStore.setContactNumber(activity, profile.getString("contact_no"));
                            }
                            if(profile.has("hourly_wages")){
                                // getDouble accepts a number or numeric text, so "12.5" and 12.5
                                // both store 12.5.
                                PreferenceStore.setHourlyWage(activity, profile.getDouble("hourly_wages"));
                            }
                            if(profile.has("first_name"))
                            {
                                PreferenceStore.setName(activity, profile.getString("first_name"));
                            }
                        }
                        // As with profile, the full program object is stored as JSON text before
                        // any field is read.
                        if(data.has("program")) {
                            JSONObject program = data.getJSONObject("program");
                            PreferenceStore.setProgramObject(activity, program.toString());
                            // Every program field below is read only when program_year_id is
                            // present; without it, only the raw program JSON is kept.
                            if(program.has("program_year_id")) {
                                if(program.has("recommended_savings_rate")) {
                                    // The rate is stored as text made from a double, so a JSON
                                    // value of 10 is stored as "10.0" and 7.25 as "7.25".
                                    PreferenceStore.setRate(activity, String.valueOf(program.getDouble("recommended_savings_rate")));
                                }
                                if(program.has("application_link")) {
                                    PreferenceStore.setApplicationLink(activity, program.getBoolean("application_link"));
                                }
                                if(program.has("application_questions"))
                                {
                                    PreferenceStore.setApplicationQuestions(activity, program.getBoolean("application_questions"));
                                }
                                if(program.has("program_year_id"))
                                {
                                    // program_year_id and program_id go to different setters: this
                                    // one to setProgramId, the later one to setProgramLogoId.
                                    PreferenceStore.setProgramId(activity, program.getInt("program_year_id"));
                                }
                                if (program.has("program_name"))
                                {
                                    PreferenceStore.setProgramName(activity, program.getString("program_name"));
                                }
                                if (program.has("budget_on"))
                                {
                                    PreferenceStore.setBudgetSet(activity, program.getBoolean("budget_on"));
                                }
                                if (program.has("attendance"))
                                {
                                    PreferenceStore.setAtOn(activity, program.getBoolean("attendance"));
                                }
                                if (program.has("welcome_message"))
                                {
                                    PreferenceStore.setMessage(activity, program.getString("welcome_message"));
                                }
                                if (program.has("orientation_end_date"))
                                {
                                    PreferenceStore.setOrientationEndDate(activity, program.getString("orientation_end_date"));
                                }
                                if (program.has("application_start_date"))
                                {
                                    PreferenceStore.setApplicationStartDate(activity, program.getString("application_start_date"));
                                }
                                if (program.has("financial_advisor"))
                                {
                                    // financial_advisor is stored here and again through
                                    // setAdvisor below, so both stored values come from the same
                                    // key.
                                    PreferenceStore.setFinancialAdvisor(activity, program.getString("financial_advisor"));
                                }
                                if (program.has("bank_info"))
                                {
                                    PreferenceStore.setBankInfo(activity, program.getBoolean("bank_info"));
                                }
                                if (program.has("application_end_date"))
                                {
                                    PreferenceStore.setApplicationEndDate(activity, program.getString("application_end_date"));
                                }
                                if (program.has("image")) {
                                    // The program image URL is passed to LoginActivity, like the
                                    // profile image above.
                                    LoginActivity.setImageThreeUrl(activity, program.getString("image"));
                                }
                                if (program.has("core_standards"))
                                {
                                    PreferenceStore.setCoreStandards(activity, program.getBoolean("core_standards"));
                                }
                                if (program.has("hours_tracking_on"))
                                {
                                    PreferenceStore.setOn(activity, program.getBoolean("hours_tracking_on"));
                                }
                                if (program.has("savings_partner"))
                                {
                                    PreferenceStore.setSavingsPartner(activity, program.getBoolean("savings_partner"));
                                }
                                if (program.has("hours_progress_bar"))
                                {
                                    PreferenceStore.setHoursProgressBar(activity, program.getBoolean("hours_progress_bar"));
                                }
                                if (program.has("clock_in_clock_out"))
                                {
                                    PreferenceStore.setClockInClockOut(activity, program.getBoolean("clock_in_clock_out"));
                                }
                                if (program.has("wages_earned"))
                                {
                                    PreferenceStore.setWagesEarned(activity, program.getBoolean("wages_earned"));
                                }
                                if (program.has("learn_tab_link"))
                                {
                                    PreferenceStore.setLearnTabLink(activity, program.getBoolean("learn_tab_link"));
                                }
                                if (program.has("learn_tab_url"))
                                {
                                    PreferenceStore.setLearnTabUrl(activity, program.getString("learn_tab_url"));
                                }
                                if (program.has("dashboard_on"))
                                {
                                    PreferenceStore.setDashboardOn(activity, program.getBoolean("dashboard_on"));
                                }
                                if (program.has("oyc_dashboard"))
                                {
                                    PreferenceStore.setOycOn(activity, program.getBoolean("oyc_dashboard"));
                                }
                                if (program.has("scheduled_courses"))
                                {
                                    PreferenceStore.setScheduleCourse(activity, program.getBoolean("scheduled_courses"));
                                }
                                if (program.has("coach_on"))
                                {
                                    PreferenceStore.setCoachon(activity, program.getBoolean("coach_on"));
                                }
                                if (program.has("header"))
                                {
                                    // The header text is handed to LoginActivity through
                                    // forwardValue rather than stored through PreferenceStore
                                    // here.
                                    LoginActivity.forwardValue(activity, program.getString("header"));
                                }
                                if (program.has("parents"))
                                {
                                    PreferenceStore.setParents(activity, program.getBoolean("parents"));
                                }
                                if (program.has("group_messaging"))
                                {
                                    PreferenceStore.setGroupMessaging(activity, program.getBoolean("group_messaging"));
                                }
                                if (program.has("end_date"))
                                {
                                    PreferenceStore.setEndDate(activity, program.getString("end_date"));
                                }
                                if (program.has("program_id"))
                                {
                                    // program_id is truncated to an int by getInt, like role_id
                                    // above.
                                    PreferenceStore.setProgramLogoId(activity, program.getInt("program_id"));
                                }
                                if (program.has("motivational_images"))
                                {
                                    PreferenceStore.setMotivation(activity, program.getBoolean("motivational_images"));
                                }
                                if (program.has("description"))
                                {
                                    PreferenceStore.setDescription(activity, program.getString("description"));
                                }
                                if (program.has("contact_info"))
                                {
                                    PreferenceStore.setContact(activity, program.getString("contact_info"));
                                }
                                if (program.has("schools_on"))
                                {
                                    PreferenceStore.setSchool(activity, program.getBoolean("schools_on"));
                                }
                                if (program.has("css_application_url"))
                                {
                                    PreferenceStore.setCssApplicationUrl(activity, program.getString("css_application_url"));

                                }
                                if (program.has("hours_tracking_auto_approval"))
                                {
                                    PreferenceStore.setHoursTrackingAutoApproval(activity, program.getBoolean("hours_tracking_auto_approval"));

                                }
                                if (program.has("application_form"))
                                {
                                    PreferenceStore.setApplicationForm(activity, program.getBoolean("application_form"));

                                }
                                if (program.has("banks_on"))
                                {
                                    PreferenceStore.setBank(activity, program.getBoolean("banks_on"));

                                }
                                if (program.has("tutorial"))
                                {
                                    PreferenceStore.setTutorial(activity, program.getBoolean("tutorial"));
                                }
                                if (program.has("training_dashboard"))
                                {
                                    PreferenceStore.setTrainingDashboardOn(activity , program.getBoolean("training_dashboard"));
                                }
                                if (program.has("start_date"))
                                {
                                    PreferenceStore.setStartdate(activity, program.getString("start_date"));
                                }
                                if (program.has("checklistitems_edit"))
                                {
                                    PreferenceStore.setChecklistItemsEdit(activity , program.getBoolean("checklistitems_edit"));
                                }
                                if (program.has("orientation"))
                                {
                                    PreferenceStore.setOrientation(activity , program.getBoolean("orientation"));
                                }
                                if (program.has("program_key"))
                                {
                                    PreferenceStore.setProgramKey(activity , program.getString("program_key"));
                                }
                                if (program.has("upcoming_events"))
                                {
                                    PreferenceStore.setUpcomingEvents(activity , program.getBoolean("upcoming_events"));
                                }
                                if (program.has("affirmations"))
                                {
                                    PreferenceStore.setAffirmations(activity , program.getBoolean("affirmations"));
                                }
                                if (program.has("checklistitems_on"))
                                {
                                    PreferenceStore.setChecklistItemsOn(activity , program.getBoolean("checklistitems_on"));
                                }
                                if (program.has("event_registration"))
                                {
                                    PreferenceStore.setEventRegistration(activity , program.getBoolean("event_registration"));
                                }
                                if (program.has("timesheet"))
                                {
                                    PreferenceStore.setTimesheet(activity , program.getBoolean("timesheet"));
                                }
                                if (program.has("application_status"))
                                {
                                    // application_status is read with getInt, so it must be
                                    // numeric or numeric text, or the read throws.
                                    PreferenceStore.setApplicationStatus(activity , program.getInt("application_status"));
                                }
                                // This second write of financial_advisor uses setAdvisor, while
                                // the earlier one used setFinancialAdvisor.
                                if (program.has("financial_advisor"))
                                {
                                    PreferenceStore.setAdvisor(activity ,  program.getString("financial_advisor"));
                                }
                                // setAboutUs is written as false on every reply that has
                                // program_year_id, whatever the reply holds.
                                PreferenceStore.setAboutUs(activity, false);
                            }
                        } // END: if(data.has("program"))
                        // The coach block runs whether or not program held program_year_id.
                        if(data.has("coach"))
                        {
                            Log.d("catch", "7");
                            JSONObject coach = data.getJSONObject("coach");
                            // The raw coach JSON is stored before any field is extracted.
                            PreferenceStore.setCoachObject(activity, coach.toString());
                            if(coach.has("address"))
                            {
                                PreferenceStore.setCoachAddress(activity, coach.getString("address"));
                            }
                            if(coach.has("financial_advisor_id"))
                            {
                                // financial_advisor_id is read as an int and stored with
                                // setAdvisorId.
                                PreferenceStore.setAdvisorId(activity, coach.getInt("financial_advisor_id"));
                            }
                            if(coach.has("contact_no"))
                            {
                                PreferenceStore.setCoachContact(activity, coach.getString("contact_no"));
                            }
                            if(coach.has("last_name"))
                            {
                                PreferenceStore.setCoachLast(activity, coach.getString("last_name"));
                            }
                            if(coach.has("first_name"))
                            {
                                PreferenceStore.setCoachFirst(activity, coach.getString("first_name"));
                            }
                        } // END: if(data.has("coach"))

                    }

                    // loadImages runs only after every write above has finished, and only on the
                    // success branch; an exception in any write skips it.
                    LoginActivity.loadImages(activity);
                }
                else {
                    // A refused reply without "message" shows nothing and leaves the user on the
                    // login screen.
                    if(response.has("message")){
                        // The dialog's action is empty, so closing it only dismisses the dialog.
                        ApiClient.showMessageDialog(activity.getString(R.string.popup_title), response.getString("message"), activity, new Action() {
                            @Override
                            public void execute() {
                            }
                        });

                    }
                }
            }
            catch(Exception e)
            {
                Log.d("catch", "catch");
                // Any read failure inside the try lands here, including a wrong-typed value deep
                // in program or coach, after some fields may already be stored.
                ApiClient.showErrorDialog(activity, new Action() {
                    @Override
                    public void execute() {

                    }
                });

            }
        } else {
            // This dialog covers replies that lack the "success" key entirely.
            ApiClient.showInvalidResponseDialog(activity, new Action() {
                @Override
                public void execute() {

                }
            });

        }
    }

    @Override
    public void onRetry() {
        // Both retry paths start a fresh login attempt.
        activity.attemptLogin();
    }

    /**
     * The alternate retry also calls attemptLogin, the same call as onRetry.
     */
    @Override
    public void onRetryAlt() {
        activity.attemptLogin();
    }

    @Override
    public void onStart() {

    }

}
