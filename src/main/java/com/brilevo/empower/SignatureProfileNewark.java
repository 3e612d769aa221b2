/*
 * Lets the user draw a signature and upload it, in a screen whose drawer offers just three
 * destinations: home, profile and change password. onCreate sets up the header image, the drawer
 * header text, the canvas and the Save and Reset buttons; Save stores the canvas bitmap in
 * signatureBitmap and calls uploadSignature. Uploads go through this class's own static Volley
 * queue, separate from the one SignatureProfile keeps, and use their own request, success and
 * error classes. No drawer entry is hidden or renamed here.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;

import app.calendar.util.DrawingView;

import app.ui.PreferenceStore;
import app.ui.SignatureProfileClickListener2;
import app.ui.SignatureErrorDialog;
import app.ui.SignatureUpdateResponseHandler;
import app.ui.SignatureUploadRequest2;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SignatureProfileNewark extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public FirebaseAnalytics analytics;
    /**
     * Set only by the Save handler, just before each upload, so it is null until the first Save.
     */
    public Bitmap signatureBitmap;
    public ProgressBar progressBar;
    /**
     * Static and built on the first upload, so every instance of this activity shares one queue.
     */
    private static com.android.volley.RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_profile_newark);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //obtain the firebase analytics instance
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Profile Newark", "Profile Newark");

        // The header is replaced only when a non-empty directory path is stored;
        // FileNotFoundException is an IOException, so the single catch covers both a missing and
        // an unreadable header.jpg, leaving the layout's background.
        if (PreferenceStore.getImageHeader(this) != null && !"".equals(PreferenceStore.getImageHeader(getApplicationContext()))) {

            File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
            try (FileInputStream in = new FileInputStream(f)) {
                Bitmap b = BitmapFactory.decodeStream(in);
                findViewById(R.id.header).setBackground(new BitmapDrawable(getResources(), b));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clearing padding and insets lets the custom toolbar layout reach the edge.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        final LinearLayout humbergerButton = toolbar.findViewById(R.id.humberger_button);
        final TextView text_top = toolbar.findViewById(R.id.imageView5);
        text_top.setText("Signature");
        humbergerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.END);

            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        TextView name, email, version;
        View headerView = navigationView.getHeaderView(0);
        name = headerView.findViewById(R.id.name);
        email = headerView.findViewById(R.id.email);
        version = headerView.findViewById(R.id.version);
        version.setText(PreferenceStore.getContactNumber(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));


        LinearLayout closeButton = headerView.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logout_btn = navigationView.findViewById(R.id.logout);
        // Logout is a plain row, not a menu item, so it has its own listener.
        logout_btn.setOnClickListener(new SignatureProfileClickListener2(this));
        progressBar = findViewById(R.id.progressBar);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llCanvas);
        final DrawingView drawingView = new DrawingView(this, null);
        // Inserted at index 0, ahead of any children the layout already declares in llCanvas.
        linearLayout.addView(drawingView, 0);
        drawingView.requestFocus();
        Button buttonSave = (Button) findViewById(R.id.btnSave);

        buttonSave.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The snapshot is stored on the activity before the upload, because the
                        // request is built from this activity.
                        signatureBitmap = drawingView.getBitmap();
                        uploadSignature(SignatureProfileNewark.this);

                    }
                });
        Button buttonReset = (Button) findViewById(R.id.btnReset);

        buttonReset.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset Drawing
                        drawingView.resetBitmap();

                    }
                });


    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when it is closed.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();

        }
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings action is consumed with no effect.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        Class destinationClass = null;
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Only these three ids start an activity; any other entry just closes the drawer and is
        // still reported as selected by returning true.
        if (id == R.id.home_button) {
            destinationClass = DashboardApplication.class;
            openActivity(destinationClass);
        } else if (id == R.id.profile) {
            destinationClass = ProfileNewark.class;
            openActivity(destinationClass);
        } else if (id == R.id.change_password) {
            destinationClass = ChangePasswordNewark.class;
            openActivity(destinationClass);
        }

        drawer.closeDrawer(Gravity.END);
        return true;
    }

    /**
     * This activity is not finished, so Back from the target returns here.
     */
    public final void openActivity(Class destinationClass) {
        final Intent intent = new Intent(this, destinationClass);
        startActivity(intent);
    }

    public static void uploadSignature(SignatureProfileNewark obj) {
        // Shown before queueing; nothing in this method hides it again.
        obj.progressBar.setVisibility(View.VISIBLE);
        SignatureUploadRequest2 mainRequest = new SignatureUploadRequest2(obj,
                Request.Method.POST,
                "https://service.example/api/upload_signature",
                new SignatureUpdateResponseHandler(obj),
                new SignatureErrorDialog(obj));
        // Zero retries means Volley does not resend a failed POST; the initial timeout and backoff
        // multiplier are also zero.
        mainRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0f));
        // The application context keeps the static queue from holding on to the activity that made
        // the first upload.
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(obj.getApplicationContext());
        }
        requestQueue.add(mainRequest);
    }
}
