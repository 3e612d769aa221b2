/*
 * Parses the login reply for the account type stored as 3 and saves the session settings.
 * onSuccess branches on the "success" key. When the key is missing, it shows the invalid-response
 * dialog. When it is false, it shows the server message if one is given. When it is true, it
 * copies each key present under "data" into PreferenceStore, sets imageOneUrl and imageThreeUrl on
 * LoginActivity, and then calls LoginActivity.loadImages. Any exception on that path shows the
 * generic error dialog instead. onRetry and onRetryAlt both re-run attemptLogin, onFinish calls
 * LoginActivity.finishLoading, and onStart does nothing.
 */
package app.ui;

import android.os.Bundle;

import com.brilevo.empower.LoginActivity;
import com.brilevo.empower.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;

/**
 * Handles the login reply. It checks the success flag, then copies fields from "data" into
 * PreferenceStore and onto LoginActivity.
 */
public class ParentLoginResponseHandler implements ResponseCallback {
    /**
     * This activity receives every side effect: it is the context for PreferenceStore writes and
     * dialogs, it supplies the analytics object for the username event, and it holds the image URL
     * fields.
     */
    public final LoginActivity activity;

    /**
     * Does nothing, so starting the request neither shows nor changes any loading state.
     */
    @Override
    public void onStart() {
    }

    /**
     * Delegates to the static LoginActivity.finishLoading; this handler keeps no state of its own
     * to reset.
     */
    @Override
    public void onFinish() {
        LoginActivity.finishLoading(this.activity);
    }

    @Override
    public void onRetry()
    {
        LoginActivity loginActivity = this.activity;
        // Retries the login exactly as onRetryAlt does.
        loginActivity.attemptLogin();
    }

    @Override
    public void onRetryAlt()
    {
        LoginActivity loginActivity = this.activity;
        loginActivity.attemptLogin();
    }

    /**
     * Only the keys inside "profile" are read without a has() check. A minimal reply such as
     * {"success":true} therefore reaches loadImages with nothing stored.
     */
    @Override
    public void onSuccess(JSONObject response)
    {
        // A reply with no "success" key is treated as invalid, and its dialog callback does
        // nothing.
        if (response.has("success") == false) {
            // The anonymous Action is the dialog's callback; its empty execute means that closing
            // the dialog starts no retry or further step from here.
            ApiClient.showInvalidResponseDialog(this.activity, new Action() {
                @Override
                public void execute() {
                }
            });
        } else {
            // Everything from reading "success" through loadImages sits in this one try, so the
            // first failing read or write ends all further handling.
            try {
                // A "success" value that cannot be read as a boolean throws here and lands in the
                // catch below.
                if (response.getBoolean("success") == false) {
                    // A failed reply without "message" shows nothing at all.
                    if (response.has("message") != false) {
                        // The title comes from the popup_title string resource, and the body is
                        // the server's message text as given.
                        ApiClient.showMessageDialog(this.activity.getString(R.string.popup_title), response.getString("message"),
                                this.activity, new Action() {
                                    @Override
                                    public void execute() {
                                    }
                                });
                    }
                } else {
                    // "data" is optional. loadImages below still runs when it is absent.
                    if (response.has("data") != false) {
                        // getJSONObject throws if "data" is present but is not an object, for
                        // example a string or an array, and that ends in the error dialog.
                        JSONObject data = response.getJSONObject("data");
                        // The token is saved first, so it stays stored even if a required profile
                        // key later turns out to be missing.
                        if (data.has("token") != false) {
                            PreferenceStore.setToken(this.activity, data.getString("token"));
                        }
                        // Stored as 3 on every successful login, whatever role_id says.
                        PreferenceStore.setStudentCoachParent(this.activity, 3);
                        // getBoolean also accepts the strings "true" and "false"; any other value
                        // throws into the catch.
                        if (data.has("first_login") != false) {
                            PreferenceStore.setYes(this.activity, data.getBoolean("first_login"));
                        }
                        // getInt truncates fractional numbers and parses numeric strings, so 4.9
                        // stores 4 and "4" also stores 4.
                        if (data.has("role_id") != false) {
                            PreferenceStore.setRoleId(this.activity, data.getInt("role_id"));
                        }
                        if (data.has("email") != false) {
                            PreferenceStore.setEmail(this.activity, data.getString("email"));
                        }
                        // The username is optional here. When present, it is read twice: once for
                        // the preference and once for the analytics bundle, which is logged under
                        // the event name "UserName".
                        if (data.has("username") != false) {
                            PreferenceStore.setUsername(this.activity, data.getString("username"));
                            Bundle bundle = new Bundle();
                            bundle.putString("UserName", data.getString("username"));
                            this.activity.analytics.logEvent("UserName", bundle);
                        }
                        if (data.has("profile") != false) {
                            JSONObject profile = data.getJSONObject("profile");
                            // Once "profile" exists, these three keys are required. A missing one
                            // throws into the catch, which skips loadImages and the rest of the
                            // fields.
                            PreferenceStore.setName(this.activity, profile.getString("first_name"));
                            // Each profile value must be a JSON string or a value getString can
                            // convert, such as a number, which is stored as its text.
                            PreferenceStore.setContactNumber(this.activity, profile.getString("contact_no"));
                            PreferenceStore.setLast(this.activity, profile.getString("last_name"));
                            if (profile.has("image") != false) {
                                // Set before loadImages runs below.
                                this.activity.imageOneUrl = profile.getString("image");
                            }
                        }
                        // getJSONObject throws when "program" is not an object, so a malformed
                        // program block aborts before any program setting is written.
                        if (data.has("program") != false) {
                            JSONObject program = data.getJSONObject("program");
                            // Every program setting is nested under program_year_id. Without that
                            // key none of them is stored, even keys that are present.
                            if (program.has("program_year_id") != false) {
                                // program_year_id is stored with setProgramId, and it is the only
                                // program key read without its own has() check.
                                PreferenceStore.setProgramId(this.activity, program.getInt("program_year_id"));
                                // program_id is stored under the logo setting, not the program id
                                // setting.
                                if (program.has("program_id") != false) {
                                    PreferenceStore.setProgramLogoId(this.activity, program.getInt("program_id"));
                                }
                                if (program.has("training_dashboard") != false) {
                                    PreferenceStore.setTrainingDashboardOn(this.activity, program.getBoolean("training_dashboard"));
                                }
                                // Dates are stored as the raw strings from the reply, without
                                // parsing or a format check; start_date below is handled the same
                                // way.
                                if (program.has("end_date") != false) {
                                    PreferenceStore.setEndDate(this.activity, program.getString("end_date"));
                                }
                                if (program.has("recommended_savings_rate") != false) {
                                    // Stored as the text of a double. For example, 10 becomes
                                    // "10.0" and 0.05 becomes "0.05".
                                    PreferenceStore.setRate(this.activity, String.valueOf(program.getDouble("recommended_savings_rate")));
                                }
                                if (program.has("program_key") != false) {
                                    PreferenceStore.setProgramKey(this.activity, program.getString("program_key"));
                                }
                                // program_name, program_key and description are plain strings,
                                // saved exactly as received.
                                if (program.has("program_name") != false) {
                                    PreferenceStore.setProgramName(this.activity, program.getString("program_name"));
                                }
                                if (program.has("description") != false) {
                                    PreferenceStore.setDescription(this.activity, program.getString("description"));
                                }
                                if (program.has("contact_info") != false) {
                                    PreferenceStore.setContact(this.activity, program.getString("contact_info"));
                                }
                                // The remaining keys follow the same pattern: an absent key causes
                                // no write, so this login leaves whatever PreferenceStore already
                                // held for it unchanged.
                                if (program.has("parents") != false) {
                                    PreferenceStore.setParents(this.activity, program.getBoolean("parents"));
                                }
                                if (program.has("group_messaging") != false) {
                                    PreferenceStore.setGroupMessaging(this.activity, program.getBoolean("group_messaging"));
                                }
                                if (program.has("financial_advisor") != false) {
                                    PreferenceStore.setAdvisor(this.activity, program.getString("financial_advisor"));
                                }
                                if (program.has("start_date") != false) {
                                    PreferenceStore.setStartdate(this.activity, program.getString("start_date"));
                                }
                                if (program.has("budget_on") != false) {
                                    PreferenceStore.setBudgetSet(this.activity, program.getBoolean("budget_on"));
                                }
                                if (program.has("dashboard_on") != false) {
                                    PreferenceStore.setDashboardOn(this.activity, program.getBoolean("dashboard_on"));
                                }
                                if (program.has("oyc_dashboard") != false) {
                                    PreferenceStore.setOycOn(this.activity, program.getBoolean("oyc_dashboard"));
                                }
                                if (program.has("motivational_images") != false) {
                                    PreferenceStore.setMotivation(this.activity, program.getBoolean("motivational_images"));
                                }


                                // hours_tracking_on is stored through setOn; the setter's name
                                // does not match the key.
                                if (program.has("hours_tracking_on") != false) {
                                    PreferenceStore.setOn(this.activity, program.getBoolean("hours_tracking_on"));
                                }


                                if (program.has("savings_partner") != false) {
                                    PreferenceStore.setSavingsPartner(this.activity, program.getBoolean("savings_partner"));
                                }
                                if (program.has("hours_progress_bar") != false) {
                                    PreferenceStore.setHoursProgressBar(this.activity, program.getBoolean("hours_progress_bar"));
                                }
                                if (program.has("clock_in_clock_out") != false) {
                                    PreferenceStore.setClockInClockOut(this.activity, program.getBoolean("clock_in_clock_out"));
                                }
                                if (program.has("wages_earned") != false) {
                                    PreferenceStore.setWagesEarned(this.activity, program.getBoolean("wages_earned"));
                                }
                                if (program.has("calculate_savings_on") != false) {
                                    PreferenceStore.setSaveOn(this.activity, program.getBoolean("calculate_savings_on"));
                                }

                                if (program.has("learn_tab_link") != false) {
                                    PreferenceStore.setLearnTabLink(this.activity, program.getBoolean("learn_tab_link"));
                                }

                                // learn_tab_url is read as a string, while learn_tab_link above is
                                // read as a boolean, so the two keys need different JSON types.
                                if (program.has("learn_tab_url") != false) {
                                    PreferenceStore.setLearnTabUrl(this.activity, program.getString("learn_tab_url"));
                                }

                                if (program.has("header") != false) {
                                    // The header value is read but not stored anywhere.
                                    program.getString("header");
                                }

                                if (program.has("image") != false) {
                                    // Set before loadImages runs below.
                                    this.activity.imageThreeUrl = program.getString("image");
                                }
                                // attendance goes through setAtOn; as with the other booleans, a
                                // non-boolean value aborts all handling that follows.
                                if (program.has("attendance") != false) {
                                    PreferenceStore.setAtOn(this.activity, program.getBoolean("attendance"));
                                }

                            }
                        }
                        // "coach" is read from "data" itself, outside "program", so it is stored
                        // even when program_year_id is absent; getJSONArray throws if the value is
                        // not an array.
                        if (data.has("coach") != false) {
                            JSONArray coaches = data.getJSONArray("coach");
                            // The coach array is stored as its JSON text. For example, an empty
                            // array is stored as "[]".
                            PreferenceStore.setCoachObject(this.activity, coaches.toString());
                        }
                    }
                    // Runs for every successful reply, after all preference writes and both image
                    // URL fields.
                    LoginActivity.loadImages(this.activity);
                }
            } catch (Exception e) {
                // Any exception, from JSON parsing or from PreferenceStore, shows the error
                // dialog. Writes made before the failure are not rolled back here.
                ApiClient.showErrorDialog(this.activity, new Action() {
                    // This is the same empty callback as the other dialogs, so an exception ends
                    // handling with only the error dialog and no call to loadImages.
                    @Override
                    public void execute() {
                    }
                });
            }
        }
    }

    /**
     * Stores the activity that all callbacks act on; the field is final, so it is never replaced.
     */
    public ParentLoginResponseHandler(LoginActivity activity) {
        this.activity = activity;
    }
}
