/*
 * Lets a user type an application number and shows the server's status text in the heading. The
 * button handler stores the text in applicationNumber and marks the input layout as errored when
 * it is empty; otherwise it calls checkApplicationStatus, which reads that field to build the
 * request. During the request both the inline progress bar and the shared loading dialog are
 * shown, and onFinish hides both.
 */
package com.brilevo.empower;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.Action;
import app.ui.EnterNumberCallback;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import org.json.JSONObject;

import app.network.ApiClient;

public class EnterApplicationNumber extends AppCompatActivity {

    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();

    public TextInputEditText programKeyInput;
    public TextInputLayout programKeyLayout;
    public ProgressBar progressBar;

    /**
     * The button handler sets this just before checkApplicationStatus runs, and retries reuse the
     * last value.
     */
    public String applicationNumber;

    public TextView titleHeading;


    public FirebaseAnalytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_application_number);

        Toolbar toolbar = findViewById(R.id.toolbar);

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Check Application Status", "Check Application Status");

        //Navigating up goes back to the previous activity
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Initialize the views
        progressBar = findViewById(R.id.progressBar);
        programKeyInput = findViewById(R.id.program_key);
        programKeyLayout = findViewById(R.id.program_key_layout);
        titleHeading = findViewById(R.id.titleheading);



        //When sign in button is clicked, start the verification process
        Button button = findViewById(R.id.sign_in);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The heading is reset on each press, so a message from an earlier check is
                // replaced by the prompt until the new reply arrives.
                titleHeading.setText("Enter your Application Number");

                applicationNumber = programKeyInput.getText().toString();




                //Do some basic validation here
                if(TextUtils.isEmpty(applicationNumber)){
                    programKeyLayout.setHint("Enter Program Key ");
                    programKeyLayout.setErrorEnabled(true);
                    // A single space as the error text turns on the error styling without showing
                    // readable text, while the changed hint carries the prompt.
                    programKeyLayout.setError( " ");
                } else{
                    //Start the verification process
                    programKeyLayout.setHint("Program Key");
                    programKeyLayout.setErrorEnabled(false);


                    checkApplicationStatus();
                }


            }
        });
    }



    public final void checkApplicationStatus(){
        //Show the progress bar
        progressBar.setVisibility(View.VISIBLE);
        // Unlike the other dialogs in this class, the loading dialog gets an EnterNumberCallback
        // bound to this activity rather than an empty Action.
        loadingDialog.showProgress(EnterApplicationNumber.this, R.string.fetching_program_details, false, new EnterNumberCallback(EnterApplicationNumber.this));
        String url = null;
        url = "https://service.example/api/check_application_status";

        HashMap<String, String> postData = new HashMap<>();
        postData.put("application_number", applicationNumber);

        ApiClient.post(url, postData, EnterApplicationNumber.this, new ResponseCallback() {
            @Override
            public void onStart() {
                //Already handled
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The reply has three outcomes. With success true the message, if any, goes into
                // the heading; with success false it appears in a popup; without a success field
                // the invalid response dialog is shown. If success is true but there is no
                // message, the heading keeps the prompt set on the click.
                if(response.has("success")){
                    try {
                        if(response.getBoolean("success")){
                            if(response.has("message")){
                                titleHeading.setText(response.getString("message"));

                            }

                        } else{
                            if(response.has("message")){
                                ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), EnterApplicationNumber.this, new Action() {
                                    @Override
                                    public void execute() {}
                                });
                            }
                        }

                    } catch(Exception ex){
                        //Something went wrong parsing the JSON we received when 200 response received
                        ApiClient.showErrorDialog(EnterApplicationNumber.this, new Action() {
                            @Override
                            public void execute() {}
                        });
                    }



                } else{
                    //Show the server error dialog
                    ApiClient.showInvalidResponseDialog(EnterApplicationNumber.this, new Action() {
                        @Override
                        public void execute() {}
                    });
                }
            }

            @Override
            public void onRetry() {
                // Both retry paths rerun the whole check with the same applicationNumber, showing
                // the progress bar and the dialog again.
                checkApplicationStatus();
            }

            @Override
            public void onRetryAlt() {
                checkApplicationStatus();
            }

            @Override
            public void onFinish() {
                // Hides both indicators that were shown at the start of checkApplicationStatus.
                loadingDialog.dismissDialog();
                progressBar.setVisibility(View.GONE);
            }
        });


    }
}
