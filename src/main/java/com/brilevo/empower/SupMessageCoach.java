/*
 * Shows the coach's support message conversation and lets the coach send messages, working like
 * SupMessage but against the coach endpoints. It uses its own layout, ProfileCoach for the avatar,
 * SupMessageCoachClickListener for logout and a fixed drawer menu with no flag-based visibility.
 * onCreate builds the views and ends with loadMessages. The send button fires the input's done
 * action, which stores messageText and calls sendMessage. Both requests fill the shared messages
 * list, and showMessages rebuilds the adapter over it.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LogRecord;
import app.ui.SupMessageCoachClickListener;
import app.ui.Action;
import app.ui.MessageListAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import app.util.ViewUtils;
import app.network.ApiClient;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupMessageCoach extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public EditText messageInput;
    /**
     * Set by the editor listener just before sendMessage; retries resend this same text.
     */
    public String messageText;
    public RecyclerView recyclerView;
    public MessageListAdapter messageAdapter;
    public ProgressBar progressBar;
    /**
     * Shown by loadMessages and dismissed in that request's onFinish; sendMessage only uses
     * progressBar.
     */
    public ProgressDialogManager loadingDialog= ProgressDialogManager.getInstance();
    /**
     * Backing list for the adapter: loadMessages appends to it, and a successful send clears and
     * refills it.
     */
    public List<LogRecord> messages= new ArrayList<>();
    public FirebaseAnalytics analytics;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sup_message_coach);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        analytics= FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this,"Support Message Coach","Support Message Coach");
        // The header background is decoded from header.jpg in the stored directory. A missing or
        // unreadable file is printed and the layout's own background stays; the stream is closed
        // by try-with-resources.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout header = findViewById(R.id.header);
                try (FileInputStream in = new FileInputStream(f)) {
                    header.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clearing padding and insets lets the custom toolbar layout use the full width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        final LinearLayout hamburger = toolbar.findViewById(R.id.humberger_button);
        final TextView title= toolbar.findViewById(R.id.imageView5);
        title.setText("Message Support");
        // Opens the drawer from the END edge, the edge that every close call in this class uses.
        hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.END);
            }
        });
        final NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView name = headerView.findViewById(R.id.name);
        TextView email = headerView.findViewById(R.id.email);
        // The header view with id version is given the stored contact number.
        TextView phone = headerView.findViewById(R.id.version);
        phone.setText(PreferenceStore.getContactNumber(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));
        ImageView image = headerView.findViewById(R.id.imageView);
        // profile.jpg is loaded the same way as the header image, with failures printed and the
        // default image kept.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    image.setImageBitmap(BitmapFactory.decodeStream(in));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScreen(ProfileCoach.class);
            }
        });
        LinearLayout button= headerView.findViewById(R.id.close_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);
        // Logout clicks go to SupMessageCoachClickListener, which receives this activity.
        logoutButton.setOnClickListener(new SupMessageCoachClickListener(this));
        progressBar=findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerview);
        // Vertical list (orientation 1) in normal, non-reversed order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ImageView sendButton= findViewById(R.id.send);
        messageInput= findViewById(R.id.messages);
        // Empty text gets a one-space error marker and is not sent. Returning false keeps the
        // IME's default handling of the action.
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    messageText = messageInput.getText().toString();
                    if (TextUtils.isEmpty(messageText)) {
                        messageInput.setHint("Enter Messages");
                        messageInput.setError(" ");
                    } else {
                        messageInput.setHint("Enter Messages");
                        sendMessage();
                    }
                }
                return false;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the button through the editor listener so its clicks get the same empty
                // check.
                messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });
        // Called after the RecyclerView is configured, so the reply can be shown right away.
        loadMessages();
    }

    /**
     * Posts token, program year id and messageText to the coach send endpoint. The progress bar
     * goes to ViewUtils.createParams with VISIBLE and is hidden in onFinish.
     */
    public final void sendMessage(){
        HashMap<String, String> params= ViewUtils.createParams(progressBar, View.VISIBLE);
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        params.put("message", messageText);
        ApiClient.post("https://portal.service.example/api/coach/support_message/send", params, SupMessageCoach.this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success") && response.getBoolean("success")) {
                        // Runs only on success, so a failed send keeps the typed text in the
                        // input.
                        messages.clear();
                        messageInput.setText("");
                        if (response.has("data")) {
                            JSONArray array = response.getJSONArray("data");
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = array.getJSONObject(i);
                                // An entry missing time, message or type throws, and the catch
                                // leaves the partly filled list without redrawing it.
                                messages.add(
                                        new LogRecord(object.getString("time"), object.getString("message"),
                                                object.getInt("type"), false));
                            }
                            showMessages(SupMessageCoach.this);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry hooks repeat the send with the current messageText.
                sendMessage();
            }

            @Override
            public void onRetryAlt() {
                sendMessage();
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        Class cls;
        int id = item.getItemId();
        if (id == R.id.home_button) {
            cls = DashboardCoach.class;
            openScreen(cls);
        } else if (id == R.id.profile) {
            cls = ProfileCoach.class;
            openScreen(cls);
        } else if (id == R.id.pdfs) {
            cls = DocumentsCoach.class;
            openScreen(cls);
        } else if (id == R.id.change_password) {
            cls = ChangePasswordCoach.class;
            openScreen(cls);
        } else if (id == R.id.message_support) {
            // Already on this screen
        } else if (id == R.id.announcement) {
            cls = Annouuncements.class;
            openScreen(cls);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the target without finishing this activity, so Back returns here.
     */
    public final void openScreen(final Class<?> cls) {
        final Intent i = new Intent(this, cls);
        startActivity(i);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }
    /**
     * Loads the coach conversation while the loading dialog is shown. Entries are appended without
     * clearing the list, and onFinish hides the bar and dismisses the dialog.
     */
    public final void loadMessages(){
        loadingDialog.showProgress(SupMessageCoach.this, R.string.loading_message_list, true,
                new Action() {
                    @Override
                    public void execute() {

                    }
                });
        HashMap<String, String> params= ViewUtils.createParams(progressBar, View.VISIBLE);
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://portal.service.example/api/coach/support_messages", params, SupMessageCoach.this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if(response.has("success") && response.getBoolean("success")){
                        if (response.has("data")) {
                            JSONArray array = response.getJSONArray("data");
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = array.getJSONObject(i);
                                messages.add(
                                        new LogRecord(object.getString("time"), object.getString("message"),
                                                object.getInt("type"), false));
                            }
                            showMessages(SupMessageCoach.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Each retry hook calls loadMessages again, which shows the dialog again.
                loadMessages();
            }

            @Override
            public void onRetryAlt() {
                loadMessages();
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                loadingDialog.dismissDialog();
            }
        });
    }
    /**
     * Replaces the adapter with a new one over the current list and scrolls to its last index; for
     * example, 5 messages scroll to position 4.
     */
    public static void showMessages(SupMessageCoach activity){
        activity.messageAdapter = new MessageListAdapter(
                activity.messages, activity);
        activity.recyclerView.setAdapter(activity.messageAdapter);
        activity.recyclerView.scrollToPosition(activity.messages.size() - 1);
    }

}
