/*
 * Fragment that lists coach entries. On view creation it reads a JSON array string from
 * PreferenceStore.getCoachObject and turns each element into a CoachInfo with a combined display
 * name. It then hands the list to a ParentMessageAdapter on a vertical RecyclerView. It also
 * reports the screen to Firebase Analytics and finds the back button in the host activity's
 * toolbar.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParentMessageFragment extends Fragment {

    public RecyclerView recyclerView;

    public LinearLayout backButton;

    /**
     * Owned by this fragment and passed by reference to the adapter built in onCreateView.
     */
    public List<CoachInfo> messages = new ArrayList<>();

    public FirebaseAnalytics analytics;

    public ParentMessageAdapter adapter;

    public View messageContainer;

    public final String logTag;

    public ParentMessageFragment() {
        logTag = ParentMessageFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View v = inflater.inflate(
                R.layout.fragment_parent_message, container, false);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(
                getActivity(), "ParentMessageFragment",
                "ParentMessageFragment");

        recyclerView = v.findViewById(R.id.recyclerview);
        messageContainer = v.findViewById(R.id.parent_message);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The host activity's layout must contain R.id.toolbar with a back_button inside it, or
        // this throws NullPointerException. The screens opened from this list show it with their
        // own listener.
        backButton = toolbar.findViewById(R.id.back_button);

        // Cleared first so that a recreated view does not add the stored entries a second time.
        messages.clear();

        try {

            Log.d(logTag,PreferenceStore.getCoachObject(getActivity()));
            // The stored string is read twice, once for the log and once for parsing. A string
            // that is not a JSON array throws and leaves the list empty.
            JSONArray gets = new JSONArray(PreferenceStore.getCoachObject(getActivity()));
            int count = gets.length();

            for (int i = 0; i < count; i++) {

                JSONObject post = gets.getJSONObject(i);

                // No space is added after the prefix. For example, prefix "Dr." with names "A" and
                // "B" gives "Dr.A B".
                messages.add(new CoachInfo(post.getInt("id"),
                        post.getString("image"),
                        post.getString("prefix")+post.getString("first_name")+" "+post.getString("last_name"),
                        post.getString("address"),
                        post.getString("contact_no")));
            }

        } catch (JSONException e) {

            // A malformed element stops the loop at that point, but the entries added before it
            // stay in the list.
            e.printStackTrace();
        }

        // The adapter is built even after a parse failure, so the list shows whatever entries were
        // added, possibly none.
        adapter = new ParentMessageAdapter(messages, this);
        recyclerView.setAdapter(adapter);

        return v;
    }
}
