/*
 * Shows one group's message thread in a list, lets the user post to it, and hosts the app's
 * navigation drawer. onCreate builds the toolbar and drawer from stored preferences. It then reads
 * the advisor id, group id and title from the launching intent and, only when extras are present,
 * fetches the thread with loadMessages. Both loadMessages and sendMessage post form parameters
 * through ApiClient and turn each entry of the response's "data" array into a LogRecord in the
 * shared messages list, after which bindMessages attaches a new adapter. The send button and the
 * keyboard's done action share one check that stores the text in pendingMessage before sendMessage
 * reads it.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.model.LogRecord;
import app.ui.Action;
import app.ui.GroupMessagingClickListener2;
import app.ui.PreferenceStore;
import app.ui.MessageListAdapter;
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

/**
 * The activity is also the drawer's item listener, because onCreate passes itself to
 * setNavigationItemSelectedListener.
 */
public class GroupMessagingIndividualActivity extends AppCompatActivity  implements NavigationView.OnNavigationItemSelectedListener {
    public FirebaseAnalytics mFirebaseAnalytics;
    public ProgressBar progressBar;
    public EditText messageInput;
    /**
     * Both ids come from the intent extras "id" and "group_id". They keep the int default of 0
     * when the activity starts without extras, and sendMessage still sends them in that case.
     */
    public int advisorId, groupId;
    /**
     * Shared dialog manager; only loadMessages shows and dismisses a dialog through it.
     */
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    /**
     * The adapter is built over this same list, and both request callbacks fill it. loadMessages
     * appends to it, while a successful send clears it first.
     */
    public List<LogRecord> messages = new ArrayList<>();
    public MessageListAdapter adapter;
    public RecyclerView recyclerView;

    /**
     * Set by the editor listener at each done action and read by sendMessage. A retry therefore
     * resends the text captured at the last done action.
     */
    public String pendingMessage;
    public static final int DEFAULT_FLAGS = 0;

    // Rebuilds the adapter and scrolls to the newest message.
    public static void bindMessages(GroupMessagingIndividualActivity context) {
        // A new adapter is built on every call instead of notifying the old one, so the view
        // always shows the list as it is now. With 5 messages, the scroll goes to index 4, the
        // last row.
        context.adapter = new MessageListAdapter(context.messages, context);

        context.recyclerView.setAdapter(context.adapter);
        context.recyclerView.scrollToPosition(context.messages.size() - 1);
    }
    @Override
    public void onBackPressed() {
        // The drawer opens from the END side, so a back press closes it first and only leaves the
        // activity when it is already closed.
        DrawerLayout drawer =(DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_messaging_individual);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setCurrentScreen(this, "Group Message","Group Message");

        String path;
        // The stored value is a directory that should hold "header.jpg". When the value is
        // missing, the layout keeps its own background.
        if (PreferenceStore.getImageHeader(this) != null && PreferenceStore.getImageHeader(getApplicationContext()) != "")
        {
            try {
                path=PreferenceStore.getImageHeader(this);
                File f=new File(path, "header.jpg");

                ConstraintLayout b=(ConstraintLayout)findViewById(R.id.header);
                Bitmap bitmap;
                // Try-with-resources closes the stream even if decoding throws. A missing file
                // raises FileNotFoundException, which the IOException catch below handles by
                // printing the trace and skipping the background change.
                try (FileInputStream in = new FileInputStream(f)) {
                    bitmap= BitmapFactory.decodeStream(in);
                }
                Drawable draw=new BitmapDrawable(getResources(), bitmap);
                b.setBackground(draw);
            }
            catch (IOException e) {
                e.printStackTrace();
            }


        }

        // Zero padding and content insets let the custom toolbar views start at the toolbar's
        // edges.
        toolbar.setPadding(0, 0, 0, 0);
        toolbar.setContentInsetsAbsolute(0, 0);

        final LinearLayout hb = (LinearLayout)toolbar.findViewById(R.id.humberger_button);
        final TextView name = (TextView)toolbar.findViewById(R.id.imageView5);
        name.setText("Group Message");
        // Opens the drawer from the END side, the same side that onBackPressed and the header's
        // close button check and close.
        hb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer =(DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.END);
            }
        });

        final NavigationView nv = findViewById(R.id.nav_view);

        // Profile
        final View nav_header_view = nv.getHeaderView(0);
        final TextView nv_name = nav_header_view.findViewById(R.id.name);
        final TextView nv_email = nav_header_view.findViewById(R.id.email);
        final TextView version = (TextView)nav_header_view.findViewById(R.id.version);

        // The header's version view is filled with the stored contact number, and the name and
        // email views with the stored name and username.
        version.setText(PreferenceStore.getContactNumber(this));
        nv_name.setText(PreferenceStore.getName(this));
        nv_email.setText(PreferenceStore.getUsername(this));
        ImageView profile = (ImageView)nav_header_view.findViewById(R.id.imageView);

        String path1;
        // Same pattern as the header image, reading "profile.jpg" from the stored image directory.
        // On an IOException, the ImageView keeps its layout image.
        if (PreferenceStore.getImage(this) != null && PreferenceStore.getImage(getApplicationContext()) != "")
        {
            try {
                path1=PreferenceStore.getImage(this);
                File f2=new File(path1, "profile.jpg");
                Bitmap bitmap2;
                try (FileInputStream in2 = new FileInputStream(f2)) {
                    bitmap2= BitmapFactory.decodeStream(in2);
                }
                profile.setImageBitmap(bitmap2);

            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        profile.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openActivity(Profile.class);
            }
        });

        // Close
        LinearLayout close = (LinearLayout)nav_header_view.findViewById(R.id.close_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                DrawerLayout drawer =(DrawerLayout) findViewById(R.id.drawer_layout);
                drawer.closeDrawer(GravityCompat.END);
            }
        });

        nv.setNavigationItemSelectedListener(this);

        LinearLayout logout = (LinearLayout)nv.findViewById(R.id.logout);
        // Logout is handled by a separate listener object that receives this activity.
        logout.setOnClickListener(new GroupMessagingClickListener2(this));

        Bundle bundle = getIntent().getExtras();

        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // A vertical, non-reversed layout puts index 0 at the top and the newest entry at the
        // bottom. This is why bindMessages scrolls to the last index.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(GroupMessagingIndividualActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ImageView send = (ImageView) findViewById(R.id.send);
        messageInput = (EditText)findViewById(R.id.messages);

        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handled here; any other action id falls straight through
                // to return false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    pendingMessage = messageInput.getText().toString();
                    if (TextUtils.isEmpty(pendingMessage)) {
                        messageInput.setHint("Enter Messages");
                        // The single-space error shows the field's error indicator with an almost
                        // blank message, and no request is sent.
                        messageInput.setError(" ");
                    } else {
                        messageInput.setHint("Enter Messages");
                        sendMessage();
                    }
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling for it still runs.
                return false;
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping send fires the done action on the input, so a tap and the keyboard both
                // go through the same empty-text check before sendMessage.
                messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });

        Menu m = nv.getMenu();

        // Each drawer item below is shown only when its preference flag is true and hidden
        // otherwise.
        if (PreferenceStore.getBudgetSet(this) == true)
        {
            m.findItem(R.id.budget).setVisible(true);
        }else{
            m.findItem(R.id.budget).setVisible(false);

        }

        if (PreferenceStore.getSchool(this) == true)
        {
            m.findItem(R.id.school).setVisible(true);
        }else{
            m.findItem(R.id.school).setVisible(false);
        }

        if (PreferenceStore.getBank(this) == true)
        {
            m.findItem(R.id.bank).setVisible(true);
        }else{
            m.findItem(R.id.bank).setVisible(false);

        }

        if (PreferenceStore.getOn(this) == true)
        {
            // Hours and savings share a single flag and are shown or hidden together.
            ViewUtils.setItemsVisible(m, R.id.hours, true, R.id.savings, true);
        }else{
            ViewUtils.setItemsVisible(m, R.id.hours, false, R.id.savings, false);
        }

        if (PreferenceStore.getCoreStandards(this) == true)
        {
            m.findItem(R.id.core_standards).setVisible(true);
        }else{
            m.findItem(R.id.core_standards).setVisible(false);

        }
        if (PreferenceStore.getTutorial(this) == true)
        {
            m.findItem(R.id.tutorial).setVisible(true);
        }else {
            m.findItem(R.id.tutorial).setVisible(false);
        }
        if (PreferenceStore.getAffirmations(this) == true)
        {
            m.findItem(R.id.affirmation).setVisible(true);
        }else {
            m.findItem(R.id.affirmation).setVisible(false);
        }

        if (PreferenceStore.getWagesEarned(this) == true)
        {
            m.findItem(R.id.wages).setVisible(true);
        }else {
            m.findItem(R.id.wages).setVisible(false);
        }

        if (PreferenceStore.getGroupMessaging(this) == true)
        {
            m.findItem(R.id.group_message).setVisible(true);
        }else {
            m.findItem(R.id.group_message).setVisible(false);
        }

        // When all three dashboard flags are false, the home item's title text is changed to
        // "Checklist".
        if (!PreferenceStore.getDashboardOn(this) && !PreferenceStore.getOycOn(this) && !PreferenceStore.getTrainingDashboardOn(this)) {
            TextView text = (TextView) ViewUtils.findActionView(m, R.id.home_button, R.id.title);
            text.setText("Checklist");
        }

        // These programs hide core standards and affirmations.
        if (PreferenceStore.getProgramId(this) == 15
                || PreferenceStore.getProgramId(this) == 20
                || PreferenceStore.getProgramId(this) == 35
                || PreferenceStore.getProgramId(this) == 43
                )
        {
            // This runs after the individual toggles above, so it hides these two items even when
            // their own preferences are true.
            ViewUtils.setItemsVisible(m, R.id.core_standards, false, R.id.affirmation, false);
        }

        // Without extras, no ids are read and nothing is fetched, leaving the list empty.
        if (bundle != null){
            // Bundle.getInt returns 0 for a missing key, so an absent id becomes 0 rather than
            // failing.
            advisorId = bundle.getInt("id");
            groupId = bundle.getInt("group_id");
            name.setText(bundle.getString("name"));

            // Called only after groupId is set, because loadMessages reads it into its parameters.
            loadMessages();
        }
    }

    public final void sendMessage() {

        // Starts from the map returned by ViewUtils.createParams, given the progress bar and
        // View.VISIBLE; onFinish hides the bar again.
        HashMap<String, String> params = ViewUtils.createParams(progressBar, View.VISIBLE);

        params.put("token", PreferenceStore.getToken(this));
        params.put("message", pendingMessage);
        params.put("financial_advisor_id", String.valueOf(advisorId));
        // Fixed string values; String.valueOf on a String returns the same text.
        params.put("media_type", String.valueOf(("0")));
        params.put("type", String.valueOf(("1")));
        params.put("group_id", String.valueOf(groupId));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post("https://portal.example/api/group_message/send",
                params,
                this,
                new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // When "success" is absent or false, neither the list nor the input
                            // changes, and nothing is rebound.
                            if (response.has("success") && response.getBoolean("success")) {
                                // A successful send replaces the whole list with the server's
                                // "data". The list is cleared even when "data" is absent, and the
                                // adapter is rebound in that case too.
                                messages.clear();

                                // The input is cleared only after a successful send, so after a
                                // failure the typed text stays in the field.
                                messageInput.setText("");
                                if (response.has("data") == true) {
                                    JSONArray array = response.getJSONArray("data");
                                    int length = array.length();
                                    // An entry missing "time", "message" or "type" throws, and the
                                    // catch below still rebinds. For example, if "data" holds 3
                                    // entries and the second lacks "time", the list shows only the
                                    // first.
                                    for (int i = 0; i < length; i++) {
                                        JSONObject log_json = array.getJSONObject(i);
                                        messages.add(new LogRecord(
                                                log_json.getString("time"),
                                                log_json.getString("message"),
                                                log_json.getInt("type"), false));
                                    }



                                }
                                bindMessages(GroupMessagingIndividualActivity.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            bindMessages(GroupMessagingIndividualActivity.this);
                        }
                    }

                    @Override
                    public void onRetry() {

                        // A retry reruns the whole method, rebuilding the parameters from the
                        // current field values, including pendingMessage.
                        sendMessage();
                    }

                    @Override
                    public void onRetryAlt() {
                        sendMessage();
                    }

                    @Override
                    public void onFinish() {
                        // Hides the progress bar that was shown when the parameters were built.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Holds the target activity class. Each branch either sets it or closes the drawer and
        // returns early.
        Class intent;
        int id = item.getItemId();

        if (id == R.id.home_button){
            intent = Dashboard.class;
        }
        else if (id == R.id.profile) {
            intent = Profile.class;
        }
        else if (id == R.id.budget) {
            intent = Budget.class;
        }
        else if (id == R.id.school) {
            intent = School.class;
        }
        else if (id == R.id.bank) {
            intent = Bank.class;
        }
        else if (id == R.id.hours) {
            // Hours opens only once the stored start date is in the past. Before that, a message
            // is shown, the drawer closes, and no activity starts.
            if (!CalendarHelper.isDateInPast(PreferenceStore.getStartdate(this)))  {
                ApiClient.showMessage("This features will be enabled once the program starts.", this);

                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

                drawer.closeDrawer(GravityCompat.END);

                return true;
            }else {
                intent = Hours.class;
            }
        }
        else if (id == R.id.savings) {
            intent = Savings.class;
        }
        else if (id == R.id.pdfs) {
            intent = Documents.class;
        }
        else if (id == R.id.contact_us) {
            intent = ContactUs.class;
        }
        else if (id == R.id.message_support) {
            intent = SupMessage.class;
        }
        else if (id == R.id.change_password) {
            intent = ChangePassword.class;
        }

        else if (id == R.id.register) {
            intent = RegisterProgram.class;
        }

        else if (id == R.id.tutorial) {
            intent = Tutorial.class;
        }

        else if (id == R.id.core_standards) {
            // Core standards only closes the drawer and opens no screen.
            DrawerLayout drawer =(DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        }

        else if (id == R.id.affirmation) {
            intent = Affirmations.class;
        }

        else if (id == R.id.wages) {
            intent = WagesEnter.class;
        }
        else if (id == R.id.group_message) {
            intent = GroupMessage.class;
        }
        else if (id == R.id.announcement) {
            intent = AnnouncementStudent.class;
        }
        else if (id == R.id.surveys) {
            intent = Surveys.class;
        }
        else {
            // Any other id, including items with no target screen, just closes the drawer.
            DrawerLayout drawer =(DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.END);
            return true;
        }
        // On every path through this method the drawer ends up closed and true is returned,
        // marking the item as handled.
        openActivity(intent);

        DrawerLayout drawer =(DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.END);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action; all other items go to the default
            // handling.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void openActivity(Class Name) {
        // An explicit intent with no extras. This activity is not finished, so going back from the
        // new screen returns here.
        Intent intent = new Intent(this, Name);
        startActivity(intent);
    }
    public final void loadMessages() {
        // Shows the loading dialog with the message-list string, passing an action whose execute
        // does nothing.
        loader.showProgress(this, com.brilevo.empower.R.string.loading_message_list, true, new Action() { @Override public void execute() {}});

        HashMap<String, String> params = ViewUtils.createParams(progressBar, View.VISIBLE);

        params.put("token", PreferenceStore.getToken(this));
        params.put("group_id", String.valueOf(groupId));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(this)));

        ApiClient.post(
                "https://portal.example/api/group_messages",
                params,
                this,
                new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {

                            // Unlike sendMessage, the list is not cleared here, so each successful
                            // call appends its records after those already held.
                            if (response.has("success") && response.getBoolean("success")) {

                                if (response.has("data") == true) {
                                    JSONArray array = response.getJSONArray("data");
                                    int length = array.length();
                                    for (int i = 0; i < length; i++) {
                                        JSONObject log_json = array.getJSONObject(i);
                                        messages.add(new LogRecord(
                                                log_json.getString("time"),
                                                log_json.getString("message"),
                                                log_json.getInt("type"), false));
                                    }

                                    // The list is rebound only inside the "data" branch. If "data"
                                    // is absent, or a JSONException stops the loop, records
                                    // already appended are not shown until the next bind.
                                    bindMessages(GroupMessagingIndividualActivity.this);


                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // Both retry paths rerun the whole load, which shows the dialog again and
                        // rebuilds the parameters.
                        loadMessages();
                    }

                    @Override
                    public void onRetryAlt() {
                        loadMessages();
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                        // Closes the loading dialog opened at the start of loadMessages, in
                        // addition to hiding the progress bar.
                        loader.dismissDialog();
                    }
                });
    }
}
