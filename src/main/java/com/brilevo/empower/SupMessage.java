/*
 * Shows the signed-in user's support message conversation and lets them send new messages.
 * onCreate builds the toolbar, the right-edge navigation drawer and the message list, then calls
 * loadMessages to fetch the history. The drawer header is filled from stored profile data, and its
 * menu items are shown or hidden by stored flags. The send button fires the input's done action,
 * which copies the text into messageText and calls sendMessage. On success the server's reply
 * replaces the messages list and showMessages rebuilds the adapter. Both requests share the
 * messages list, progressBar and messageAdapter fields.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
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
import app.ui.SupMessageClickListener;
import app.ui.Action;
import app.ui.MessageListAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.calendar.util.CalendarHelper;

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

public class SupMessage extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public EditText messageInput;
    /**
     * Text captured by the editor listener just before sendMessage runs. sendMessage reads it from
     * here, so both retry hooks resend the same text.
     */
    public String messageText;
    public RecyclerView recyclerView;
    public MessageListAdapter messageAdapter;
    public ProgressBar progressBar;
    /**
     * Shared dialog helper: loadMessages shows it and that request's onFinish dismisses it, while
     * sendMessage only uses progressBar.
     */
    public ProgressDialogManager loadingDialog= ProgressDialogManager.getInstance();
    /**
     * Backing list for the adapter. loadMessages appends to it, while sendMessage clears and
     * refills it from the server's reply. showMessages hands the same list object to a new
     * adapter.
     */
    public List<LogRecord> messages= new ArrayList<>();
    public FirebaseAnalytics analytics;
    @Override
    public void onBackPressed() {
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
        setContentView(R.layout.activity_sup_message_dashboard);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        analytics= FirebaseAnalytics.getInstance(this);
        analytics.setCurrentScreen(this,"Support Message","Support Message");
        // The header background is decoded from header.jpg inside the directory stored in
        // preferences. A missing or unreadable file raises an IOException that is printed, leaving
        // the layout's own background; try-with-resources closes the stream either way.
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
        // Clearing the padding and content insets lets the custom toolbar layout use the toolbar's
        // full width.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        final LinearLayout hamburger = toolbar.findViewById(R.id.humberger_button);
        TextView title= toolbar.findViewById(R.id.imageView5);
        title.setText("Message Support");
        // The hamburger opens the drawer from the END edge, the same edge that onBackPressed, the
        // close button and navigation selection close.
        hamburger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(Gravity.END);
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        TextView name = headerView.findViewById(R.id.name);
        TextView email = headerView.findViewById(R.id.email);
        TextView phone = headerView.findViewById(R.id.version);
        // The header view with id version is given the stored contact number.
        phone.setText(PreferenceStore.getContactNumber(this));
        name.setText(PreferenceStore.getName(this));
        email.setText(PreferenceStore.getUsername(this));
        ImageView image = headerView.findViewById(R.id.imageView);
        // Same pattern as the header image: profile.jpg in the stored directory, with failures
        // printed and the default image kept.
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
                openActivity(Profile.class);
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
        // Logout clicks are handled by SupMessageClickListener, which is given this activity.
        logoutButton.setOnClickListener(new SupMessageClickListener(this));
        progressBar=findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.recyclerview);
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the normal (non-reversed)
        // item order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SupMessage.this, 1, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ImageView sendButton= findViewById(R.id.send);
        messageInput= findViewById(R.id.messages);
        // The single path to sending. Empty text sets a one-space error marker instead of sending;
        // anything else goes to sendMessage. Returning false leaves the IME's own handling of the
        // action in place.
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
                // The send button calls onEditorAction with DONE, so its clicks go through the
                // same empty check as the keyboard's done key.
                messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });
        // Started after the RecyclerView has its layout manager, so showMessages can set the
        // adapter as soon as the reply arrives.
        loadMessages();
        Menu m = navigationView.getMenu();
        // Each drawer item below is shown only when its stored flag is true and hidden otherwise.
        if (PreferenceStore.getBudgetSet(this)) {
            m.findItem(R.id.budget).setVisible(true);
        } else {
            m.findItem(R.id.budget).setVisible(false);
        }
        if (PreferenceStore.getSchool(this)) {
            m.findItem(R.id.school).setVisible(true);
        } else {
            m.findItem(R.id.school).setVisible(false);
        }
        if (PreferenceStore.getBank(this)) {
            m.findItem(R.id.bank).setVisible(true);
        } else {
            m.findItem(R.id.bank).setVisible(false);
        }
        if (PreferenceStore.getOn(this)) {
            // One flag controls both the hours and savings items.
            ViewUtils.setItemsVisible(m, R.id.hours, true, R.id.savings, true);
        }else{
            ViewUtils.setItemsVisible(m, R.id.hours, false, R.id.savings, false);
        }
        if (PreferenceStore.getCoreStandards(this)) {
            m.findItem(R.id.core_standards).setVisible(true);
        } else {
            m.findItem(R.id.core_standards).setVisible(false);
        }
        if (PreferenceStore.getTutorial(this)) {
            m.findItem(R.id.tutorial).setVisible(true);
        } else {
            m.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(this)) {
            m.findItem(R.id.affirmation).setVisible(true);
        } else {
            m.findItem(R.id.affirmation).setVisible(false);
        }
        if (PreferenceStore.getWagesEarned(this)) {
            m.findItem(R.id.wages).setVisible(true);
        } else {
            m.findItem(R.id.wages).setVisible(false);
        }
        if (PreferenceStore.getGroupMessaging(this)) {
            m.findItem(R.id.group_message).setVisible(true);
        } else {
            m.findItem(R.id.group_message).setVisible(false);
        }
        // When none of the three dashboard flags is on, the home item's title view, found inside
        // its action view, is renamed to Checklist.
        if(!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getOycOn(this) && !PreferenceStore.getTrainingDashboardOn(this)){
            TextView textView= (TextView) ViewUtils.findActionView(m, R.id.home_button, R.id.title);
            textView.setText("Checklist");
        }
        if(PreferenceStore.getAboutUs(this)){
            TextView textView= (TextView) ViewUtils.findActionView(m, R.id.contact_us, R.id.title);
            textView.setText("About Us");
        }else{
            TextView textView= (TextView) ViewUtils.findActionView(m, R.id.contact_us, R.id.title);
            textView.setText("Social Media");
        }
        // Runs after the flag checks above, so for program ids 15, 20, 35 and 43 core standards
        // and affirmation stay hidden even when their flags are true.
        if(PreferenceStore.getProgramId(this)==15 ||PreferenceStore.getProgramId(this)==20 || PreferenceStore.getProgramId(this)==35
                || PreferenceStore.getProgramId(this)==43) {
            ViewUtils.setItemsVisible(m, R.id.core_standards, false, R.id.affirmation, false);
        }
    }

    /**
     * Posts messageText with the stored token and program year id. The progress bar is passed to
     * ViewUtils.createParams together with VISIBLE, and onFinish hides it again. On success the
     * reply's data array becomes the whole conversation.
     */
    public final void sendMessage(){
        HashMap<String, String> params= ViewUtils.createParams(progressBar, View.VISIBLE);
        params.put("token", PreferenceStore.getToken(this));
        params.put("message", messageText);
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://portal.service.example/api/support_message/send", params, SupMessage.this, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success") && response.getBoolean("success")) {
                        // The list is cleared and the input emptied only when success is true, so
                        // a failed send keeps the typed text.
                        messages.clear();
                        messageInput.setText("");
                        if (response.has("data")) {
                            JSONArray array = response.getJSONArray("data");
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = array.getJSONObject(i);
                                // Each entry needs time, message and type. A missing key throws,
                                // and the catch leaves the entries added so far in the list
                                // without redrawing it.
                                messages.add(
                                        new LogRecord(object.getString("time"), object.getString("message"),
                                                object.getInt("type"), false));
                            }
                            showMessages(SupMessage.this);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry hooks re-run the whole request with the current messageText.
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
            cls = Dashboard.class;
        } else if (id == R.id.profile) {
            cls = Profile.class;
        } else if (id == R.id.budget) {
            cls = Budget.class;
        } else if (id == R.id.school) {
            cls = School.class;
        } else if (id == R.id.bank) {
            cls = Bank.class;
        } else if (id == R.id.hours) {
            if (CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this))) {
                cls = Hours.class;
            } else {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.closeDrawer(Gravity.END);
                return true;
            }
        } else if (id == R.id.savings) {
            cls = Savings.class;
        } else if (id == R.id.pdfs) {
            cls = Documents.class;
        } else if (id == R.id.contact_us) {
            cls = ContactUs.class;
        } else if (id == R.id.message_support) {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.END);
            return true;
        } else if (id == R.id.change_password) {
            cls = ChangePassword.class;
        } else if (id == R.id.register) {
            cls = RegisterProgram.class;
        } else if (id == R.id.tutorial) {
            cls = Tutorial.class;
        } else if (id == R.id.core_standards) {
            cls = CoreStandards.class;
        } else if (id == R.id.announcement) {
            cls = AnnouncementStudent.class;
        } else if (id == R.id.affirmation) {
            cls = Affirmations.class;
        } else if (id == R.id.group_message) {
            cls = GroupMessage.class;
        } else if (id == R.id.wages){
            cls = WagesEnter.class;
        }else if(id == R.id.surveys){
            cls = Surveys.class;
        }else {
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(Gravity.END);
            return true;
        }
        openActivity(cls);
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
     * Starts the target screen on top of this one; this activity is not finished, so Back returns
     * here.
     */
    public final void openActivity(final Class<?> cls) {
        final Intent i = new Intent(this, cls);
        startActivity(i);
    }

    /**
     * Fetches the stored conversation for the token and program year id while showing the loading
     * dialog; its Action callback does nothing. Entries are appended to messages without clearing
     * first. onFinish hides the bar and dismisses the dialog whether or not parsing succeeded.
     */
    public final void loadMessages(){
        loadingDialog.showProgress(SupMessage.this, R.string.loading_message_list, true,
                new Action() {
                    @Override
                    public void execute() {

                    }
                });
        HashMap<String, String> params= ViewUtils.createParams(progressBar, View.VISIBLE);
        params.put("token", PreferenceStore.getToken(this));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));
        ApiClient.post("https://portal.service.example/api/support_messages", params, SupMessage.this, new ResponseCallback() {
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
                            showMessages(SupMessage.this);
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here, unlike sendMessage, which catches any
                    // Exception.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Both retry hooks call loadMessages again, which shows the dialog again before
                // the new request.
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
     * Builds a fresh adapter over the current list instead of notifying the old one, then scrolls
     * to the last index; for example, 12 messages scroll to position 11.
     */
    public static void showMessages(SupMessage activity){
        activity.messageAdapter = new MessageListAdapter(
                activity.messages, activity);
        activity.recyclerView.setAdapter(activity.messageAdapter);
        activity.recyclerView.scrollToPosition(activity.messages.size() - 1);
    }

}
