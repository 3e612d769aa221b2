/*
 * Shows and sends a coach group's messages. onCreateView reads the coach id, group id and name
 * from the arguments and loads the list, and each send posts one message. Both requests share the
 * messages list: a successful response replaces its whole contents with the server's data array,
 * and refreshAdapter then rebuilds the adapter. The keyboard Done action and the send button both
 * go through one editor-action listener, so validation happens in one place. Retries from
 * ApiClient rerun the same request.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.DashboardParent;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.LogRecord;
import app.network.ApiClient;

public class MessagesFragment extends Fragment {

    public EditText messageInput;
    /**
     * Holds the last text submitted from the input; sendMessage, and any retry of it, posts this
     * value.
     */
    public String message;
    /**
     * coachId, groupId and groupName come from the arguments and stay 0 or null when no arguments
     * are given.
     */
    public int coachId;
    public LinearLayout backButton;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public FirebaseAnalytics analytics;
    public MessageListAdapter adapter;
    public int groupId;
    public String groupName;
    /**
     * Shared loader dialog; loadMessages shows it and its onFinish dismisses it.
     */
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    /**
     * Shared by both requests; each successful response replaces its contents instead of appending
     * to it.
     */
    public List<LogRecord> messages = new ArrayList<>();

    public static final int RETRY_COUNT = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_group_messaging_individual, container, false);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "Messages", "Messages");
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // Group Messaging
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.imageView5);
        backButton = toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DashboardParent) getActivity()).backVisible = true;
                backButton.setVisibility(View.VISIBLE);
                toolbarTitle.setText("Message");
                getActivity().onBackPressed();
            }
        });

        ImageView send = v.findViewById(R.id.send);
        messageInput = v.findViewById(R.id.messages);
        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE; other editor actions are ignored.
                if (actionId == 6) {
                    message = messageInput.getText().toString();
                    // Empty input sets a blank error to flag the field and sends nothing.
                    if (TextUtils.isEmpty(message)) {
                        messageInput.setHint("Enter Messages");
                        messageInput.setError(" ");
                    } else {
                        messageInput.setHint("Enter Messages");
                        sendMessage();
                    }
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still runs.
                return false;
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the tap through the editor listener above, so it gets the same empty
                // check as the Done key.
                messageInput.onEditorAction(6);
            }
        });

        Bundle bundle = getArguments();
        // Without arguments, no ids are read and nothing is loaded.
        if (bundle!=null){
            coachId = bundle.getInt("id");
            groupId = getArguments().getInt("group_id");
            groupName = getArguments().getString("name");
            toolbarTitle.setText(groupName);
            loadMessages();
        }
        return v;
    }

    /**
     * Posts the message text with the token, the coach id under financial_advisor_id, fixed
     * media_type 0 and type 1, the group id and the program year id.
     */
    public final void sendMessage(){
        // onFinish hides the bar again.
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", PreferenceStore.getToken(getActivity()));
        map.put("message", message);
        map.put("financial_advisor_id", String.valueOf(coachId));
        map.put("media_type", "0");
        map.put("type", "1");
        map.put("group_id", String.valueOf(groupId));
        map.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post("https://backend.example/api/parent/group_message/send", map, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success") && response.getBoolean("success")) {
                        // The list and the input are cleared as soon as success is true, even if
                        // the response then has no data array.
                        messages.clear();
                        messageInput.setText("");
                        if (response.has("data")) {
                            JSONArray array = response.getJSONArray("data");
                            int size = array.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject object = array.getJSONObject(i);
                                LogRecord record = new LogRecord(object.getString("time"), object.getString("message"), object.getInt("type"), false);
                                messages.add(record);
                            }
                            // This runs only when data is present, so without data the view keeps
                            // its current adapter.
                            refreshAdapter(MessagesFragment.this);
                        }
                    }
                } catch (Exception e) {
                    // Any Exception, such as a row missing time, message or type, ends the loop;
                    // rows already added stay in the list, but refreshAdapter is not called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onRetry() {
                // A retry reuses the current message field, so the same text is posted again.
                sendMessage();
            }

            @Override
            public void onRetryAlt() {
                sendMessage();
            }
        });
    }

    /**
     * Builds a new adapter on every call. With an empty list, the index passed to scrollToPosition is -1.
     */
    public static void refreshAdapter(MessagesFragment fragment) {
        fragment.adapter = new MessageListAdapter(fragment.messages, fragment.getActivity());
        fragment.recyclerView.setAdapter(fragment.adapter);
        // Scrolls to the last row of the rebuilt list.
        fragment.recyclerView.scrollToPosition(fragment.messages.size() - 1);
    }

    /**
     * Shows the loader dialog and fetches the group's messages. Rows replace the contents of
     * messages.
     */
    public final void loadMessages(){
        // The dialog's action does nothing.
        loader.showProgress(getActivity(), R.string.loading_message_list, true, new Action() {
            @Override
            public void execute() {

            }
        });

        progressBar.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("token", PreferenceStore.getToken(getActivity()));
        // This endpoint takes the coach id as coach_id, unlike financial_advisor_id in
        // sendMessage.
        map.put("coach_id", String.valueOf(coachId));
        map.put("group_id", String.valueOf(groupId));
        map.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post("https://backend.example/api/parent/group_messages", map, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // All three checks must pass (success present, success true and data present)
                    // before the list is cleared.
                    if (jsonObject.has("success")) {
                        if (jsonObject.getBoolean("success") == true) {
                            if (jsonObject.has("data")) {
                                JSONArray array = jsonObject.getJSONArray("data");
                                messages.clear();
                                int size = array.length();
                                for (int i = 0; i < size; i++) {
                                    JSONObject job = array.getJSONObject(i);
                                    LogRecord record = new LogRecord(job.getString("time"), job.getString("message"), job.getInt("type"), false);
                                    messages.add(record);
                                }
                                refreshAdapter(MessagesFragment.this);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; a parse error partway through the array
                    // leaves the earlier rows in the list without refreshing the adapter.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Hides both indicators that loadMessages showed at its start.
                progressBar.setVisibility(View.GONE);
                loader.dismissDialog();
            }

            @Override
            public void onRetry() {
                // A retry calls loadMessages again, which shows the loader dialog again as well.
                loadMessages();
            }

            @Override
            public void onRetryAlt() {
                loadMessages();
            }
        });
    }
}
