/*
 * Lets a user request a password reset by email, sending it to either a regular or a coach
 * endpoint. Each button sets isCoach and then calls the static submitEmail, which checks the email
 * and picks the request method from that flag. Both request methods post a map holding only the
 * email and handle the reply the same way: on success a message dialog leads to LoginActivity and
 * closes this screen; a failure message, a reply without a success key and any exception each get
 * their own dialog. The progress bar is visible from the start of a request until onFinish.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.Action;
import app.ui.ResponseCallback;
import app.network.ApiClient;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import org.json.JSONObject;

public class ResetPassword extends AppCompatActivity {

    public static final int ZERO = 0;
    public ProgressBar progressBar;
    public TextInputLayout emailLayout;
    public TextInputEditText emailInput;
    public String email;
    /**
     * The two buttons differ only in the isCoach value they set before calling submitEmail.
     */
    public Button signInButton, coachSignInButton;
    /**
     * Written by a button press just before submitEmail reads it, so it always reflects the button
     * pressed last.
     */
    public boolean isCoach;
    public FirebaseAnalytics analytics;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        Toolbar toolbar1 = findViewById(R.id.toolbar);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Reset Password", "Reset Password");
        toolbar1.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressBar = findViewById(R.id.progressBar);

        emailLayout = findViewById(R.id.email_layout);
        emailInput = findViewById(R.id.email);

        signInButton = findViewById(R.id.sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has to be set before the call, because submitEmail reads it to choose the
                // endpoint.
                isCoach = false;
                ResetPassword.submitEmail(ResetPassword.this);
            }
        });

        coachSignInButton = findViewById(R.id.sign_in1);
        coachSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCoach = true;
                ResetPassword.submitEmail(ResetPassword.this);
            }
        });
    }

    /**
     * Static, yet it works entirely on the instance passed in: it stores the email on it, marks
     * errors on its layout and calls one of its request methods.
     */
    public static void submitEmail(ResetPassword resetPassword) {
        resetPassword.email = resetPassword.emailInput.getText().toString();

        // Check for a valid email address.
        if (TextUtils.isEmpty(resetPassword.email)) {
            // As on the sign-up screen, the hint carries the message and the single-space error
            // only switches on the error state.
            resetPassword.emailLayout.setHint("Enter Email");
            resetPassword.emailLayout.setErrorEnabled(true);
            resetPassword.emailLayout.setError(" ");
            return;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(resetPassword.email).matches()) {
            resetPassword.emailLayout.setHint("Enter Valid Email");
            resetPassword.emailLayout.setErrorEnabled(true);
            resetPassword.emailLayout.setError(" ");
            return;
        }

        // Reached only with a valid address, so any error from an earlier press is cleared.
        resetPassword.emailLayout.setHint("Email");
        resetPassword.emailLayout.setErrorEnabled(false);

        // Sends to the coach endpoint if the last button pressed was the coach button.
        if (resetPassword.isCoach) {
            resetPassword.requestCoachPasswordReset();
        } else {
            resetPassword.requestPasswordReset();
        }
    }

    /**
     * Reads the email stored by submitEmail, so a retry resends the address that was validated,
     * not whatever is in the input now.
     */
    public final void requestPasswordReset() {
        progressBar.setVisibility(View.VISIBLE);
        final HashMap<String, String> request = new HashMap<>();
        request.put("email", email);
        ApiClient.post("https://service.example/api/forgot_password", request, this, new ResponseCallback() {
            @Override
            public void onRetry() {
                requestPasswordReset();
            }

            @Override
            public void onRetryAlt() {
                requestPasswordReset();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Four outcomes: success true, success false with a message, a reply without a
                    // success key, or an exception while reading the reply.
                    if (response.has("success")) {
                        if (response.getBoolean("success")) {
                            // A success reply without a message key makes getString throw, which
                            // the catch below turns into the error dialog.
                            ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"),
                                    ResetPassword.this, new Action() {
                                        @Override
                                        public void execute() {
                                            Intent intent = new Intent(ResetPassword.this, LoginActivity.class);
                                            startActivity(intent);
                                            // Closes the reset screen so it is not left below
                                            // LoginActivity on the back stack.
                                            finish();
                                        }
                                    });
                        } else if (response.has("message")) {
                            // The empty action means the dialog only closes and the user can edit
                            // the email and try again.
                            ApiClient.showMessageDialog(getString(R.string.popup_title),
                                    response.getString("message"), ResetPassword.this, new Action() {
                                        @Override
                                        public void execute() {

                                        }
                                    });
                        }
                    } else {
                        // A reply without a success key gets the invalid-response dialog instead
                        // of a message.
                        ApiClient.showInvalidResponseDialog(ResetPassword.this, new Action() {
                            @Override
                            public void execute() {
                                
                            }
                        });
                    }
                } catch (Exception e) {
                    // Catches any Exception, not only JSON errors, so a non-boolean success value
                    // also ends here.
                    ApiClient.showErrorDialog(ResetPassword.this, new Action() {
                        @Override
                        public void execute() {
                            
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Hides the bar that was made visible when the request started.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirrors requestPasswordReset step for step; only the endpoint and its own retry target
     * differ.
     */
    public final void requestCoachPasswordReset() {
        progressBar.setVisibility(View.VISIBLE);
        final HashMap<String, String> request = new HashMap<>();
        request.put("email", email);
        // The coach reset endpoint takes the same single email key as the regular one.
        ApiClient.post("https://service.example/api/coach/forgot_password", request, this, new ResponseCallback() {
            @Override
            public void onRetry() {
                requestCoachPasswordReset();
            }

            @Override
            public void onRetryAlt() {
                requestCoachPasswordReset();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Same outcome handling as the regular reset, including the error dialog when
                    // message is missing on success.
                    if (response.has("success")) {
                        if (response.getBoolean("success")) {
                            ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"),
                                    ResetPassword.this, new Action() {
                                        @Override
                                        public void execute() {
                                            Intent intent = new Intent(ResetPassword.this, LoginActivity.class);
                                            startActivity(intent);
                                            // Closes the reset screen after LoginActivity is
                                            // started, as in the regular path.
                                            finish();
                                        }
                                    });
                        } else if (response.has("message")) {
                            ApiClient.showMessageDialog(getString(R.string.popup_title),
                                    response.getString("message"), ResetPassword.this, new Action() {
                                        @Override
                                        public void execute() {

                                        }
                                    });
                        }
                    } else {
                        ApiClient.showInvalidResponseDialog(ResetPassword.this, new Action() {
                            @Override
                            public void execute() {

                            }
                        });
                    }
                } catch (Exception e) {
                    ApiClient.showErrorDialog(ResetPassword.this, new Action() {
                        @Override
                        public void execute() {

                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Hides the progress bar shown when the coach request started.
                progressBar.setVisibility(View.GONE);
            }
        });
    }
}
