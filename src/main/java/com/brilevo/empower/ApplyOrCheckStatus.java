/*
 * Entry screen with two paths: the sign_in button opens RegisterOyc and the application_status
 * button opens EnterApplicationNumber. The toolbar's navigation icon acts as the back key. The
 * screen name is logged to Firebase Analytics when the activity is created.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class ApplyOrCheckStatus extends AppCompatActivity {
    public FirebaseAnalytics analytics;

    /**
     * create activity, initialize elements and set event listeners
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_or_check_status);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Apply or Check Application Status", "Apply or Check Application Status");
        // The toolbar's navigation icon runs the normal back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Each button starts its target activity without finishing this one.
        Button registrationButton = findViewById(R.id.sign_in);
        registrationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(ApplyOrCheckStatus.this, RegisterOyc.class);
                startActivity(nextActivity);
            }
        });
        Button applicationStatusButton = findViewById(R.id.application_status);
        applicationStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextActivity = new Intent(ApplyOrCheckStatus.this, EnterApplicationNumber.class);
                startActivity(nextActivity);
            }
        });
    }
}
