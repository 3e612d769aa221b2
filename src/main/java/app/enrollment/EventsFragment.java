/*
 * Shows the program's upcoming events in a searchable list. On creation the view is set up, both
 * lists are emptied, and loadEvents posts the token and program year id. The reply rebuilds
 * allEvents with only events whose start has not passed, copies them into visibleEvents and
 * attaches the adapter. The search box refills visibleEvents from allEvents and the adapter shows
 * visibleEvents, so filtering never loses loaded events.
 */
package app.enrollment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.Action;
import app.ui.EventAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.ArticleRecord;
import app.util.ViewUtils;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.R;

import app.network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsFragment extends Fragment {

    public FirebaseAnalytics analytics;
    public RecyclerView eventsView;
    /**
     * Every loaded event that has not started; each search filters from this list.
     */
    public List<ArticleRecord> allEvents = new ArrayList<>();
    /**
     * The subset currently shown; the adapter is built over this list, so it must be changed in
     * place and never replaced.
     */
    public List<ArticleRecord> visibleEvents = new ArrayList<>();
    public EventAdapter adapter;
    public ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();

    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events_tab, container, false);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "Events", "Events");
        eventsView = (RecyclerView) view.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        eventsView.setLayoutManager(layoutManager);
        eventsView.addItemDecoration(new DividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        ViewUtils.setItemAnimator(eventsView);
        allEvents.clear();
        visibleEvents.clear();

        // The request starts before the adapter below is created; the adapter is attached to the
        // view only when a reply with data arrives.
        loadEvents();

        SearchView searchView = (SearchView) view.findViewById(R.id.textView2);

        ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.close_search);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Matching is case-insensitive on each event's phone field; an empty query
                // restores the full list.
                visibleEvents.clear();
                if (query.isEmpty()) {
                    visibleEvents.addAll(allEvents);
                } else {
                    query = query.toLowerCase();
                    for (ArticleRecord event : allEvents) {
                        if (event.phone.toLowerCase().contains(query)) {
                            visibleEvents.add(event);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Typing does not filter: clearing the box resets the list at once, while a
                // non-empty query waits for submit.
                if (query.isEmpty()) {
                    onQueryTextSubmit(query);
                }
                return false;
            }
        });
        adapter = new EventAdapter(visibleEvents, this, getActivity());
        searchView.clearFocus();
        eventsView.requestFocus();

        return view;
    }

    public final void loadEvents() {
        // The progress dialog's cancel action does nothing.
        loadingDialog.showProgress(getActivity(), R.string.loading_events, true, new Action() {
            @Override
            public void execute() {

            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                try {
                    if (jObj.has("success")) {
                        // Any reply with a success key empties both lists first, so a failed reply
                        // leaves the screen empty.
                        allEvents.clear();
                        visibleEvents.clear();
                        adapter.notifyDataSetChanged();
                        if (jObj.getBoolean("success")) {
                            if (jObj.has("data")) {
                                JSONArray dataArray = jObj.getJSONArray("data");
                                int n = dataArray.length();
                                // The current time in whole seconds, which is what
                                // event_start_timestamp is compared against.
                                long timestamp = System.currentTimeMillis() / 1000;
                                Log.d("timestamp1", "" + timestamp);
                                int timestampInt = (int) timestamp;
                                Log.d("timestamp", "" + timestampInt);
                                // Only events that have not started yet are listed
                                for (int i = 0; i < n; i++) {
                                    JSONObject dataObject = dataArray.getJSONObject(i);
                                    int eventTimestamp = dataObject.getInt("event_start_timestamp");
                                    // Example: with now at 1000, an event starting at 1000 is kept
                                    // and one at 999 is dropped.
                                    if (eventTimestamp >= timestampInt) {
                                        // A missing key in any event throws JSONException, so the
                                        // events after it are not added and the adapter is not
                                        // attached on this reply.
                                        allEvents.add(new ArticleRecord(dataObject.getString("event_day"), dataObject.getString("event_date"), dataObject.getString("name"),
                                                dataObject.getString("description"), dataObject.getString("location"), dataObject.getString("event_time"), dataObject.getInt("program_year_id"), dataObject.getInt("id"), eventTimestamp, dataObject.getBoolean("is_registered"), dataObject.getString("link")));
                                    }
                                }
                                visibleEvents.addAll(allEvents);
                                adapter.notifyDataSetChanged();

                                // Setting the adapter here, after the lists are filled, shows the
                                // list the first time data arrives.
                                eventsView.setAdapter(adapter);
                                eventsView.requestFocus();
                            }
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                loadingDialog.dismissDialog();
            }

            @Override
            public void onRetry() {
                loadEvents();
            }

            @Override
            public void onRetryAlt() {
                loadEvents();
            }
        };
        // Retries rerun the whole load, and onFinish dismisses the progress dialog shown at the
        // top.
        ApiClient.post("https://portal.example/api/upcoming_events", params, getActivity(), responseCallback);
    }
}
