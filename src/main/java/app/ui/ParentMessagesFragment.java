/*
 * Lists a coach's message groups for a parent and opens a chosen group's messages. onCreateView
 * shows the toolbar back button and attaches GroupListAdapter to the shared messages list right
 * away. If arguments were passed, it reads the coach id and calls loadGroups. loadGroups posts the
 * token, coach id and program year id through ApiClient, appends one GroupMessagesEntry per group,
 * then notifies the adapter. openMessage takes a group title and id, pushes a MessagesFragment
 * into the parent_message container and updates DashboardParent's back-navigation fields.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import app.network.ApiClient;
import com.brilevo.empower.DashboardParent;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentMessagesFragment extends Fragment{
    public FirebaseAnalytics analytics;
    /**
     * coachId is 0 unless arguments supply it, and without arguments no request is sent.
     */
    public int coachId;
    public List<GroupMessagesEntry> messages = new ArrayList<>();
    public GroupListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout backButton;
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    public final static int INITIAL_RETRY = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_parent_coach_group_message, container, false);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The back button belongs to the activity's toolbar, not this fragment's view. The
        // listener set below replaces any listener another fragment put on the same button.
        backButton = toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        // The back-visible flag is cleared and the button hidden before onBackPressed runs, so
        // DashboardParent's state already shows no back button when it handles the press. The host
        // must be a DashboardParent.
        backButton.setOnClickListener(v -> {
            ((DashboardParent) getActivity()).backVisible = false;
            backButton.setVisibility(View.GONE);
            getActivity().onBackPressed();
        });
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "All Message", "All Message");

        recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new GroupListAdapter(getActivity(), messages, this);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity(), 1, false);

        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        // The adapter is attached before any data arrives, so the list is empty until loadGroups
        // notifies it.
        recyclerView.setAdapter(adapter);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            coachId = bundle.getInt("id");
            // The messages field survives view recreation and loadGroups only appends, so it is
            // cleared first.
            messages.clear();
            loadGroups();
        }

        return view;
    }

    /**
     * Each opened group raises DashboardParent.backStack by one, so 0 becomes 1. The title is
     * stored in pendingTitle, and the coach id is passed on with the group id.
     */
    public void openMessage(String title, int groupId) {
        ((DashboardParent) getActivity()).backStack = ((DashboardParent) getActivity()).backStack + 1;
        ((DashboardParent) getActivity()).backVisible = true;
        ((DashboardParent) getActivity()).pendingTitle = title;
        backButton.setVisibility(View.VISIBLE);
        androidx.fragment.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = new MessagesFragment();
        Bundle args = new Bundle();
        args.putInt("id", coachId);
        args.putInt("group_id", groupId);
        args.putString("name", title);
        fragment.setArguments(args);
        transaction.replace(R.id.parent_message, fragment);
        // Putting the replace on the back stack lets back pop the messages screen and return to
        // this list.
        transaction.addToBackStack("parent_message");
        transaction.commit();
    }

    public final void loadGroups() {
        // The Action passed does nothing, so any call ProgressDialogManager makes on it has no
        // effect.
        loader.showProgress(getActivity(), R.string.loading_parent_group_list, true, new Action() {
            @Override
            public void execute() {

            }
        });

        // coachId and the program id are sent as text, so a coach id of 42 becomes "42".
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("coach_id", String.valueOf(coachId));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post("https://program.backend.example/api/parent/groups",
                params, getActivity(),
                new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // If success is missing or false, nothing is added and the adapter is
                            // not notified.
                            if (response.has("success")
                                    && response.getBoolean("success")) {
                                if (response.has("data")) {
                                    JSONArray data = response.getJSONArray("data");
                                    int length = data.length();
                                    for (int i = 0; i < length; ++i) {
                                        JSONObject item = data.getJSONObject(i);
                                        // unread_message_count is required for every group; if it
                                        // is missing, JSONException ends parsing at that group.
                                        int unreadCount = item.getInt("unread_message_count");
                                        ArrayList<GroupMember> members = new ArrayList<>();
                                        // A group without group_members is skipped, because its
                                        // entry is only added inside this branch. A group with an
                                        // empty group_members array still gets an entry with no
                                        // members.
                                        if (item.has("group_members")) {
                                            JSONArray groupMembers = item.getJSONArray("group_members");
                                            int groupMemberCount = groupMembers.length();
                                            for (int j = 0; j < groupMemberCount; ++j) {
                                                JSONObject groupMember = groupMembers.getJSONObject(j);
                                                // Each member needs a profile object with
                                                // first_name, last_name and image. The last
                                                // constructor argument is always 0 here.
                                                JSONObject profile = groupMember.getJSONObject("profile");
                                                members.add(new GroupMember(
                                                        profile.getString("first_name"),
                                                        profile.getString("last_name"),
                                                        profile.getString("image"),
                                                        0));
                                            }

                                            // Entries are appended to whatever messages already
                                            // holds, since the list is only cleared in
                                            // onCreateView.
                                            messages.add(new GroupMessagesEntry(members, item.getString("name"), item.getInt("id")));
                                        }
                                    }

                                    // Notified once after the loop when the reply has data, or
                                    // after a parse error.
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException ex) {
                            // Groups parsed before the error stay in messages and are shown by
                            // this notify.
                            ex.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // A retry runs loadGroups again, which shows another progress dialog and
                        // resends the request.
                        loadGroups();
                    }

                    @Override
                    public void onRetryAlt() {
                        loadGroups();
                    }

                    @Override
                    public void onFinish() {
                        // The progress dialog is dismissed whatever the outcome of the request.
                        loader.dismissDialog();
                    }
                });
    }
}
