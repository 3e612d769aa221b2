/*
 * Shows the message thread between a coach and one student, and sends new messages either to that
 * student alone or as a broadcast. onCreate sets up the toolbar, drawer and input handlers, then
 * calls loadMessages when the intent has extras. Pressing done on the keyboard or tapping the send
 * icon ends in sendDirectMessage or sendBroadcastMessage, depending on the checkbox. All three
 * network methods share the messages list and the progress bar, and each retries by calling itself
 * again. A successful load or direct send replaces messages and calls refreshMessages, which
 * rebinds the list and scrolls to the newest entry. A successful broadcast reloads the whole
 * thread with loadMessages instead.
 */
package com.brilevo.empower;

import androidx.core.view.GravityCompat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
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
import app.network.ApiClient;
import app.ui.CoachMessagesClickListener3;
import app.ui.Action;
import app.ui.MessageListAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import de.hdodenhof.circleimageview.CircleImageView;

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

/**
 * Holds list of message of coach for one student.
 */
public class CoachMessagesActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Index passed to getHeaderView, so the first drawer header view is the one that gets filled
     * in.
     */
    public static final int DEFAULT_POSITION = 0;
    public MessageListAdapter messagesAdapter;
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    /**
     * Cleared and refilled by each successful load or direct send, so it always mirrors the last
     * list the server returned.
     */
    public List<LogRecord> messages = new ArrayList<>();
    public ProgressBar progressBar;
    public RecyclerView messagesList;
    /**
     * userName starts as "" so the info button has a value to pass when no extras arrive.
     * pendingMessage holds the text captured on the last done action, and the retry callbacks send
     * it again.
     */
    public String appUserId, userName = "", pendingMessage;
    public EditText messageInput;
    public CheckBox broadcastCheckBox;
    public LinearLayout menuButton, infoButton;
    public TextView titleView;

    /**
     * Refreshes list of message view for coach and student.
     *
     * @param activity Activity that contains UI elements of current screen.
     */
    public static void refreshMessages(final CoachMessagesActivity activity) {
        // A new adapter is built on every refresh instead of notifying the old one, so the whole
        // list is re-bound. With 12 messages the view scrolls to position 11, the last one.
        activity.messagesAdapter = new MessageListAdapter(activity.messages, activity);
        activity.messagesList.setAdapter(activity.messagesAdapter);
        activity.messagesList.scrollToPosition(activity.messages.size() - 1);

    }

    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open end-side drawer, and only then leaves the screen.
        if (drawer.isDrawerOpen(8388613))
            drawer.closeDrawer(GravityCompat.END);
        else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_messages);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Coach Message", "Coach Message");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The header background comes from header.jpg in the stored header directory. If the file
        // is missing or unreadable, the IOException is printed and the default background stays.
        if (PreferenceStore.getImageHeader(CoachMessagesActivity.this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImageHeader(CoachMessagesActivity.this), "header.jpg");
                Bitmap b;
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }

                ConstraintLayout img = (ConstraintLayout) findViewById(R.id.header);
                img.setBackground(new BitmapDrawable(getResources(), b));


            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Removing the padding and content insets lets the custom toolbar layout fill the full
        // width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        menuButton = (LinearLayout) toolbar.findViewById(R.id.humberger_button);
        // The application object is cast to ApplicationController to reuse its cachedBitmap as the
        // toolbar's round profile image.
        ApplicationController mApplicationService = (ApplicationController) getApplicationContext();
        CircleImageView imgProfile = toolbar.findViewById(R.id.circle_image);
        imgProfile.setImageBitmap(mApplicationService.cachedBitmap);
        titleView = (TextView) toolbar.findViewById(R.id.imageView5);

        titleView.setText("Messages");

        infoButton = (LinearLayout) toolbar.findViewById(R.id.info_button);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // The student screen is chosen by three stored flags, checked in this order. If
                // none is on, the checklist opens. Training wins over Oyc, and Oyc wins over the
                // plain dashboard. For example, with training and Oyc both on,
                // StudentDashBoardTraining opens.
                if (!PreferenceStore.getDashboardOn(CoachMessagesActivity.this) && !PreferenceStore.getOycOn(CoachMessagesActivity.this) && !PreferenceStore.getTrainingDashboardOn(CoachMessagesActivity.this)) {
                    intent = new Intent(CoachMessagesActivity.this, StudentChecklist.class);
                    // Every branch passes the same app_user_id and name extras, so the target
                    // screen is for the same student as this thread.
                    intent.putExtra("app_user_id", appUserId);
                    intent.putExtra("name", userName);
                } else if (PreferenceStore.getTrainingDashboardOn(CoachMessagesActivity.this)) {
                    intent = new Intent(CoachMessagesActivity.this, StudentDashBoardTraining.class);
                    intent.putExtra("app_user_id", appUserId);
                    intent.putExtra("name", userName);

                } else if (PreferenceStore.getOycOn(CoachMessagesActivity.this)) {
                    intent = new Intent(CoachMessagesActivity.this, StudentDashboardOyc.class);
                    intent.putExtra("app_user_id", appUserId);
                    intent.putExtra("name", userName);

                } else {
                    intent = new Intent(CoachMessagesActivity.this, StudentDashBoard.class);
                    intent.putExtra("app_user_id", appUserId);
                    intent.putExtra("name", userName);

                }

                startActivity(intent);

            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);

            }
        });

        TextView editAdd = (TextView) toolbar.findViewById(R.id.edit_add);
        TextView save = (TextView) toolbar.findViewById(R.id.save);
        broadcastCheckBox = (CheckBox) findViewById(R.id.checkbox);
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(DEFAULT_POSITION);
        TextView nav_name = (TextView) headerView.findViewById(R.id.name);
        TextView nav_email = (TextView) headerView.findViewById(R.id.email);
        TextView nav_version = (TextView) headerView.findViewById(R.id.version);

        ImageView imageView = headerView.findViewById(R.id.imageView);


        LinearLayout close_button = headerView.findViewById(R.id.close_button);
        nav_version.setText(PreferenceStore.getContactNumber(CoachMessagesActivity.this));
        nav_name.setText(PreferenceStore.getName(CoachMessagesActivity.this));
        nav_email.setText(PreferenceStore.getUsername(CoachMessagesActivity.this));
        // The drawer's profile picture is read from profile.jpg in the stored image directory. If
        // reading fails, the default image is kept.
        if (PreferenceStore.getImage(CoachMessagesActivity.this) != null && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImage(CoachMessagesActivity.this), "profile.jpg");

                Bitmap b;
                try (FileInputStream in = new FileInputStream(f)) {
                    b = BitmapFactory.decodeStream(in);
                }
                imageView.setImageBitmap(b);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openScreen(ProfileCoach.class);
            }
        });
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        LinearLayout logoutButton = navigationView.findViewById(R.id.logout);
        // Logging out is handled by a separate listener that receives this activity.
        logoutButton.setOnClickListener(new CoachMessagesClickListener3(this));

        progressBar = findViewById(R.id.progressBar);
        messagesList = findViewById(R.id.recyclerview);

        LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);

        messagesList.setLayoutManager(manager);
        messagesList.setItemAnimator(new DefaultItemAnimator());

        ImageView send = (ImageView) findViewById(R.id.send);
        messageInput = (EditText) findViewById(R.id.messages);

        messageInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handled, and false is returned so the editor's default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pendingMessage = messageInput.getText().toString();
                    // Empty input is not sent. The field gets an error marker with a blank
                    // message, so the icon shows without any text.
                    if (TextUtils.isEmpty(pendingMessage)) {

                        messageInput.setHint("Enter Messages");
                        messageInput.setError(" ");

                    } else {
                        messageInput.setHint("Enter Messages");
                        // The checkbox decides the request: checked sends a broadcast, unchecked
                        // sends a message to this student only.
                        if (broadcastCheckBox.isChecked()) {
                            sendBroadcastMessage();
                        } else {
                            sendDirectMessage();
                        }

                    }
                }
                return false;
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send icon reuses the keyboard path by firing the done action, so both run
                // the same empty check and branching.
                messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appUserId = extras.getString("app_user_id");
            // A missing name extra sets userName to "Dashboard" and keeps the "Messages" title, so
            // the info button still passes a non-null name.
            if (extras.getString("name") != null) {
                userName = extras.getString("name");
                titleView.setText(extras.getString("name"));

            } else {
                userName = "Dashboard";
                titleView.setText("Messages");


            }

            // The thread is fetched only when extras exist. Without them appUserId stays null and
            // the list stays empty.
            loadMessages();
        }
    }

    /**
     * Sents a message to a specific student account.
     */
    public final void sendDirectMessage() {
        // Shows the loading indicator
        progressBar.setVisibility(View.VISIBLE);
        // Same endpoint as the broadcast send, but without the broadcast flag, so the message goes
        // to appUserId only.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        params.put("message", pendingMessage);
        params.put("app_user_id", appUserId);
        // onRetry and onRetryAlt call this method again, and it rebuilds the request from the
        // current pendingMessage and appUserId.
        ApiClient.post("https://hub.example/api/coach/message/send", params, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject responseModel) {
                try {
                    // Both the key must be present and its value true. Any other response leaves
                    // the input text and the list unchanged.
                    if (responseModel.has("success") && responseModel.getBoolean("success")) {
                        // The input is cleared only after the server confirms, so a failed send
                        // keeps the typed text for another try.
                        messageInput.setText("");
                        // The response's data array replaces the whole list, so no second fetch is
                        // needed. If data is absent, the shown list is kept.
                        if (responseModel.has("data")) {
                            JSONArray data = responseModel.getJSONArray("data");
                            int size = data.length();
                            messages.clear();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                messages.add(new LogRecord(
                                        jsonObject.getString("time"),
                                        jsonObject.getString("message"),
                                        jsonObject.getInt("type"),
                                        false
                                ));
                            }
                            refreshMessages(CoachMessagesActivity.this);
                        }
                    }
                } catch (Exception ex) {
                    // The broad catch also covers a missing time, message or type key. In that
                    // case the list may be left partly refilled and is not re-bound.
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRetry() {
                sendDirectMessage();
            }

            @Override
            public void onRetryAlt() {
                sendDirectMessage();
            }

            @Override
            public void onFinish() {
                // hides the progress bar.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sends a message to all student from the same coach.
     */
    public final void sendBroadcastMessage() {
        // Shows the loading indicator
        progressBar.setVisibility(View.VISIBLE);
        // Same parameters as the direct send plus broadcast set to "1", which is what makes this
        // request a broadcast.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("message", pendingMessage);
        params.put("app_user_id", appUserId);
        params.put("broadcast", "1");
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://hub.example/api/coach/message/send", params, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject responseModel) {
                try {
                    // The broadcast response's own data is not read. The thread is fetched again
                    // on success instead.
                    if (responseModel.has("success") && responseModel.getBoolean("success")) {
                        // load messages back again.
                        loadMessages();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRetry() {
                sendBroadcastMessage();
            }

            @Override
            public void onRetryAlt() {
                sendBroadcastMessage();
            }

            @Override
            public void onFinish() {
                // hides the progress bar.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.home_button) {
            openScreen(DashboardCoach.class);
        } else if (id == R.id.profile) {
            openScreen(ProfileCoach.class);
        } else if (id == R.id.change_password) {
            openScreen(ChangePasswordCoach.class);
        } else if (id == R.id.announcement) {
            openScreen(Annouuncements.class);
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() == R.id.action_settings || super.onOptionsItemSelected(item);

    }

    /**
     * Handles opening of a new screen
     *
     * @param classPath Screen that you want to open.
     */
    public final void openScreen(Class classPath) {
        startActivity(new Intent(CoachMessagesActivity.this, classPath));
    }

    /**
     * Loads a list of messages for current opened on dashboard.
     */
    public final void loadMessages() {
        // The dialog's action does nothing. The dialog is closed only by dismissDialog in
        // onFinish.
        loadingDialog.showProgress(this, R.string.loading_message_list, true, new Action() {
            @Override
            public void execute() {
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        params.put("app_user_id", appUserId);
        // Requires success to be true and a data array to be present. Otherwise the list on screen
        // stays as it was.
        ApiClient.post("https://hub.example/api/coach/messages", params, this, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject responseModel) {
                try {
                    if (responseModel.has("success") && responseModel.getBoolean("success") && responseModel.has("data")) {
                        JSONArray data = responseModel.getJSONArray("data");
                        int size = data.length();
                        // the response holds the full list, so drop what was shown before
                        messages.clear();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = data.getJSONObject(i);
                            // Each object must carry time, message and type. A missing key throws
                            // JSONException, which is caught below, leaving the list cleared or
                            // partly filled and not re-bound.
                            messages.add(new LogRecord(
                                    jsonObject.getString("time"),
                                    jsonObject.getString("message"),
                                    jsonObject.getInt("type"),
                                    false
                            ));
                        }
                        refreshMessages(CoachMessagesActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRetry() {
                // Both retry callbacks start the whole load again, which reopens the dialog and
                // rebuilds the parameters.
                loadMessages();
            }

            @Override
            public void onRetryAlt() {
                loadMessages();
            }

            @Override
            public void onFinish() {
                // hides the progress bar and dialog.
                progressBar.setVisibility(View.GONE);
                // Hides both indicators that this method showed, whether the request succeeded or
                // not.
                loadingDialog.dismissDialog();
            }
        });
    }

}
