package com.brilevo.empower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.RequestBuilder;
import com.google.firebase.iid.InstanceIdResult;

import app.network.ApiClient;
import app.ui.ImageSaveTarget;
import app.ui.LoginActivityCallback;
import app.ui.LoginCallback;
import app.ui.LoginClickListener;
import app.ui.LoginConfirmClickListener;
import app.ui.LoginDeclineClickListener;
import app.ui.LoginModeClickListener;
import app.ui.LoginModeClickListener2;
import app.ui.LoginResetPasswordClickListener;
import app.ui.CoachLoginResponseHandler;
import app.ui.ParentLoginResponseHandler;
import app.ui.StudentLoginResponseHandler;
import app.ui.LoginSelectProgramClickListener;
import app.ui.NoOpDialogCallback;
import app.ui.PreferenceStore;
import app.ui.LoginProfileImageTarget;
import app.ui.ProgressDialogManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Login screen. userRole decides which login endpoint and response handler attemptLogin uses, and
 * routeUser later decides the next screen from the same role plus stored dates and status.
 */
public class LoginActivity extends AppCompatActivity {

    public static final int defaultCount = 0;

    public TextInputEditText emailField;
    public TextInputEditText passwordField;

    public TextInputLayout emailLayout;
    public TextInputLayout passwordLayout;

    public ProgressBar progressBar;

    /**
     * onImageLoaded continues only once both load flags are true; downloadFailed then chooses
     * between the error dialog and the app icon prompt.
     */
    public boolean imageOneLoaded = false, imageThreeLoaded = false, downloadFailed = false;
    public String imageOneUrl, imageThreeUrl;

    public String email, password;

    /**
     * This is a shared instance, so the dialog that showLoading opens is the same one that
     * finishLoading dismisses.
     */
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();

    ArrayList<String> arrRawValues = new ArrayList<>();

    public FirebaseAnalytics analytics;

    public ImageView imageViewOne, imageViewThree;
    public int userRole;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().hide();

        // Initializing the firebase analytics
        analytics = FirebaseAnalytics.getInstance(this);

        // Setting up the firebase current screen for analytics
        analytics.setCurrentScreen(this, "Login", "Login");

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        emailLayout = (TextInputLayout) findViewById(R.id.email_layout);
        passwordLayout = (TextInputLayout) findViewById(R.id.password_layout);
        emailField = (TextInputEditText) findViewById(R.id.email);
        passwordField = (TextInputEditText) findViewById(R.id.password);
        imageViewOne = (ImageView) findViewById(R.id.one);
        ImageView imageViewTwo = (ImageView) findViewById(R.id.two);
        imageViewThree = (ImageView) findViewById(R.id.three);

        Button signIn = (Button) findViewById(R.id.sign_in);
        Button signIn1 = (Button) findViewById(R.id.sign_in1);
        Button signIn2 = (Button) findViewById(R.id.sign_in2);
        TextView resetPassword = (TextView) findViewById(R.id.reset_password);
        TextView signUp = (TextView) findViewById(R.id.sign_up);

        // Handling user clicks on Sign In Button
        signIn.setOnClickListener(new LoginClickListener(this));

        // Handling user clicks on the second Sign In Button
        signIn1.setOnClickListener(new LoginModeClickListener(this));

        // Handling user clicks on the third Sign In Button
        signIn2.setOnClickListener(new LoginModeClickListener2(this));

        // Handling user clicks on Reset Password Button
        resetPassword.setOnClickListener(new LoginResetPasswordClickListener(this));

        // Handling user clicks on Sign Up Button
        signUp.setOnClickListener(new LoginSelectProgramClickListener(this));

        // Getting the User's FCM token value from Firebase account
        // The token arrives asynchronously and is only stored here. attemptLogin reads it back
        // from PreferenceStore, so a login sent before this callback runs carries whatever token
        // was stored earlier.
        FirebaseInstanceId.getInstance(com.google.firebase.FirebaseApp.getInstance()).getInstanceId().addOnSuccessListener(this, new com.google.android.gms.tasks.OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                String newtken = result.getToken();
                PreferenceStore.setFcm(LoginActivity.this, newtken);
                Log.e("newToken", "received");
            }
        });
    }

    // Showing loading the progress bar when the user is logging into the app
    public final void showLoading() {
        // Both the inline progress bar and the modal dialog are shown, so finishLoading has to
        // undo both.
        Log.d("Magic","MAgic Start");
        progressBar.setVisibility(View.VISIBLE);
        loadingDialog.showProgress(this, R.string.logging_in, true, NoOpDialogCallback.INSTANCE);
    }

    // Method to hide the progress bar after user has attempted to log in the app
    public static void finishLoading(LoginActivity activity) {
        // This is static and takes the activity, so listeners and handlers holding only a
        // reference can call it.
        Log.d("Magic","MAgic Stop");
        activity.loadingDialog.dismissDialog();
        activity.progressBar.setVisibility(View.GONE);
    }

    // Downloading the program images into the first and third image views
    public static void loadImages(LoginActivity activity) {
        // One loading state covers both downloads. It is cleared only in onImageLoaded, after both
        // flags are set.
        activity.showLoading();

        // Downloading screen one image
        RequestBuilder<android.graphics.Bitmap> requestOne = com.bumptech.glide.Glide.with(activity).asBitmap().load(activity.imageOneUrl);
        LoginProfileImageTarget targetOne = new LoginProfileImageTarget(activity, activity.imageViewOne);
        // Both requests deliver on the main thread.
        requestOne.into(targetOne);

        // Downloading screen three image
        RequestBuilder<android.graphics.Bitmap> requestThree = com.bumptech.glide.Glide.with(activity).asBitmap().load(activity.imageThreeUrl);
        requestThree.into(new ImageSaveTarget(activity, activity.imageViewThree));
    }

    // Continuing once both program images have finished downloading
    public static void onImageLoaded(LoginActivity activity) {
        // This runs after each image finishes and does nothing until both have finished. The
        // second arrival, in either order, ends the loading.
        if (activity.imageThreeLoaded && activity.imageOneLoaded) {
            finishLoading(activity);
            // A single failure is reported only after the other download has also finished.
            if (activity.downloadFailed) {
                ApiClient.showMessageDialog(R.string.some_problem_in_downloading_program_image,
                        activity, new LoginCallback(activity));
            } else {

                // Asking the user about the app icon
                activity.showAppIconPrompt();
            }
        }
    }

    // Sending the user to the screen that fits their role and login state
    public static void routeUser(LoginActivity activity) {
        // Role 1 and role 2 are handled explicitly. Any other role, first login or not, falls
        // through to DashboardParent.
        if (!PreferenceStore.getYes(activity.getApplicationContext())) {
            Log.d("Magic", "not first login");
            if (activity.userRole == 1) {
                Log.d("IsCoach", "inside");
                Class target;
                if (!PreferenceStore.getYes(activity.getApplicationContext())) {
                    Log.d("IsCoach", "NNN2");
                    // Without both stored application dates, role 1 goes to Dashboard.
                    if (PreferenceStore.hasStartDate(activity) && PreferenceStore.hasEndDate(activity)) {
                        boolean withinDates = true;
                        try {
                            // The stored dates use English month names and AM/PM markers. A
                            // string that does not parse counts as outside the window.
                            Date startDate = new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.ENGLISH).parse(PreferenceStore.getApplicationStartDate(activity));
                            Date endDate = new SimpleDateFormat("MMM dd, yyyy, hh:mm:ss a", Locale.ENGLISH).parse(PreferenceStore.getApplicationEndDate(activity));
                            Date now = new Date();
                            // The window includes both ends: now equal to the start or the end
                            // still counts as within.
                            if (now.compareTo(startDate) < 0 || endDate.compareTo(now) < 0) {
                                withinDates = false;
                            }
                        } catch (ParseException exception) {
                            exception.printStackTrace();
                            withinDates = false;
                        }
                        // Inside the window the user goes to DashboardApplication. Outside it,
                        // only status 4 goes to Dashboard; every other status also goes to
                        // DashboardApplication.
                        if (withinDates) {
                            Log.d("IsCoach", "NNN3");
                            target = DashboardApplication.class;
                        } else {
                            Log.d("IsCoach", "NNN4");
                            if (PreferenceStore.getApplicationStatus(activity) == 4) {
                                target = Dashboard.class;
                            } else {
                                target = DashboardApplication.class;
                            }
                        }
                    } else {
                        Log.d("IsCoach", "NNN5");
                        target = Dashboard.class;
                    }
                } else {
                    Log.d("IsCoach", "NNN6");
                    target = Splash_screen.class;
                }
                activity.openActivity(target);
                return;
            }
            if (activity.userRole == 2) {
                activity.openActivity(DashboardCoach.class);
                return;
            }
        } else {
            Log.d("Magic", "first login");
            if (activity.userRole == 1) {
                activity.openActivity(Splash_screen.class);
                return;
            }
            if (activity.userRole == 2) {
                activity.openActivity(DashboardCoach.class);
                return;
            }
        }
        // Reached by any role other than 1 or 2, in both the first-login and later-login paths.
        activity.openActivity(DashboardParent.class);
    }

    // Method to perform a check validation and logging in for the user
    public final void attemptLogin() {

        // Getting the user's email and password values from Login form
        email = emailField.getText().toString();
        // Email is checked first, then password, and checking stops at the first empty field. No
        // request is sent until both are non-empty.
        password = passwordField.getText().toString();

        // Situation if user doesn't enter a login email address
        if (TextUtils.isEmpty(email)) {
            emailLayout.setHint("Email");
            emailLayout.setErrorEnabled(true);
            // The single-space error puts the layout into its error state without showing any
            // message text.
            emailLayout.setError(" ");
            return;
        }
        // Resetting old error messages
        emailLayout.setHint("Email");
        // The email error is cleared only once the email passes. An empty email returns before the
        // password layout is touched, so an earlier password error stays visible.
        emailLayout.setErrorEnabled(false);

        // Situation if user does not enter a password for the given email address
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setHint("Password");
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(" ");
            return;
        }
        // Resetting old error messages
        passwordLayout.setHint("Password");
        passwordLayout.setErrorEnabled(false);

            // The role picks the endpoint and the handler: 1 goes to the plain login, 2 to the
            // coach login, anything else to the parent login. All three send the same three
            // fields.
            if (userRole == 1) {

            // Showing the progress bar
            showLoading();

            // Mapping the input values to hashmap
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("username", email);
            requestMap.put("password", password);
            // device_id is "android " followed by the stored token; a token "abc" is sent as
            // "android abc".
            requestMap.put("device_id", "android " + PreferenceStore.getFcm(this));


            // Sending the entered values to the server
            ApiClient.post("https://backend.example/api/login", requestMap, this, new StudentLoginResponseHandler(this));

        } else if(userRole == 2) {

                // Showing the progress bar
                showLoading();

                // Mapping the input values to hashmap
                HashMap<String, String> requestMap = new HashMap<>();
                requestMap.put("username", email);
                requestMap.put("password", password);
                requestMap.put("device_id", "android " + PreferenceStore.getFcm(this));


                Log.d("IsCoach", "Called");
                // Sending the entered values to the server
                ApiClient.post("https://backend.example/api/coach/login", requestMap, this, new CoachLoginResponseHandler(this));

            } else {

            // Showing the progress bar
            showLoading();

            // Mapping the input values to hashmap
            HashMap<String, String> requestMap = new HashMap<>();
            requestMap.put("username", email);
            requestMap.put("password", password);
            requestMap.put("device_id", "android " + PreferenceStore.getFcm(this));

            // Sending the entered values to the server
            ApiClient.post("https://backend.example/api/parent/login", requestMap, this, new ParentLoginResponseHandler(this));

        }

    }

    // Asking the user whether to use the program's app icon
    public final void showAppIconPrompt() {

        // Getting the program name the user has logged into
        String programName = (PreferenceStore.prefs = getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE)).getString("program_name", "");

        // Formatting the string with the program name
        String message = "Would you like to use the app icon for the " + programName + " program? You can change the app icon anytime in your profile.";

        // Creating a listener for the modal
        final LoginActivityCallback callback = new LoginActivityCallback(this);

        // Creating the dialog builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.popup_logout, null);

        // Getting the views defined for the popup
        final TextView textView = (TextView) view.findViewById(R.id.textView);
        final TextView textView3 = (TextView) view.findViewById(R.id.textView3);
        final Button ok = (Button) view.findViewById(R.id.ok_button);
        final Button cancel = (Button) view.findViewById(R.id.cancel_button);

        // Mapping the title and the message for the popup modal
        textView.setText(R.string.popup_title);
        textView3.setText(message);
        builder.setView(view);
        builder.setCancelable(true);

        // Handling the user's choice in the popup
        final AlertDialog alert = builder.show();
        // Both buttons receive the same callback and dialog and differ only in listener type.
        cancel.setOnClickListener(new LoginDeclineClickListener(callback, alert));
        ok.setOnClickListener(new LoginConfirmClickListener(callback, alert));
    }

    // Opening the given activity
    public final void openActivity(Class openActivity){
        Intent openActivity1 = new Intent(LoginActivity.this, openActivity);
        startActivity(openActivity1);
    }

    public static String forwardValue(LoginActivity activity, String value) {
        return value;
    }

    /**
     * Returns the url so a caller can store it and use it in one expression.
     */
    public static String setImageThreeUrl(LoginActivity activity, String url) {
        activity.imageThreeUrl = url;
        return url;
    }

    public static FirebaseAnalytics getAnalytics(LoginActivity activity) {
        return activity.analytics;
    }

    /**
     * Returns the url so a caller can store it and use it in one expression.
     */
    public static String setImageOneUrl(LoginActivity activity, String url) {
        activity.imageOneUrl = url;
        return url;
    }
}
