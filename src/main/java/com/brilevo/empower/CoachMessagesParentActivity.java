/*
 * Shows the message thread between the coach and one recipient, and sends new messages to that
 * recipient. onCreate builds the toolbar, the end-side navigation drawer, the list and the input
 * box. It reads the recipient id and title from the intent extras and then calls loadMessages. A
 * send starts at the editor's DONE action, which the send button also triggers. Which of the two
 * POST methods runs depends on the checkbox. One method rebuilds the list from its own response;
 * the other calls loadMessages again. All network callbacks write to the shared messages list and
 * the views, then hand off to showMessages, which attaches a new adapter.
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

import app.network.ApiClient;
import app.ui.Action;
import app.ui.CoachMessagesClickListener4;
import app.ui.PreferenceStore;
import app.ui.MessageAdapter;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.LogRecord;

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

public class CoachMessagesParentActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    public static final int DEFAULT_POSITION = 0;

    public ProgressBar progressBar;

    public RecyclerView messagesList;
    public MessageAdapter messageAdapter;
    public EditText messageInput;
    public CheckBox broadcastCheckBox;
    /**
     * Set by the editor listener just before a send; both send methods and their retries read this
     * field rather than the input box, so a retry re-sends the captured text.
     */
    public String messageText;
    /**
     * Recipient id taken from the "app_user_id" extra. It is sent as parent_id by loadMessages and
     * sendParentMessage, and as app_user_id by sendAppUserMessage. It stays null when the activity
     * starts without extras.
     */
    public String parentId;

    /**
     * Obtained from ProgressDialogManager.getInstance() when the activity is constructed;
     * loadMessages shows it and its onFinish dismisses it.
     */
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    public LinearLayout menuButton;
    public LinearLayout infoButton;

    public FirebaseAnalytics analytics;

    /**
     * Backing list given to every new MessageAdapter in showMessages; filled by the response
     * callbacks, which run after onCreate has set up the views.
     */
    public List<LogRecord> messages = new ArrayList<>();
    public TextView titleView;

    @Override
    public void onBackPressed() {
        // The drawer opens from the END edge, so a back press first closes it; only with the
        // drawer closed does the press reach the OnBackPressedDispatcher.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        } else {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_messages);
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this, "Coach Parent Message", "Coach Parent Message");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Loads header.jpg from the directory path stored in preferences as the drawer header
        // background, skipping a null or empty path. Try-with-resources closes the stream; a
        // missing file throws FileNotFoundException, an IOException, which is only printed, so the
        // header keeps its layout background.
        if(PreferenceStore.getImageHeader(this)!=null && !PreferenceStore.getImageHeader(getApplicationContext()).equals("")){
            try {
                File mypath=new File(PreferenceStore.getImageHeader(this),"header.jpg");
                ConstraintLayout drawman= findViewById(R.id.header);
                try (FileInputStream in = new FileInputStream(mypath)) {
                    drawman.setBackground(new BitmapDrawable(getResources(),BitmapFactory.decodeStream(in)));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Zero padding and content insets let the custom toolbar views reach both edges.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        menuButton = toolbar.findViewById(R.id.humberger_button);
        ApplicationController global = (ApplicationController) getApplicationContext();
        CircleImageView bmImage = toolbar.findViewById(R.id.circle_image);
        // The avatar comes from the bitmap field on the application object; the cast requires the
        // application class to be ApplicationController.
        bmImage.setImageBitmap(global.cachedBitmap);
        titleView = toolbar.findViewById(R.id.imageView5);
        // Default title; replaced below when the intent carries a "name" extra.
        titleView.setText("Messages");

        infoButton = (LinearLayout) toolbar.findViewById(R.id.info_button);
        ImageView backArrow = (ImageView) toolbar.findViewById(R.id.info);
        // The info slot acts as a back button: its icon becomes a back arrow and its click calls
        // onBackPressed, so it too closes an open drawer first.
        backArrow.setImageResource(R.drawable.back_arrow_black);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
                drawerLayout.openDrawer(Gravity.END);
            }
        });

        TextView editAdd = toolbar.findViewById(R.id.edit_add);
        TextView save = toolbar.findViewById(R.id.save);
        broadcastCheckBox = findViewById(R.id.checkbox);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        View hView = navigationView.getHeaderView(0);
        TextView name_cons = hView.findViewById(R.id.name);
        TextView email_cons = hView.findViewById(R.id.email);
        TextView version_cons = hView.findViewById(R.id.version);
        version_cons.setText(PreferenceStore.getVersion(this) );

        name_cons.setText(PreferenceStore.getName(this));
        email_cons.setText(PreferenceStore.getUsername(this));
        ImageView imageView = hView.findViewById(R.id.imageView);

        // Same pattern as the header: profile.jpg from the stored image directory, with null or
        // empty paths skipped and read failures only printed.
        if(PreferenceStore.getImage(this)!=null && !PreferenceStore.getImage(getApplicationContext()).equals("")){
            try {
                File mypath=new File(PreferenceStore.getImage(this),"profile.jpg");
                try (FileInputStream in = new FileInputStream(mypath)) {
                    imageView.setImageBitmap(BitmapFactory.decodeStream(in));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Tapping the drawer's profile picture opens ProfileCoach on top of this screen.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScreen(ProfileCoach.class);
            }
        });

        LinearLayout close_button = (LinearLayout) hView.findViewById(R.id.close_button);
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
            }
        });

        // Menu item taps go to onNavigationItemSelected; the logout row below gets its own click
        // listener built with this activity.
        navigationView.setNavigationItemSelectedListener(this);

        LinearLayout logOut = navigationView.findViewById(R.id.logout);
        logOut.setOnClickListener(new CoachMessagesClickListener4(this));

        progressBar = findViewById(R.id.progressBar);

        messagesList = (RecyclerView) findViewById(R.id.recyclerview);
        // Vertical and not reversed, so position 0 sits at the top and showMessages scrolls to the
        // last index to show the end of the list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayout.VERTICAL, false);
        messagesList.setLayoutManager(layoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        messagesList.setItemAnimator(itemAnimator);
        // The checkbox is hidden, so the user cannot change it here; the send branch follows
        // whatever checked state it already has.
        broadcastCheckBox.setVisibility(View.GONE);

        final ImageView sendButton = (ImageView) findViewById(R.id.send);
        messageInput = (EditText) findViewById(R.id.messages);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only DONE is handled. Because the send button injects this same action, both
                // paths share the empty-text check and the choice of send method.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    messageText = messageInput.getText().toString();
                    if (TextUtils.isEmpty(messageText)) {
                        messageInput.setHint("Enter Messages");
                        // A one-space error message still shows the field's error icon, flagging
                        // the empty input without visible text.
                        messageInput.setError(" ");
                    } else {
                        messageInput.setHint("Enter Messages");
                        // Checked sends through sendParentMessage; unchecked sends through
                        // sendAppUserMessage.
                        if (broadcastCheckBox.isChecked()) {
                            sendParentMessage();
                        } else {
                            sendAppUserMessage();
                        }
                    }
                }
                // Returning false leaves the DONE action to the editor's default handling after
                // this listener has run.
                return false;
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextView.onEditorAction dispatches to the listener registered above with
                // actionId DONE, as if the keyboard key were pressed.
                messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // parentId is set only here; without extras nothing is loaded, the title stays
            // "Messages" and any send goes out with a null id.
            parentId = extras.getString("app_user_id");
            if (extras.getString("name") != null) {
                String name = extras.getString("name");
                titleView.setText(extras.getString("name"));
            } else {
                String name = "Messages";
                titleView.setText(name);
            }
            // Loading waits until the views and parentId are set, because the request needs
            // parentId and the callback needs messagesList.
            loadMessages();
        }

    }

    /**
     * Posts messageText addressed by app_user_id and treats the response's data array as the whole
     * thread. On success it clears the list, empties the input and converts every entry before
     * rebuilding the adapter. The progress bar shown here is hidden in onFinish.
     */
    public final void sendAppUserMessage() {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        params.put("message", messageText);
        params.put("app_user_id", parentId);

        ApiClient.post("https://coach-api.example/api/coach/parent_message/send",
                params, this, new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {
                                    // Clearing before filling keeps the list equal to the returned
                                    // array; a data array of 3 entries leaves messages with
                                    // exactly 3 items.
                                    messages.clear();
                                    messageInput.setText("");
                                    // Without a data key the list stays cleared but showMessages
                                    // is not called, so no new adapter is attached.
                                    if (response.has("data")) {
                                        JSONArray messagesJson = response.getJSONArray("data");
                                        for (int i = 0, l = messagesJson.length(); i < l; ++i) {
                                            JSONObject messageData = messagesJson.getJSONObject(i);
                                            // Each entry needs string time and message and an int
                                            // type; a missing key throws, ending the loop with
                                            // only the earlier entries added.
                                            messages.add(new LogRecord(messageData.getString("time"),
                                                    messageData.getString("message"),
                                                    messageData.getInt("type"), false));
                                        }
                                        showMessages(CoachMessagesParentActivity.this);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, JSON or otherwise, is printed and ignored; onFinish
                            // still hides the progress bar if the client calls it.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // Both retry hooks repeat the whole request, rebuilding params from the
                        // current messageText and preferences.
                        sendAppUserMessage();
                    }

                    @Override
                    public void onRetryAlt() {
                        sendAppUserMessage();
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Posts to the same send endpoint but keyed by parent_id with fixed type "2" and broadcast
     * "0". It ignores any data in the response and on success calls loadMessages to fetch the
     * thread.
     */
    public final void sendParentMessage() {
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("message", messageText);
        params.put("parent_id", parentId);
        params.put("type", "2");
        params.put("broadcast", "0");
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://coach-api.example/api/coach/parent_message/send",
                params, this, new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {
                                    // On this path the input text is left as typed and the list
                                    // comes from the follow-up loadMessages call.
                                    loadMessages();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // Retries re-send the same captured messageText.
                        sendParentMessage();
                    }

                    @Override
                    public void onRetryAlt() {
                        sendParentMessage();
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        // The settings item is consumed with no action; every other item goes to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Class activityClass = null;
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Four menu ids each open a screen. Any other id opens nothing, yet the drawer still
        // closes and true is returned, which shows the item as selected.
        if (id == R.id.home_button) {
            activityClass = DashboardCoach.class;
            openScreen(activityClass);
        } else if (id == R.id.profile) {
            activityClass = ProfileCoach.class;
            openScreen(activityClass);
        } else if (id == R.id.change_password) {
            activityClass = ChangePasswordCoach.class;
            openScreen(activityClass);
        } else if (id == R.id.announcement) {
            activityClass = Annouuncements.class;
            openScreen(activityClass);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.END);
        return true;
    }

    public final void openScreen(Class activityClass) {
        // Starts the target without finishing this activity, so back returns here.
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }

    /**
     * Fetches the thread for parentId while showing both the loader dialog and the progress bar;
     * onFinish hides both. The Action passed to showProgress has an empty execute.
     */
    public final void loadMessages() {
        loader.showProgress(this, R.string.loading_message_list, true, new Action() {
            @Override
            public void execute() {
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        params.put("parent_id", parentId);

        ApiClient.post("https://coach-api.example/api/coach/parent_messages",
                params, this, new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {
                                    // Entries are appended one by one as they parse; the adapter
                                    // is rebuilt only when a data array is present.
                                    if (response.has("data")) {
                                        JSONArray messagesJson = response.getJSONArray("data");
                                        for (int i = 0, l = messagesJson.length(); i < l; ++i) {
                                            JSONObject messageData = messagesJson.getJSONObject(i);
                                            messages.add(new LogRecord(messageData.getString("time"),
                                                    messageData.getString("message"),
                                                    messageData.getInt("type"), false));
                                        }
                                        showMessages(CoachMessagesParentActivity.this);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught here, whereas sendAppUserMessage
                            // catches every Exception.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // Each retry calls loadMessages again, which shows the loader dialog again
                        // before re-posting.
                        loadMessages();
                    }

                    @Override
                    public void onRetryAlt() {
                        loadMessages();
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                        loader.dismissDialog();
                    }
                });
    }

    /**
     * Takes the activity explicitly so the anonymous callbacks can pass
     * CoachMessagesParentActivity.this. Each call builds a new adapter over the same list and
     * scrolls to its last index: with 5 messages it scrolls to position 4, with none it passes -1.
     */
    public static void showMessages(CoachMessagesParentActivity activity) {
        activity.messageAdapter = new MessageAdapter(activity.messages);
        activity.messagesList.setAdapter(activity.messageAdapter);
        activity.messagesList.scrollToPosition(activity.messages.size() - 1);
    }
}
