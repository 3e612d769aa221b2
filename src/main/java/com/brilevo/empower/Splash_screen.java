/*
 * Shows the welcome message stored at login and, when the user taps the continue view, picks the
 * next screen from stored application settings and closes itself. The message comes from the
 * "message" key of the LoginPreferences file, loses its &nbsp; entities and is rendered from HTML
 * to plain text. The next screen depends on whether an application form and link are enabled,
 * whether today falls inside the stored application window, the program logo id and the
 * application status.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.PreferenceStore;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Splash_screen extends AppCompatActivity {

    public FirebaseAnalytics analytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getSupportActionBar().hide();
        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Splash", "Splash");

        TextView first_text=(TextView ) findViewById(R.id.first_text);

        // PreferenceStore.prefs is a shared static field, so this assignment points later
        // PreferenceStore reads at LoginPreferences; a missing key yields an empty string.
        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);
        final String welcome=PreferenceStore.prefs.getString("message", "");

        Log.d("Welcome",welcome);

        PreferenceStore.prefs = getSharedPreferences("LoginPreferences", MODE_PRIVATE);

            // &nbsp; is removed before parsing, so those spaces vanish rather than becoming
            // spaces; toString drops any styling, leaving plain text.
            String description = PreferenceStore.prefs.getString("message", "").replace("&nbsp;","");
            Log.d("Welcome",description);
            first_text.setText(Html.fromHtml(description).toString());


        TextView save = (TextView)findViewById(R.id.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The yes flag is cleared on every tap, before any routing happens.
                PreferenceStore.setYes(Splash_screen.this, false);
                Intent i;

                if (PreferenceStore.getApplicationForm(Splash_screen.this)) {
                    if (PreferenceStore.getApplicationLink(Splash_screen.this)) {
                        boolean checke = false;
                        DateFormat formatter = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                        Date des1 = null,des2=null;

                        try {
                            // Both dates must match "MMM dd, yyyy" with English month names; a
                            // parse failure leaves checke false, which routes down the
                            // outside-window branch.
                            des1 = formatter.parse(PreferenceStore.getApplicationStartDate(Splash_screen.this));
                            des2= formatter.parse(PreferenceStore.getApplicationEndDate(Splash_screen.this));
                            Date date1 = new Date();
                            // Both bounds are inclusive, but the parsed dates fall at midnight, so
                            // at noon on the end date des2 is already before now and checke stays
                            // false.
                            if ((date1.compareTo(des1)>=0 && des2.compareTo(date1) >= 0))
                            checke = true;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if (checke) {
                            // Inside the window, these three logo ids get the intro screen with a
                            // "check" extra; any other id goes straight to DashboardApplication.
                            if (PreferenceStore.getProgramLogoId(Splash_screen.this) == 41 || PreferenceStore.getProgramLogoId(Splash_screen.this) == 31 || PreferenceStore.getProgramLogoId(Splash_screen.this) == 46) {
                                i = new Intent(Splash_screen.this, ApplicationIntro.class);
                                i.putExtra("check", "check");
                            } else
                                i = new Intent(Splash_screen.this, DashboardApplication.class);
                        } else {
                            // Outside the window, status 4 goes to Dashboard and any other status
                            // to DashboardApplication; without both the form and link flags the
                            // user always goes to Dashboard.
                            if (PreferenceStore.getApplicationStatus(Splash_screen.this) == 4) {
                                i = new Intent(Splash_screen.this, Dashboard.class);
                            } else
                                i = new Intent(Splash_screen.this, DashboardApplication.class);
                        }
                    } else
                        i = new Intent(Splash_screen.this, Dashboard.class);
                } else
                    i = new Intent(Splash_screen.this, Dashboard.class);


                startActivity(i);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        });


    }


}
