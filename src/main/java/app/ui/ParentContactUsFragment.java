/*
 * Shows the coach contacts stored in preferences as a list. onCreateView reads the coach JSON
 * array string from PreferenceStore, turns each entry into a CoachInfo, and hands the list to a
 * CoachListAdapter on a vertical RecyclerView. It also reports this screen to Firebase Analytics.
 * The contacts field belongs to the fragment, so it outlives any single view.
 */
package app.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import app.util.ViewUtils;

public class ParentContactUsFragment extends Fragment {
    public CoachListAdapter adapter;
    public RecyclerView recyclerView;
    public List<CoachInfo> contacts=new ArrayList<>();
    public FirebaseAnalytics analytics;
    public final String tag;
    public ParentContactUsFragment() {
        ProgressDialogManager.getInstance();
        tag= ParentContactUsFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater
                                     inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_parent_contact_us, container, false);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "ParentContactUsFragment", "ParentContactUsFragment");
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayout);
        ViewUtils.setItemAnimator(recyclerView);

        // Clearing first matters because contacts survives view recreation; without it, a second
        // onCreateView would append the same coaches again.
        contacts.clear();
        JSONArray jsonArray;
        try {
                Log.d(tag, PreferenceStore.getCoachObject(getActivity()));
                // The stored string must be a JSON array whose entries hold id, image, prefix,
                // first_name, last_name, address and contact_no. On any JSONException the loop
                // stops, and the list keeps only the entries parsed before the failure.
                jsonArray=new JSONArray(PreferenceStore.getCoachObject(getActivity()));
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    JSONObject infoObject = jsonArray.getJSONObject(i);
                    // The display name joins prefix and first name with no space between them,
                    // then adds a space and the last name. For example, "Ms." + "A" + " " + "B"
                    // gives "Ms.A B".
                    CoachInfo info = new CoachInfo(infoObject.getInt("id"), infoObject.getString("image"), infoObject.getString("prefix") + infoObject.getString("first_name") + " " + infoObject.getString("last_name"),
                            infoObject.getString("address"), infoObject.getString("contact_no"));
                    contacts.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The adapter is built even after a parse failure, so a bad string shows an empty or
        // partial list instead of leaving the RecyclerView without an adapter.
        adapter = new CoachListAdapter(contacts, getActivity());
        recyclerView.setAdapter(adapter);
        return view;



    }



}
