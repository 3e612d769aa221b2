/*
 * Handles the server's reply to a coach login. On a successful reply it copies the token, user
 * fields, profile and program settings into PreferenceStore, puts two image URLs on the
 * LoginActivity, and then calls LoginActivity.loadImages. A failed reply that carries a message, a
 * reply that throws while being read, and a reply without "success" each show a dialog whose
 * action does nothing. Both retry callbacks re-run attemptLogin, and onFinish delegates to
 * LoginActivity.finishLoading.
 */
package app.ui;

import android.os.Bundle;

import app.network.ApiClient;
import com.brilevo.empower.LoginActivity;
import com.brilevo.empower.R;

import org.json.JSONObject;

public class CoachLoginResponseHandler implements ResponseCallback {
    public final LoginActivity loginActivity;

    /**
     * Action whose execute is empty. Every dialog this handler shows is given one, so confirming
     * the dialog triggers no further step.
     */
    public static final class NoOpAction implements Action {
        NoOpAction() {
        }

        @Override
        public void execute() {
        }
    }

    public CoachLoginResponseHandler(LoginActivity loginActivity_) {
        this.loginActivity = loginActivity_;
    }

    @Override
    public void onSuccess(JSONObject resp) {
        // A reply without the "success" key gets the invalid-response dialog. The key's value is
        // read only inside the try block below.
        if (resp.has("success")) {
            // A missing or mistyped required key anywhere below, such as username or a program
            // field read without a has check, throws into the catch and shows the generic error
            // dialog. In that case loadImages is skipped, and settings stored before the throw are
            // not undone here.
            try {
                // When success is true but "data" is absent, nothing is stored and the code goes
                // straight to loadImages.
                if (resp.getBoolean("success")) {
                    if (resp.has("data")) {
                        JSONObject data = resp.getJSONObject("data");
                        if (data.has("token")) {
                            // The token is stored only when present. Without it, this handler
                            // leaves the stored token untouched.
                            PreferenceStore.setToken(this.loginActivity, data.getString("token"));
                        }
                        // Written whenever data exists, regardless of the optional keys around it.
                        // The value 2 is the constant this handler uses.
                        PreferenceStore.setStudentCoachParent(this.loginActivity, 2);
                        // The boolean keys first_login, role_id and email are each optional: if
                        // one is absent, its stored value is not changed by this reply.
                        if (data.has("first_login")) {
                            PreferenceStore.setYes(this.loginActivity, data.getBoolean("first_login"));
                        }
                        if (data.has("role_id")) {
                            PreferenceStore.setRoleId(this.loginActivity, data.getInt("role_id"));
                        }
                        if (data.has("email")) {
                            PreferenceStore.setEmail(this.loginActivity, data.getString("email"));
                        }
                        // username has no has check, so a data object without it throws and ends
                        // in the error dialog. The same name is also sent as the "UserName"
                        // analytics event.
                        PreferenceStore.setUsername(this.loginActivity, data.getString("username"));
                        Bundle bundle = new Bundle();
                        bundle.putString("UserName", data.getString("username"));
                        this.loginActivity.analytics.logEvent("UserName", bundle);
                        if (data.has("profile")) {
                            // In the profile, first_name, contact_no and last_name are required.
                            // image is optional and is kept only as imageOneUrl on the activity,
                            // not in PreferenceStore.
                            JSONObject profile = data.getJSONObject("profile");
                            PreferenceStore.setName(this.loginActivity, profile.getString("first_name"));
                            PreferenceStore.setContactNumber(this.loginActivity, profile.getString("contact_no"));
                            PreferenceStore.setLast(this.loginActivity, profile.getString("last_name"));
                            if (profile.has("image")) {
                                this.loginActivity.imageOneUrl = profile.getString("image");
                            }
                        }
                        if (data.has("program")) {
                            JSONObject program = data.getJSONObject("program");
                            // All program settings depend on program_year_id. Without it, none of
                            // them are written and imageThreeUrl keeps its earlier value. Inside
                            // this block, keys read directly are required, while keys guarded by
                            // has are optional and left unchanged when absent.
                            if (program.has("program_year_id")) {
                                PreferenceStore.setProgramId(this.loginActivity, program.getInt("program_year_id"));
                                PreferenceStore.setProgramLogoId(this.loginActivity, program.getInt("program_id"));
                                PreferenceStore.setTrainingDashboardOn(this.loginActivity, program.getBoolean("training_dashboard"));
                                PreferenceStore.setEndDate(this.loginActivity, program.getString("end_date"));
                                // The savings rate is stored as text. For example, 0.1 becomes
                                // "0.1" through String.valueOf(double).
                                PreferenceStore.setRate(this.loginActivity, String.valueOf(program.getDouble("recommended_savings_rate")));
                                PreferenceStore.setProgramKey(this.loginActivity, program.getString("program_key"));
                                PreferenceStore.setProgramName(this.loginActivity, program.getString("program_name"));
                                PreferenceStore.setDescription(this.loginActivity, program.getString("description"));
                                PreferenceStore.setContact(this.loginActivity, program.getString("contact_info"));
                                PreferenceStore.setAdvisor(this.loginActivity, program.getString("financial_advisor"));
                                PreferenceStore.setStartdate(this.loginActivity, program.getString("start_date"));
                                PreferenceStore.setBudgetSet(this.loginActivity, program.getBoolean("budget_on"));
                                PreferenceStore.setDashboardOn(this.loginActivity, program.getBoolean("dashboard_on"));
                                PreferenceStore.setOycOn(this.loginActivity, program.getBoolean("oyc_dashboard"));
                                PreferenceStore.setMotivation(this.loginActivity, program.getBoolean("motivational_images"));
                                PreferenceStore.setOn(this.loginActivity, program.getBoolean("hours_tracking_on"));
                                if (program.has("calculate_savings_on")) {
                                    PreferenceStore.setSaveOn(this.loginActivity, program.getBoolean("calculate_savings_on"));
                                }
                                if (program.has("savings_partner")) {
                                    PreferenceStore.setSavingsPartner(this.loginActivity, program.getBoolean("savings_partner"));
                                }
                                if (program.has("hours_progress_bar")) {
                                    PreferenceStore.setHoursProgressBar(this.loginActivity, program.getBoolean("hours_progress_bar"));
                                }
                                if (program.has("clock_in_clock_out")) {
                                    PreferenceStore.setClockInClockOut(this.loginActivity, program.getBoolean("clock_in_clock_out"));
                                }
                                if (program.has("wages_earned")) {
                                    PreferenceStore.setWagesEarned(this.loginActivity, program.getBoolean("wages_earned"));
                                }
                                if (program.has("parents")) {
                                    PreferenceStore.setParents(this.loginActivity, program.getBoolean("parents"));
                                }
                                if (program.has("group_messaging")) {
                                    PreferenceStore.setGroupMessaging(this.loginActivity, program.getBoolean("group_messaging"));
                                }
                                if (program.has("learn_tab_link")) {
                                    PreferenceStore.setLearnTabLink(this.loginActivity, program.getBoolean("learn_tab_link"));
                                }
                                if (program.has("learn_tab_url")) {
                                    PreferenceStore.setLearnTabUrl(this.loginActivity, program.getString("learn_tab_url"));
                                }
                                program.getString("header");
                                // image is required here and is kept on the activity as
                                // imageThreeUrl rather than in PreferenceStore.
                                this.loginActivity.imageThreeUrl = program.getString("image");
                                if (program.has("attendance")) {
                                    PreferenceStore.setAtOn(this.loginActivity, program.getBoolean("attendance"));
                                }
                            }
                        }
                    }
                    // This runs after every successful reply that reaches this point, including
                    // one with no data, so image loading is attempted even when no URL was set
                    // during this pass.
                    LoginActivity.loadImages(this.loginActivity);
                } else if (resp.has("message")) {
                    String string2 = loginActivity.getString(R.string.popup_title);
                    String string3 = resp.getString("message");

                    LoginActivity context = this.loginActivity;

                    // The dialog is titled with the popup_title string and shows the server's
                    // message text unchanged.
                    ApiClient.showMessageDialog(string2, string3, context, new CoachLoginResponseHandler.NoOpAction());
                }
            } catch (Exception e) {
                ApiClient.showErrorDialog(this.loginActivity, new CoachLoginResponseHandler.NoOpAction());
            }
        } else {
            ApiClient.showInvalidResponseDialog(this.loginActivity, new CoachLoginResponseHandler.NoOpAction());
        }
    }

    @Override
    public void onRetry() {
        // Both retry paths just call attemptLogin again.
        this.loginActivity.attemptLogin();
    }

    @Override
    public void onFinish() {
        LoginActivity.finishLoading(this.loginActivity);
    }

    @Override
    public void onRetryAlt() {
        this.loginActivity.attemptLogin();
    }

    /**
     * Left empty: this handler does no work when the request starts.
     */
    @Override
    public void onStart() {
    }
}
