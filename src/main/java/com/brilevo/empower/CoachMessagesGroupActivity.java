/*
 * Shows one coach group's message thread and sends new messages to it. onCreate builds the toolbar
 * and the navigation drawer header from stored preferences, wires the message input, and, only
 * when the launching intent has extras, reads the group id and calls loadMessages. loadMessages
 * and sendMessage each post the token, group id and program year id; on success both parse the
 * returned "data" array into LogRecord entries in the shared messages list and call showMessages
 * to rebuild the adapter over it. sendMessage replaces the list's contents while loadMessages
 * appends to them, and sendMessage relies on pendingMessage having been set by the editor listener
 * first.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LogRecord;
import app.ui.Action;
import app.ui.CoachMessagesGroupClickListener;
import app.ui.MessageListAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import app.network.ApiClient;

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

public class CoachMessagesGroupActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Read from the "group_id" extra and sent with every request; Bundle.getInt yields 0 when the
     * key is absent.
     */
    public int groupId;
    public TextView titleView;
    public LinearLayout infoButton, menuButton;
    public RecyclerView messageList;
    public MessageListAdapter adapter;
    public ProgressBar progressBar;
    public EditText messageInput;
    /**
     * Text captured by the editor listener just before sendMessage runs; a retry resends this same
     * value rather than rereading the input field.
     */
    public String pendingMessage;
    /**
     * Shared instance from getInstance; loadMessages shows its dialog and dismisses it in
     * onFinish.
     */
    public ProgressDialogManager loadingTracker = ProgressDialogManager.getInstance();
    /**
     * Filled by both network callbacks and handed to every new adapter that showMessages creates.
     */
    public List<LogRecord> messages = new ArrayList<>();
    public FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onBackPressed() {
        // The drawer opens from the END side, so back first closes an open drawer and only leaves
        // the screen when it is already closed.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_messages);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this,"Coach Parent Message","Coach Parent Message");

        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // The header background is replaced only when a stored directory is present; the image
        // must be a header.jpg file inside it, and any IOException, including a missing file, is
        // printed and leaves the layout's default background.
        if (PreferenceStore.getImageHeader(this) != null
                && PreferenceStore.getImageHeader(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImageHeader(this), "header.jpg");
                ConstraintLayout header = (ConstraintLayout)findViewById(R.id.header);
                // try-with-resources closes the stream even when decoding fails.
                try (FileInputStream in = new FileInputStream(f)) {
                    BitmapDrawable bd = new BitmapDrawable(this.getResources(), BitmapFactory.decodeStream(in));
                    header.setBackground(bd);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Clearing padding and content insets lets the custom toolbar layout span its full width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        menuButton = toolbar.findViewById(R.id.humberger_button);

        ApplicationController app = (ApplicationController) getApplicationContext();
        CircleImageView circleImageView = toolbar.findViewById(R.id.circle_image);
        // The avatar comes from a bitmap held on the application object, not from disk.
        circleImageView.setImageBitmap(app.cachedBitmap);
        titleView = toolbar.findViewById(R.id.imageView5);
        titleView.setText("Messages");
        infoButton = toolbar.findViewById(R.id.info_button);

        ImageView info = (ImageView)toolbar.findViewById(R.id.info);
        // The info slot is reused as a back arrow.
        info.setImageResource(R.drawable.back_arrow_black);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed means an open drawer is closed instead of leaving
                // the screen.
                onBackPressed();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        TextView editAdd = toolbar.findViewById(R.id.edit_add);
        TextView save = toolbar.findViewById(R.id.save);

        CheckBox checkbox = findViewById(R.id.checkbox);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        View headerLayout = navigationView.getHeaderView(0);

        TextView name = headerLayout.findViewById(R.id.name);
        TextView email = headerLayout.findViewById(R.id.email);
        TextView version = headerLayout.findViewById(R.id.version);
        String appVersion = PreferenceStore.getVersion(this);
        version.setText(appVersion);
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));
        ImageView imageView = (ImageView) headerLayout.findViewById(R.id.imageView);
        // Same pattern as the header: a profile.jpg file in the stored directory, with read
        // failures printed and the default image kept.
        if (PreferenceStore.getImage(this) != null
                && PreferenceStore.getImage(getApplicationContext()) != "") {
            try {
                File f = new File(PreferenceStore.getImage(this), "profile.jpg");
                try (FileInputStream in = new FileInputStream(f)) {
                    Bitmap b = BitmapFactory.decodeStream(in);
                    imageView.setImageBitmap(b);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ProfileCoach.class);
            }
        });

        LinearLayout closeButton = (LinearLayout) headerLayout.findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logoutButton = (LinearLayout) navigationView.findViewById(R.id.logout);
        // The logout handler receives this activity so it can act on it.
        logoutButton.setOnClickListener(new CoachMessagesGroupClickListener(this));

        progressBar = findViewById(R.id.progressBar);

        messageList = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        messageList.setLayoutManager(layoutManager);
        messageList.setItemAnimator(new DefaultItemAnimator());

        final CheckBox checkboxCoach = findViewById(R.id.checkbox);
        // This is the same view as the checkbox found earlier, hidden because group messages do
        // not use it.
        checkboxCoach.setVisibility(View.GONE);

        ImageView send = findViewById(R.id.send);

        messageInput = (EditText) findViewById(R.id.messages);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the DONE action is handled. Empty text sets a single-space error, which
                // flags the field without showing a message; non-empty text is stored in
                // pendingMessage and sent. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    pendingMessage = messageInput.getText().toString();
                    if (TextUtils.isEmpty(pendingMessage)) {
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

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send icon fires the DONE action on the input, so button and keyboard share
                // one validation path.
                messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });


        // Without extras no request is made, groupId stays 0 and the list stays empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            groupId = extras.getInt("group_id");
            // The group name from the extras becomes the title; otherwise "Messages" is kept.
            if (extras.getString("name") != null){
                String name1 = extras.getString("name");
                titleView.setText(extras.getString("name"));
            } else {
                titleView.setText("Messages");
            }

            loadMessages();
        }
    }

    /**
     * Posts pendingMessage with a fixed type of "2"; the ids are sent as strings, so program year
     * 12 becomes "12".
     */
    public final void sendMessage() {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> data = new HashMap<>();
        data.put("token", PreferenceStore.getToken(this));
        data.put("message", pendingMessage);
        data.put("type", "2");
        data.put("group_id", String.valueOf(groupId));
        data.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://backend.example/api/coach/group_message/send", data, this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject responseMessage) {
                try {

                    // "success" must be present and true. The list and input are then cleared; if
                    // "data" is missing the list stays empty and the display is not rebuilt.
                    if (responseMessage.has("success") && responseMessage.getBoolean("success")) {
                        messages.clear();
                        messageInput.setText("");
                        if(responseMessage.has("data")) {
                            JSONArray data = responseMessage.getJSONArray("data");
                            int total = data.length();
                            for (int i = 0; i < total; i++) {
                                JSONObject feed = data.getJSONObject(i);
                                // Each element needs "time", "message" and "type". A missing key
                                // throws, which stops the loop with the list partly filled and
                                // skips showMessages.
                                LogRecord log = new LogRecord(feed.getString("time"), feed.getString("message"), feed.getInt("type"), false);
                                messages.add(log);
                            }

                            showMessages(CoachMessagesGroupActivity.this);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onRetry() {
                // A retry rebuilds the whole request by calling sendMessage again with the same
                // pendingMessage.
                sendMessage();
            }

            @Override
            public void onRetryAlt() {
                sendMessage();
            }

            @Override
            public void onFinish() {
                // Runs after the request ends, hiding the bar that sendMessage showed.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The four known items each start their screen; any other item only closes the drawer.
        // Returning true marks the item as handled.
        int id = item.getItemId();

        if (id == R.id.home_button) {
            openActivity(DashboardCoach.class);
        } else if (id == R.id.profile) {
            openActivity(ProfileCoach.class);
        } else if (id == R.id.change_password) {
            openActivity(ChangePasswordCoach.class);
        } else if (id == R.id.announcement) {
        openActivity(Annouuncements.class);
    }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void openActivity(Class<?> activities) {
        // A plain intent with no flags, so this screen stays on the back stack beneath the new
        // one.
        Intent intent = new Intent(this, activities);
        startActivity(intent);
    }

    public final void loadMessages() {
        // The dialog is given an empty action, so dismissing it does nothing extra; the progress
        // bar is shown as well, and both are hidden in onFinish.
        loadingTracker.showProgress(this, R.string.loading_message_list, true, new Action() {
            @Override
            public void execute() {

            }
        });

        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> data = new HashMap<>();
        data.put("token", PreferenceStore.getToken(this));
        data.put("group_id", String.valueOf(groupId));
        data.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://backend.example/api/coach/group_messages", data, this, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject responseMessage) {
                try {

                    // All three checks must pass. Entries are appended to whatever the list
                    // already holds, so calling this twice adds the same records again after the
                    // existing ones.
                    if (responseMessage.has("success") && responseMessage.getBoolean("success") && responseMessage.has("data")) {
                        JSONArray data = responseMessage.getJSONArray("data");
                        int total = data.length();
                        for (int i = 0; i < total; i++) {
                            JSONObject feed = data.getJSONObject(i);
                            LogRecord log = new LogRecord(feed.getString("time"), feed.getString("message"), feed.getInt("type"), false);
                            messages.add(log);
                        }

                        showMessages(CoachMessagesGroupActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onRetry() {
                // Retrying calls loadMessages again, which shows the dialog again before
                // resending.
                loadMessages();
            }

            @Override
            public void onRetryAlt() {
                loadMessages();
            }

            @Override
            public void onFinish() {
                // Hides both indicators whether or not the request succeeded.
                progressBar.setVisibility(View.GONE);
                loadingTracker.dismissDialog();
            }
        });
    }

    /**
     * Static and acting on the passed activity: it builds a new adapter over the current list each
     * time and scrolls to the last index, so five messages scroll to position 4.
     */
    public static void showMessages(CoachMessagesGroupActivity activity) {
        activity.adapter = new MessageListAdapter(activity.messages, activity);
        activity.messageList.setAdapter(activity.adapter);
        activity.messageList.scrollToPosition(activity.messages.size() - 1);
    }
}
