/*
 * Collects a new applicant's details, checks them in a fixed order when the register button is
 * pressed, and posts them to the register endpoint. onCreate binds the views to fields. The date
 * field opens a picker seeded with today, and the picked value reaches selectedDate through
 * RegisterDateSetListener, where the check and the request read it. The click handler copies each
 * input into a String field before register() runs, and register() reads only those fields and
 * PreferenceStore, so the two must run in that order. On success the dialog's action opens
 * LoginActivity; a server-reported failure shows the server's message.
 */
package com.brilevo.empower;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.RegisterDateSetListener;
import app.ui.RegisterNoOpAction;
import app.ui.ResponseCallback;
import app.network.ApiClient;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application form of the OYC-type programs, opened from ApplyOrCheckStatus. It is the
 * Registration form plus a date of birth picked with a DatePickerDialog; RegisterDateSetListener
 * writes the pick into selectedDate and dateText.
 */
public class RegisterOyc extends AppCompatActivity {

    /**
     * Made visible at the start of register() and hidden again in onFinish.
     */
    public ProgressBar progressBar;
    /**
     * emailLayout and emailInput hold the first name field; the email address itself is in
     * originalEmailLayout and originalEmailInput.
     */
    public TextInputLayout emailLayout, lastNameLayout, phoneLayout, originalEmailLayout, passwordLayout, confirmPasswordLayout;
    public TextInputEditText emailInput, lastNameInput, originalEmailInput, phoneInput, passwordInput, confirmPasswordInput;
    /**
     * register() reads these Strings, not the inputs, so edits made after the last passing check
     * are not sent until the button is pressed again.
     */
    public String firstName, lastName, email, phone, password, confirmPassword;
    /** The picked date as year-month-day text, empty until a date is picked. */
    public String selectedDate = "";
    public TextView dateText;
    public FirebaseAnalytics analytics;
    /**
     * Obtained through ProgressDialogManager.getInstance, shown in register() and dismissed in
     * onFinish.
     */
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_oyc);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "RegisterOyc", "RegisterOyc");

        TextView heading = findViewById(R.id.heading_program);
        // Sets the static PreferenceStore.prefs, which stays set for other code after this screen.
        // If program_name is absent, the heading shows an empty name between the words.
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
        heading.setText("Welcome to " + PreferenceStore.prefs.getString("program_name", "") + " program");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon acts like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        emailLayout = findViewById(R.id.email_layout);
        emailInput = findViewById(R.id.email);
        lastNameLayout = findViewById(R.id.last_name);
        lastNameInput = findViewById(R.id.last);
        originalEmailLayout = findViewById(R.id.email_layout_real);
        originalEmailInput = findViewById(R.id.email_original);
        phoneLayout = findViewById(R.id.phone_layout);
        phoneInput = findViewById(R.id.phone);
        passwordLayout = findViewById(R.id.password_layout);
        passwordInput = findViewById(R.id.password);
        confirmPasswordLayout = findViewById(R.id.confirm_password_layout);
        confirmPasswordInput = findViewById(R.id.confirm_password);
        dateText = findViewById(R.id.date_of_birth);

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on an earlier pick.
                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(RegisterOyc.this, new RegisterDateSetListener(RegisterOyc.this),
                        today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        Button register = findViewById(R.id.sign_in);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order, as in Registration; the first empty one is marked.
                firstName = emailInput.getText().toString();
                // TextUtils.isEmpty is true only for null or zero length, so a value of only
                // spaces passes this check and every later one.
                if (TextUtils.isEmpty(firstName)) {
                    emailLayout.setHint("First Name");
                    emailLayout.setErrorEnabled(true);
                    // A one-space error turns on the error state without showing any visible text;
                    // the hint already names the field.
                    emailLayout.setError(" ");
                    return;
                }
                // Passing a check clears any error left on that field by an earlier press.
                emailLayout.setHint("First Name");
                emailLayout.setErrorEnabled(false);

                lastName = lastNameInput.getText().toString();
                if (TextUtils.isEmpty(lastName)) {
                    lastNameLayout.setHint("Last Name");
                    lastNameLayout.setErrorEnabled(true);
                    lastNameLayout.setError(" ");
                    return;
                }
                lastNameLayout.setHint("Last Name");
                lastNameLayout.setErrorEnabled(false);

                email = originalEmailInput.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    originalEmailLayout.setHint("Email");
                    originalEmailLayout.setErrorEnabled(true);
                    originalEmailLayout.setError(" ");
                    return;
                }
                originalEmailLayout.setHint("Email");
                originalEmailLayout.setErrorEnabled(false);

                phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    phoneLayout.setHint("Phone");
                    phoneLayout.setErrorEnabled(true);
                    phoneLayout.setError(" ");
                    return;
                }
                phoneLayout.setHint("Phone");
                phoneLayout.setErrorEnabled(false);

                // The date has no layout, so its error goes on the TextView and is cleared with
                // null once a date has been picked.
                if (TextUtils.isEmpty(selectedDate)) {
                    dateText.setError(" ");
                    return;
                }
                dateText.setError(null);

                password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    passwordLayout.setHint("Password");
                    passwordLayout.setErrorEnabled(true);
                    passwordLayout.setError(" ");
                    return;
                }
                passwordLayout.setHint("Password");
                passwordLayout.setErrorEnabled(false);

                confirmPassword = confirmPasswordInput.getText().toString();
                if (TextUtils.isEmpty(confirmPassword)) {
                    confirmPasswordLayout.setHint("Confirm Password");
                    confirmPasswordLayout.setErrorEnabled(true);
                    confirmPasswordLayout.setError(" ");
                    return;
                }
                // Compared with equals, so the match is exact and case-sensitive; it is reached
                // only when both passwords are non-empty.
                if (!password.equals(confirmPassword)) {
                    confirmPasswordLayout.setHint("Enter Matching Password");
                    confirmPasswordLayout.setErrorEnabled(true);
                    confirmPasswordLayout.setError(" ");
                    return;
                }
                confirmPasswordLayout.setHint("Confirm Password");
                confirmPasswordLayout.setErrorEnabled(false);
                // Reached only when every check above passes.
                register();
            }
        });
    }

    /**
     * Posts the form as Registration does, with the picked date added. Retries rebuild the request
     * from the current field values.
     */
    public final void register() {
        progressBar.setVisibility(View.VISIBLE);
        // Each retry re-enters register(), so the progress bar and dialog are shown again for
        // every new attempt.
        loadingDialog.showProgress(this, R.string.registering_you_in_empower, false, new RegisterNoOpAction(this));

        HashMap<String, String> request = new HashMap<>();
        request.put("first_name", firstName);
        request.put("email", email);
        request.put("last_name", lastName);
        request.put("contact_no", phone);
        request.put("date_of_birth", selectedDate);
        // The program id is read through PreferenceStore with this activity and sent as text, so
        // 12 becomes "12".
        request.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        request.put("password", password);
        // The bank, school, account and wage fields are not on this form, so fixed defaults are
        // sent: "0" for the ids and flags, and empty text for the names.
        request.put("bank_id", "0");
        request.put("other_bank", "");
        request.put("school_id", "0");
        request.put("other_school", "");
        request.put("existing_bank_account", "0");
        request.put("hourly_wages", "0");

        ApiClient.post("https://service.example/api/register", request, this, new ResponseCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A response without success shows nothing, and neither does a false success
                    // without a message.
                    if (response.has("success")) {
                        if (response.getBoolean("success")) {
                            ApiClient.showMessageDialog(R.string.successfully_registered, RegisterOyc.this,
                                    new Action() {
                                        @Override
                                        public void execute() {
                                            // Runs as the dialog's action, so LoginActivity opens
                                            // from the dialog and not as soon as the response
                                            // arrives.
                                            startActivity(new Intent(RegisterOyc.this, LoginActivity.class));
                                        }
                                    });
                        } else if (response.has("message")) {
                            // The empty action leaves the user on the form to correct it.
                            ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), RegisterOyc.this, new Action() {
                                @Override
                                public void execute() {
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry paths call register() again, which shows the progress UI and posts a
                // new request built from the same String fields.
                register();
            }

            @Override
            public void onRetryAlt() {
                register();
            }

            @Override
            public void onFinish() {
                // Undoes both progress indicators shown at the start of register().
                loadingDialog.dismissDialog();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
