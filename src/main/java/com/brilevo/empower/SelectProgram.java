/*
 * Takes a program key, checks it with the server, and on success copies the returned program
 * fields into PreferenceStore and then opens the next screen. The sign-in button calls
 * validateProgramKey only when the key field is non-empty. validateProgramKey shows the loading UI
 * before posting, and the response callback's onFinish hides it. Which screen opens depends on the
 * stored program_id and on hours_tracking_on, and no screen opens unless hours_tracking_on is
 * present.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.SelectProgramCallback;

import app.network.ApiClient;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Asks for a program key, checks it with the server, stores the returned program settings in
 * PreferenceStore, then sends the user to the next step.
 */
public class SelectProgram extends AppCompatActivity {

    public final static int DEFAULT_VALUE = 0;

    public TextInputEditText programKeyInput;
    public TextInputLayout programKeyLayout;
    public ProgressBar progressBar;
    /**
     * Text read on the last sign-in click. validateProgramKey and its retries all post this value.
     */
    public String programKey;
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_program);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        analytics = FirebaseAnalytics.getInstance(this);

        analytics.setCurrentScreen(this, "Select program", "Select program");

        // The toolbar's navigation button acts like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar = findViewById(R.id.progressBar);

        programKeyInput = findViewById(R.id.program_key);
        programKeyLayout = (TextInputLayout) findViewById(R.id.program_key_layout);

        Button signIn = findViewById(R.id.sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty key marks the field in error with a blank error text and sends nothing.
                // A non-empty key clears the error and starts validation.
                programKey = programKeyInput.getText().toString();
                if (TextUtils.isEmpty(programKey)) {
                    programKeyLayout.setHint("Enter Program Key ");
                    programKeyLayout.setErrorEnabled(true);
                    programKeyLayout.setError(" ");
                } else {
                    programKeyLayout.setHint("Program Key");
                    programKeyLayout.setErrorEnabled(false);
                    validateProgramKey();
                }
            }
        });
    }

    public final void validateProgramKey() {

        // The progress bar and dialog appear before the request; onFinish below hides both.
        progressBar.setVisibility(View.VISIBLE);
        loader.showProgress(SelectProgram.this, R.string.fetching_program_details, false, new SelectProgramCallback(this));

        HashMap<String, String> event = new HashMap<String, String>();
        event.put("program_key", programKey);

        ApiClient.post("https://portal.example/api/validate_program_key", event, SelectProgram.this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject jsonResponse) {
                if (jsonResponse.has("success")) {
                    try {
                        if (jsonResponse.getBoolean("success")) {
                            if (jsonResponse.has("data")) {
                                JSONObject data = jsonResponse.getJSONObject("data");

                                // Each value is stored only when present. Absent keys keep
                                // whatever PreferenceStore held before.
                                if (data.has("program_key")) {
                                    PreferenceStore.setProgramKey(SelectProgram.this, data.getString("program_key"));
                                }

                                // program_year_id is stored as ProgramId, which School sends back
                                // as program_year_id. program_id is stored as ProgramLogoId
                                // instead.
                                if (data.has("program_year_id")) {
                                    PreferenceStore.setProgramId(SelectProgram.this, data.getInt("program_year_id"));
                                }

                                if (data.has("program_id")) {
                                    PreferenceStore.setProgramLogoId(SelectProgram.this, data.getInt("program_id"));
                                }

                                if (data.has("program_name")){
                                    PreferenceStore.setProgramName(SelectProgram.this, data.getString("program_name"));
                                }

                                if (data.has("learn_tab_link")){
                                    PreferenceStore.setLearnTabLink(SelectProgram.this, data.getBoolean("learn_tab_link"));
                                }

                                if (data.has("learn_tab_url")){
                                    PreferenceStore.setLearnTabUrl(SelectProgram.this, data.getString("learn_tab_url"));
                                }

                                // The screen choice reads ProgramLogoId back from PreferenceStore.
                                // It therefore uses the program_id just stored, or the earlier
                                // value if this response lacked one. Ids 39, 37, 52 and 60 open
                                // ApplyOrCheckStatus; any other id opens Registration.
                                if (data.has("hours_tracking_on")) {
                                    if (PreferenceStore.getProgramLogoId(SelectProgram.this) == 39 ||
                                            PreferenceStore.getProgramLogoId(SelectProgram.this) == 37 ||
                                            PreferenceStore.getProgramLogoId(SelectProgram.this) == 52 ||
                                            PreferenceStore.getProgramLogoId(SelectProgram.this) == 60) {

                                        Intent openCheckStatus = new Intent(SelectProgram.this, ApplyOrCheckStatus.class);
                                        startActivity(openCheckStatus);
                                    } else {
                                        Intent openRegistration = new Intent(SelectProgram.this, Registration.class);

                                        // The extra "check" is added only when hours tracking is
                                        // true, so Registration receives it only for programs with
                                        // hours tracking on.
                                        if (data.getBoolean("hours_tracking_on")) {
                                            openRegistration.putExtra("check", "check");
                                        }
                                        startActivity(openRegistration);
                                    }
                                }
                            }
                        } else {
                            // A failed check shows the server's message only when one is present;
                            // otherwise the user sees nothing apart from the loading UI closing.
                            if (jsonResponse.has("message")) {
                                ApiClient.showMessageDialog(getString(R.string.popup_title), jsonResponse.getString("message"), SelectProgram.this, new Action() {
                                    @Override
                                    public void execute() {

                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or storing, such as a learn_tab_link that is
                        // not a boolean, shows the generic error dialog. Values stored before the
                        // failing key remain stored, and no screen opens.
                        ApiClient.showErrorDialog(SelectProgram.this, new Action() {
                            @Override
                            public void execute() {

                            }
                        });
                    }
                } else {
                    // A response with no "success" field is treated as invalid and gets its own
                    // dialog.
                    ApiClient.showInvalidResponseDialog(SelectProgram.this, new Action() {
                        @Override
                        public void execute() {

                        }
                    });
                }
            }

            // Both retry paths resend the key from the last click and show the loading UI again.
            @Override
            public void onRetry() {
                validateProgramKey();
            }

            @Override
            public void onRetryAlt() {
                validateProgramKey();
            }

            @Override
            public void onFinish() {
                // Closes both loading indicators once the request ends.
                loader.dismissDialog();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
