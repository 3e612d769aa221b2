/*
 * Shows a list of messages fetched from the server and lets the user send a new one. onCreateView
 * sets up the list, the input and send controls and the toolbar avatar, then calls loadMessages.
 * loadMessages, sendMessage and loadMessagesAndAdvisor each post the stored token and program year
 * id. On a true success flag with data, each rebuilds the shared messages list and calls
 * showMessages, which attaches a new adapter and scrolls to the last item. The send button and the
 * keyboard Done action share one path. After showMessages has run, onResume clears the Messages
 * tab badge on the Dashboard when an advisor id is stored.
 */
package app.enrollment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.LogRecord;
import app.network.ApiClient;
import app.ui.Action;
import app.ui.MessageListAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.util.ViewUtils;

import com.google.android.material.badge.BadgeDrawable;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Replaced with a new instance each time showMessages runs.
     */
    public MessageListAdapter adapter;
    /**
     * Singleton dialog that only loadMessages shows. sendMessage and loadMessagesAndAdvisor rely
     * on the inline progress bar alone.
     */
    ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    public FirebaseAnalytics analytics;

    /**
     * Shared by all three requests. Each successful response with data replaces its contents.
     */
    public List<LogRecord> messages = new ArrayList<>();
    public static final int DEFAULT_VALUE = 0x00;
    private ProgressBar progressBar;
    private EditText messageInput;
    /**
     * Captured by the Done handler and read by sendMessage, including on retries. A retry
     * therefore sends the text from the last Done, not the current input.
     */
    private String messageText;
    /**
     * The avatar inside the activity's toolbar. Responses carrying image load into it, and
     * onResume makes it visible.
     */
    private CircleImageView profileImage;


    public MessagesFragment() { }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_messages, container, false);

        analytics = FirebaseAnalytics.getInstance(getActivity());

        analytics.setCurrentScreen(getActivity(),"Messages","Messages");


        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = new androidx.recyclerview.widget.DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);


        // The toolbar is looked up through getActivity(), not through this fragment's view, so that
        // hierarchy must contain R.id.toolbar with R.id.circle_image.
        Toolbar toolBar = getActivity().findViewById(R.id.toolbar);
        profileImage = toolBar.findViewById(R.id.circle_image);

        profileImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        ImageView sendButton = view.findViewById(R.id.send);
        messageInput = view.findViewById(R.id.messages);

        messageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the Done action is handled. Returning false leaves the event unconsumed, so
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    messageText = messageInput.getText().toString();
                    // Empty input only marks the field with an error, and nothing is sent.
                    if(TextUtils.isEmpty(messageText)){
                        messageInput.setHint("Enter Messages");
                        // A non-null error of a single space marks the field without a readable
                        // message.
                        messageInput.setError(" ");

                    }
                    else {
                        messageInput.setHint("Enter Messages");
                        sendMessage();
                    }

                }
                return false;
            }
        });


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the tap through the same Done listener, so the empty-input check also
                // applies to the button.
                messageInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
            }
        });


        // Runs on every view creation. A successful response with data also sets adapterReady
        // through showMessages.
        loadMessages();

        return view;
    }

    @Override
    public void onResume() {
        Log.d("Called","Called");

        // Skips the avatar and badge work until a response has been shown at least once.
        if(adapterReady){

            profileImage.setVisibility(View.VISIBLE);

            // Requires getActivity() to return a Dashboard; any other type throws ClassCastException here.
            Dashboard dashboard = (Dashboard)getActivity();

            // An advisor id of 0 is treated as none, and the badge is left as it is.
            if(PreferenceStore.getAdvisorId(dashboard) != 0) {


                // getTabAt must return a tab for this index, or the getOrCreateBadge call below
                // fails.
                int position = dashboard.getTabIndex("Messages");

                BadgeDrawable badge = dashboard.tabLayout.getTabAt(position).getOrCreateBadge();

                // Setting the count to zero and hiding the badge together clear the unread
                // indicator whenever this screen resumes.
                badge.setNumber(0);
                badge.setVisible(false);
            }
        }

        super.onResume();

    }


    public final void loadMessages() {

        // The Action passed with the loading text is empty, so it has no effect on this fragment.
        loadingDialog.showProgress(getActivity(),R.string.loading_message_list,true,new Action() {
            @Override
            public void execute() {

            }
        });

        // The progress bar and VISIBLE are handed to createParams before the map is filled.
        // onFinish sets the bar back to GONE.
        HashMap<String,String> paramsMap = ViewUtils.createParams(progressBar, View.VISIBLE);
        paramsMap.put("token", PreferenceStore.getToken(getActivity()));
        paramsMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post("https://backend.example/api/messages",
                paramsMap,
                getActivity(),
                new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {

                                    // getActivity() returns null once the fragment is detached,
                                    // and Glide.with needs it. The image URL is loaded as a bitmap
                                    // into the toolbar avatar.
                                    if(response.has("image") && getActivity() != null){
                                        Log.d("Inside","Image");
                                        com.bumptech.glide.Glide.with(getActivity())
                                                .asBitmap()
                                                .load(response.getString("image"))
                                                .into(profileImage);
                                    }

                                    if(response.has("data")){
                                        JSONArray data = response.getJSONArray("data");
                                        int len = data.length();

                                        // This load replaces the list, like the send and advisor
                                        // paths.
                                        messages.clear();
                                        for (int i = 0; i < len; i++) {
                                            JSONObject object = data.getJSONObject(i);
                                            messages.add(new LogRecord(object.getString("time"),
                                                    object.getString("message"),
                                                    object.getInt("type"),
                                                    false));
                                        }


                                        // Builds a new adapter rather than notifying the old one.
                                        showMessages();

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        loadMessages();
                    }

                    @Override
                    public void onRetryAlt() {
                        loadMessages();
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                        // The dialog is dismissed only on this path, because the other two
                        // requests never show it.
                        loadingDialog.dismissDialog();
                    }
                });
    }

    /**
     * Set by showMessages and never reset, so it stays true for the rest of this fragment
     * instance's life.
     */
    private boolean adapterReady;

    private void showMessages(){
        // A new adapter over the same list object. Clearing and refilling the list in place is
        // therefore enough to feed it fresh data.
        adapter = new MessageListAdapter(messages,getActivity());
        recyclerView.setAdapter(adapter);
        // Scrolls to the last index. For example, 5 messages scroll to index 4, the last entry in
        // server order.
        recyclerView.scrollToPosition(messages.size() - 1);

        adapterReady = true;

    }


    /**
     * Posts messageText and replaces the list with the data the server returns. It shows no
     * dialog, only the inline bar.
     */
    public final void sendMessage() {

        HashMap<String,String> paramsMap = ViewUtils.createParams(progressBar, View.VISIBLE);
        paramsMap.put("token", PreferenceStore.getToken(getActivity()));
        paramsMap.put("message", messageText);
        paramsMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));


        ApiClient.post("https://backend.example/api/message/send",
                paramsMap,
                getActivity(),
                new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {

                                    // The list and the input are both cleared as soon as success
                                    // is true, before data is checked.
                                    messages.clear();
                                    messageInput.setText("");

                                    if(response.has("data")){

                                        JSONArray data = response.getJSONArray("data");
                                        int len = data.length();

                                        for (int i = 0; i < len; i++) {
                                            JSONObject object = data.getJSONObject(i);
                                            messages.add(new LogRecord(object.getString("time"),
                                                    object.getString("message"),
                                                    object.getInt("type"),
                                                    false));

                                        }
                                        showMessages();
                                    }

                                }
                            }
                        } catch (Exception e) {
                            // Catches any Exception, unlike the two load paths, so a runtime error
                            // while parsing or in showMessages is also swallowed here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // A retry resends messageText as last captured.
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



    /**
     * Same endpoint as loadMessages, but it shows no dialog and saves advisor details carried by
     * any message.
     */
    public void loadMessagesAndAdvisor() {

        // No dialog is shown here; only the inline bar marks the request.
        HashMap<String,String> paramsMap = ViewUtils.createParams(progressBar, View.VISIBLE);
        paramsMap.put("token", PreferenceStore.getToken(getActivity()));
        paramsMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post("https://backend.example/api/messages",
                paramsMap,
                getActivity(),
                new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // Returns early when detached, since every preference write and the Glide
                        // call below need the activity.
                        if (getActivity() == null) return;
                        try {
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {
                                    // Cleared before the data check, as in sendMessage.
                                    messages.clear();


                                    if(response.has("image")){
                                        Log.d("Inside","Image");
                                        com.bumptech.glide.Glide.with(getActivity())
                                                .asBitmap()
                                                .load(response.getString("image"))
                                                .into(profileImage);
                                    }

                                    if(response.has("data")){

                                        JSONArray data = response.getJSONArray("data");
                                        int len = data.length();

                                        for (int i = 0; i < len; i++) {

                                            JSONObject object = data.getJSONObject(i);

                                            messages.add(new LogRecord(object.getString("time"),
                                                    object.getString("message"),
                                                    object.getInt("type"),
                                                    false));


                                            //Save Advisor Info
                                            if(object.has("financial_advisor")){

                                                Log.d("catch","7");
                                                // Any message may carry advisor details. When
                                                // several do, the last one read wins, because each
                                                // write overwrites the stored value.
                                                JSONObject advisorObj = object.getJSONObject("financial_advisor");

                                                // Each field is written only when present, so a
                                                // missing key keeps whatever was stored before.
                                                if(advisorObj.has("financial_advisor_id")) {
                                                    // onResume compares this stored id against 0 to
                                                    // decide whether to clear the tab badge.
                                                    PreferenceStore.setAdvisorId(
                                                            getActivity(),
                                                            advisorObj.getInt("financial_advisor_id"));
                                                }
                                                if(advisorObj.has("address")) {
                                                    PreferenceStore.setCoachAddress(
                                                            getActivity(),
                                                            advisorObj.getString("address"));
                                                }
                                                if(advisorObj.has("contact_no")) {
                                                    PreferenceStore.setCoachContact(
                                                            getActivity(),
                                                            advisorObj.getString("contact_no"));
                                                }
                                                if(advisorObj.has("last_name")) {
                                                    PreferenceStore.setCoachLast(
                                                            getActivity(),
                                                            advisorObj.getString("last_name"));
                                                }
                                                if(advisorObj.has("first_name")) {
                                                    PreferenceStore.setCoachFirst(
                                                            getActivity(),
                                                            advisorObj.getString("first_name"));
                                                }
                                            }
                                        }

                                        // Called once after all messages and advisor fields are
                                        // processed. An exception earlier in the loop skips it.
                                        showMessages();

                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        loadMessagesAndAdvisor();
                    }

                    @Override
                    public void onRetryAlt() {
                        loadMessagesAndAdvisor();
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }

}
