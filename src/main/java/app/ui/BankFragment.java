/*
 * Shows the bank offers for the current program year in a vertical list. onCreateView sets up the
 * RecyclerView, empties items and calls loadBankInfo. loadBankInfo shows a progress dialog and
 * posts the stored token and program id through ApiClient. The response callback refills the
 * shared items list from the data array and updates the host's unread-message badge. It only then
 * attaches BankCellAdapter, which wraps the same list. onFinish dismisses the dialog, and both
 * retry hooks run the whole load again.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.DashboardApplication;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.BankOffer;
import app.network.ApiClient;
import app.util.ViewUtils;

public class BankFragment extends Fragment {
    public FirebaseAnalytics analytics;
    public RecyclerView recyclerView;
    public BankCellAdapter adapter;
    public ProgressDialogManager loader = ProgressDialogManager.getInstance();
    public final static int INITIAL_RETRY = 0;

    public List<BankOffer> items = new ArrayList<>();

   @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard hidden whenever the host window
        // gains focus while this fragment is attached.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
  }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bank, container, false);
        PreferenceStore.setScheduleCourse(getActivity(), true);
        recyclerView = view.findViewById(R.id.recyclerview);
        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        ViewUtils.setItemAnimator(recyclerView);
        // items is a field and outlives the view when the fragment returns from the back stack, so
        // old offers are dropped before reloading.
        items.clear();
        loadBankInfo();
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "Learn", "Learn");
        // Created but not attached here. onSuccess attaches it after filling items.
        adapter = new BankCellAdapter(items, getActivity());
        recyclerView.requestFocus();
        Log.d("Replaced", "Replaced");
        return view;
    }

    public final void loadBankInfo() {
        // The Action given here does nothing, so anything ProgressDialogManager does with it has
        // no effect.
        loader.showProgress(getActivity(), R.string.loading_bank_info_list, true, new Action() {
            @Override
            public void execute() {
            }
        });

        // The request body holds the token and the program year id, both read from
        // PreferenceStore. The id is sent as text, so 3 becomes "3".
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));
        ApiClient.post("https://program.empowerme.app/api/get_bank_info",
                params, getActivity(),
                new ResponseCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // A reply without "success" leaves items as they were. Once the key is
                            // present, items is cleared even if its value is false.
                            if (response.has("success")) {
                                Log.d("Bank_Info", response.toString());
                                items.clear();
                                if (response.getBoolean("success")) {
                                    // The badge is only set when the count is nonzero, so a count
                                    // of 0 leaves any earlier badge as it was. A host that is
                                    // neither Dashboard nor DashboardApplication gets no badge.
                                    if (response.has("unread_message_count")) {
                                        int number = response.getInt("unread_message_count");
                                        if (number != 0) {
                                            if (getActivity() instanceof Dashboard) {
                                                ((Dashboard) getActivity()).setMessageBadge(number);
                                            } else if (getActivity() instanceof DashboardApplication) {
                                                ((DashboardApplication) getActivity()).updateMessageBadge(number);
                                            }
                                        }
                                    }
                                    if (response.has("data")) {
                                        JSONArray data = response.getJSONArray("data");
                                        int length = data.length();
                                        // Every listed key must be present in each offer.
                                        // getString or getInt throws JSONException on a missing
                                        // key, which ends the loop and skips the attach below,
                                        // leaving items partly filled.
                                        for (int i = 0; i < length; ++i) {
                                            JSONObject item = data.getJSONObject(i);
                                            items.add(new BankOffer(
                                                    item.getString("benefits"),
                                                    item.getString("profile_image"),
                                                    item.getString("name"),
                                                    item.getString("link"),
                                                    item.getString("contact_info"),
                                                    item.getString("logo_image"),
                                                    item.getInt("program_year_id"),
                                                    item.getInt("id")
                                            ));
                                        }
                                        // The list stays empty on screen until the first reply
                                        // that has success true and a data array, because only
                                        // this branch sets the adapter.
                                        adapter.notifyDataSetChanged();
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.requestFocus();
                                    }
                                }
                            }
                        } catch (JSONException ex) {
                            // Parse errors are only printed to the log.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // A retry calls loadBankInfo again, which shows a new progress dialog and
                        // sends a fresh request. items is only cleared when a reply arrives.
                        loadBankInfo();
                    }

                    @Override
                    public void onRetryAlt() {
                        loadBankInfo();
                    }

                    @Override
                    public void onFinish() {
                        loader.dismissDialog();
                    }
                });
    }
}
