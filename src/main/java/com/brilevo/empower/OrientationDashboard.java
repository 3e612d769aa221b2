/*
 * Shows the orientation dashboard layout and has no behaviour of its own beyond the base activity.
 */
package com.brilevo.empower;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class OrientationDashboard extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orientation_dashboard);
    }
}
