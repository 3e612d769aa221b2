/*
 * Shows a message thread in a RecyclerView and lets the user post new messages. onCreateView wires
 * the views, clears the shared messages list and calls loadMessages, which posts the token and
 * program id and appends each returned record. sendMessage posts the typed text and, on success,
 * replaces the list with the returned records. Both paths end in bindAdapter, which builds a fresh
 * adapter over the same list and sets adapterReady. onResume checks that flag before it shows the
 * toolbar image and clears the tab badge, and retries call the same request method again.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.DashboardApplication;
import com.brilevo.empower.R;
import de.hdodenhof.circleimageview.CircleImageView;

import app.model.LogRecord;
import app.network.ApiClient;
import app.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationMessagesFragment extends Fragment {
    public static final int TAG_POSITION = 0;


    /**
     * Text captured from the input when the done action fires; sendMessage and its retries post
     * this value.
     */
    public String message;
    public FirebaseAnalytics analytics;
    public MessageListAdapter adapter;
    public List<LogRecord> messages = new ArrayList<>();
    /**
     * Becomes true after the first bindAdapter call and stays true; onResume waits for it so the
     * toolbar image and badge are touched only once messages have loaded.
     */
    public boolean adapterReady;
    public EditText messageInput;
    public CircleImageView profileImage;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    /**
     * Shared progress dialog shown by loadMessages and dismissed in its onFinish.
     */
    public ProgressDialogManager progressManager = ProgressDialogManager.getInstance();


    // Shows the loaded messages and scrolls to the last one
    public static  void bindAdapter(final ApplicationMessagesFragment helper) {
        // A new adapter is made on every call over the same messages list, so whatever the list
        // holds at this moment is shown.
        helper.adapter = new app.ui.MessageListAdapter(helper.messages, helper.getActivity());
        helper.recyclerView.setAdapter(helper.adapter);
        // Jumps to the newest record, the last one appended; with 3 records this scrolls to
        // position 2.
        helper.recyclerView.scrollToPosition(helper.messages.size() - 1);
        helper.adapterReady = true;

    }

    @Override
    public void onResume() {
        Log.d("Called", "Called");

        // Before the first load finishes adapterReady is false and nothing here runs.
        if (adapterReady) {
            profileImage.setVisibility(View.VISIBLE);
            // The cast requires the host activity to be DashboardApplication.
            DashboardApplication owner = (DashboardApplication) getActivity();
            // Clears and hides the badge on the tab at index 2 whenever this screen resumes after
            // loading.
            com.google.android.material.badge.BadgeDrawable activeBadge = owner.tabLayout.getTabAt(2).getOrCreateBadge();
            activeBadge.setNumber(0);
            activeBadge.setVisible(false);

        }
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_messages_application, container, false);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getActivity());
        this.analytics = analytics;
        analytics.setCurrentScreen(getActivity(), "Messages Application", "Messages");

        progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        // The toolbar belongs to the host activity, not the inflated layout, so it is looked up
        // through getActivity().
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        ImageView editAdd = (ImageView) toolbar.findViewById(R.id.edit_add);
        profileImage = (CircleImageView) toolbar.findViewById(R.id.circle_image);
        // The click listener is empty, so taps on the toolbar image do nothing.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        messageInput = (EditText) inflate.findViewById(R.id.messages);
        messageInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // 6 is the IME done action; the send button fires it too, so both paths share
                    // this check.
                    if (i == 6) {
                        message = messageInput.getText().toString();
                        // Empty text is not sent; the field is flagged with an error instead.
                        if (TextUtils.isEmpty(message)) {
                            messageInput.setHint("Enter Messages");
                            messageInput.setError(" ");
                        } else {
                            messageInput.setHint("Enter Messages");
                            sendMessage();
                        }
                    }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        ((ImageView) inflate.findViewById(R.id.send)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires the done action on the input, routing the tap through the same listener as
                // the keyboard.
                messageInput.onEditorAction(6);
            }
        });
        // loadMessages appends to this list, so it is cleared first to avoid duplicates when the
        // view is recreated.
        messages.clear();
        loadMessages();
        return inflate;
    }

    /**
     * Posts the current message value with the token and program id; on success the list is
     * rebuilt from the server's data array.
     */
    public final void sendMessage() {
        HashMap<String, String> parms = ViewUtils.createParams(progressBar, View.VISIBLE);
        parms.put("token", PreferenceStore.getToken(getActivity()));
        parms.put("message", message);
        parms.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));
        ApiClient.post("https://service.example/api/message/send",parms,
                getActivity(), new ResponseCallback() {

                    @Override
                    public void onStart() {


                    }

                    @Override
                    public void onSuccess(JSONObject jresponse) {
                        try {
                            // A missing or false success flag leaves the list and the input
                            // untouched.
                            if(jresponse.has("success") && jresponse.getBoolean("success")){
                                // The list is cleared before the loop so the returned records
                                // replace the old ones rather than add to them.
                                messages.clear();
                                messageInput.setText("");

                                if(jresponse.has("data")){
                                    JSONArray data = jresponse.getJSONArray("data");
                                    int len = data.length();
                                    for(int i=0; i<len; i++){
                                        JSONObject obj = data.getJSONObject(i);
                                        // Each record takes time, message and type from the JSON,
                                        // with false as the last argument; a missing key throws
                                        // and ends the loop.
                                        LogRecord rec = new LogRecord(obj.getString("time"),
                                                obj.getString("message"),
                                                obj.getInt("type"),
                                                false);
                                        messages.add(rec);
                                    }

                                    bindAdapter(ApplicationMessagesFragment.this);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while reading the reply, JSON or otherwise, is only
                            // logged.
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onRetry() {
                        // Both retry paths resend the same message field.
                        sendMessage();
                    }

                    @Override
                    public void onRetryAlt() {
                        sendMessage();
                    }

                    @Override
                    public void onFinish() {
                        // Hides the progress bar once the reply has come back.
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Shows the progress dialog, then posts the token and program id; each returned record is
     * appended to messages and the adapter is rebound.
     */
    public final void loadMessages(){
        // The Action passed along with the dialog does nothing.
        progressManager.showProgress(getActivity(), R.string.loading_message_list, true, new Action() {
            @Override
            public void execute() {

            }

        });
        HashMap<String, String> parms = ViewUtils.createParams(progressBar, View.VISIBLE);
        parms.put("token", PreferenceStore.getToken(getActivity()));
        parms.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));
        ApiClient.post("https://service.example/api/messages", parms, getActivity(), new ResponseCallback() {

            @Override
            public void onStart(){

            }

            @Override
            public void onSuccess(JSONObject jresponse){
                try {
                    if(jresponse.has("success") && jresponse.getBoolean("success")) {
                        // Glide needs an attached activity, so the image is skipped if the
                        // fragment has been detached by the time the reply arrives.
                        if (jresponse.has("image") && getActivity() != null) {
                            Log.d("Inside","Image");
                            com.bumptech.glide.Glide.with(getActivity()).asBitmap().load(jresponse.getString("image"))
                                    .into(profileImage);
                        }

                        if (jresponse.has("data")) {
                            JSONArray data = jresponse.getJSONArray("data");
                            int len = data.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject obj = data.getJSONObject(i);
                                LogRecord rec = new LogRecord(obj.getString("time"),
                                        obj.getString("message"),
                                        obj.getInt("type"),
                                        false);
                                // Records are appended rather than replacing the list, so it must
                                // be empty before the call; onCreateView clears it.
                                messages.add(rec);
                            }

                            bindAdapter(ApplicationMessagesFragment.this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(){
                // A retry calls loadMessages again, which shows the dialog and appends afresh.
                loadMessages();
            }

            @Override
            public void onRetryAlt(){
                loadMessages();
            }

            @Override
            public void onFinish(){
                progressBar.setVisibility(View.GONE);
                // Dismisses the dialog shown at the start of loadMessages.
                progressManager.dismissDialog();
            }

        });
    }

}
