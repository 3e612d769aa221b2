/*
 * Activity that only runs the base onCreate, setting no layout or views.
 */
package com.brilevo.empower;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class HoursBackUp extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
