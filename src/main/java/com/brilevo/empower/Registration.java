/*
 * Runs a sign-up screen that collects first name, last name, email, phone and a password typed
 * twice, then posts them as a string map through ApiClient. The register button's handler checks
 * the fields one by one and stores each value in a field, and register() reads those fields, so
 * validation has to run before any request is built. A progress bar and a loading dialog are shown
 * while the request runs and are hidden in onFinish. A successful reply leads to LoginActivity
 * after a message dialog. Both retry callbacks call register() again with the same stored values.
 */
package com.brilevo.empower;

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
import app.ui.NoOpRegistrationCallback;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.network.ApiClient;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends AppCompatActivity {

    public static final int ZERO = 0;
    public ProgressBar progressBar;
    public TextInputLayout emailLayout, lastNameLayout, phoneLayout, originalEmailLayout, passwordLayout, confirmPasswordLayout, otherProgramLayout;
    public TextInputEditText  emailInput, lastNameInput, originalEmailInput, phoneInput, passwordInput, confirmPasswordInput, programNameInput;
    /**
     * Set by the register button's handler as each check passes and read later by register(), so a
     * retry resends these stored values even if the inputs have changed since.
     */
    public String firstName, lastName, email, phone, password, confirmPassword, hourlyWages;
    /**
     * Set only in onCreate, when the launching Intent carries extras; it decides whether the wage
     * input is read and what register() sends as hourly_wages.
     */
    public boolean showOtherProgram;
    public FirebaseAnalytics analytics;
    /**
     * The same dialog manager instance is shown in register() and dismissed in its onFinish
     * callback.
     */
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    public TextView heading;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Registration", "Registration");

        heading = (TextView) findViewById(R.id.heading_program);
        // PreferenceStore.prefs is a shared static assigned here before the heading reads
        // program_name from it; with no stored name the empty default gives "Welcome to  program"
        // with two spaces.
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
        heading.setText("Welcome to "+ PreferenceStore.prefs.getString("program_name", "")+ " program");
        Toolbar toolbar1 = findViewById(R.id.toolbar);
        // Makes the toolbar's navigation icon behave like the system back button.
        toolbar1.setNavigationOnClickListener(new View.OnClickListener() {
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
        otherProgramLayout = findViewById(R.id.other_program_name);
        programNameInput = findViewById(R.id.program_name);

        // getExtras returns null when the Intent has no extras; any extras at all, whatever their
        // keys, make the extra input visible.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showOtherProgram =  true;
            otherProgramLayout.setVisibility(View.VISIBLE);
        }

        Button register = findViewById(R.id.sign_in);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are checked in order; the first empty one is marked with an error.
                firstName = emailInput.getText().toString();

                // The text of emailInput is taken as firstName. The single-space error string is
                // non-empty, so the layout shows its error state while the hint carries the label;
                // every later field repeats this pattern.
                if (TextUtils.isEmpty(firstName)) {
                    emailLayout.setHint("First Name");
                    emailLayout.setErrorEnabled(true);
                    emailLayout.setError(" ");
                    return;
                }
                // Clears an error left from an earlier press, so after the user fills one field
                // and presses again the marker moves on to the next empty field.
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
                confirmPasswordLayout.setHint("Confirm Password");
                confirmPasswordLayout.setErrorEnabled(false);

                // Runs only after both password fields are non-empty; equals is exact and
                // case-sensitive, so "abc" against "abc " fails and the hint becomes "Enter
                // Matching Password".
                if (!password.equals(confirmPassword)) {
                    confirmPasswordLayout.setHint("Enter Matching Password");
                    confirmPasswordLayout.setErrorEnabled(true);
                    confirmPasswordLayout.setError(" ");
                    return;
                }

                // Restores the hint that the mismatch branch may have replaced on an earlier
                // press.
                confirmPasswordLayout.setHint("Confirm Password");
                confirmPasswordLayout.setErrorEnabled(false);
                
                // Worked cases: input shown and left empty gives "12", input shown with "15" gives
                // "15", input hidden gives "0".
                if (showOtherProgram) {
                    hourlyWages = programNameInput.getText().toString();
                    if (TextUtils.isEmpty(hourlyWages)) {
                        hourlyWages = "12";
                    } else {
                        otherProgramLayout.setHint("hourly wage");
                        otherProgramLayout.setErrorEnabled(false);
                    }
                } else {
                    hourlyWages = "0";
                }
                // Only reached once every check above has passed, so all fields read by register()
                // are set and non-empty.
                register();
            }
        });
    }

    /**
     * Builds the request from the fields the click handler stored. Each call shows the progress
     * bar and loading dialog again and rebuilds the map, which is what lets the retry callbacks
     * simply call it again.
     */
    public final void register() {
        progressBar.setVisibility(View.VISIBLE);
        loadingDialog.showProgress(this, R.string.registering_you_in_empower, false, new NoOpRegistrationCallback(this));

        // Every value is sent as a string; the program id is turned into text with String.valueOf.
        HashMap<String, String> request = new HashMap<>();
        request.put("first_name", firstName);
        request.put("email", email);
        request.put("last_name",lastName);
        request.put("contact_no",phone);
        request.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        request.put("password",password);
        // These five keys are sent as fixed constants that nothing on this screen changes.
        request.put("bank_id","0");
        request.put("other_bank","");
        request.put("school_id", "0");
        request.put("other_school","");
        request.put("existing_bank_account","0");

        // When the extra input is hidden, "0" is sent whatever hourlyWages holds; when it is
        // shown, the handler's value goes through, for example "12" for an empty input.
        if (showOtherProgram) {
            request.put("hourly_wages", hourlyWages);
        } else {
            request.put("hourly_wages", "0");
        }

        ApiClient.post("https://service.example/api/register", request, this, new ResponseCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                // No dialog is shown when the reply lacks a success key, or when success is false
                // and there is no message.
                try {
                    if (response.has("success")) {
                        if (response.getBoolean("success")) {
                            ApiClient.showMessageDialog(R.string.successfully_registered, Registration.this,
                                    new Action() {
                                        @Override
                                        public void execute() {
                                            // Registration is not finished here, so it stays below
                                            // LoginActivity on the back stack.
                                            Intent intent = new Intent(Registration.this, LoginActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                        } else if (response.has("message")) {
                            // The empty action means the dialog only closes and the user stays on
                            // the form.
                            ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), Registration.this, new Action() {
                                @Override
                                public void execute() {

                                }
                            });
                        }
                    }
                } catch (JSONException e) {

                    // A malformed reply, such as a success value that is not a boolean, is only
                    // printed; the user sees no dialog.
                    e.printStackTrace();
                }
            }

            // Both retry paths rebuild and resend the same request from the stored fields.
            @Override
            public void onRetry() {
                register();
            }

            @Override
            public void onRetryAlt() {
                register();
            }

            @Override
            public void onFinish() {
                // Hides both progress indicators that register() showed.
                loadingDialog.dismissDialog();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
