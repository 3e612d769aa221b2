/*
 * Shows a list of core-standard items, each a text and an image, fetched from the server for the
 * signed-in user's program year. onCreateView attaches an adapter built over the shared standards
 * list and then starts the load. loadCoreStandards shows an inline progress bar and a singleton
 * loading dialog, then posts the stored token and program year id. On a successful response it
 * appends one item per entry and refreshes the adapter. Both retry hooks re-run the whole load,
 * and onFinish hides both indicators. The adapter must exist before the load starts, because the
 * response handler notifies it.
 */
package app.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.TextImageItem;
import app.calendar.util.RecyclerItemClickListener;
import app.ui.AffirmationAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.network.ApiClient;
import app.util.ViewUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoreStandardsFragment extends Fragment {

    /**
     * Created in onCreateView over the standards list. The response handler never replaces it; it
     * only calls notifyDataSetChanged after adding to that list.
     */
    public AffirmationAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Filled by the response handler in server order. It is cleared in onCreateView before the
     * adapter is built over it.
     */
    public List<TextImageItem> standards = new ArrayList<>();

    public static final int DEFAULT_VALUE = 0x00;
    /**
     * Shared instance from getInstance(). It is shown at the start of each load and dismissed in
     * onFinish.
     */
    ProgressDialogManager loadingDialog =  ProgressDialogManager.getInstance();
    public FirebaseAnalytics analytics;
    /**
     * Assigned in onCreateView, so loadCoreStandards needs the view to have been created first.
     */
    private ProgressBar progressBar;


    public CoreStandardsFragment() {}

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_core_standard_tab, container, false);

        analytics = FirebaseAnalytics.getInstance(getActivity());

        analytics.setCurrentScreen(getActivity(),"CoreStandards","CoreStandards");


        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.textView2);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        ViewUtils.setItemAnimator(recyclerView);

        // registers the touch listener directly in the list's item touch listeners
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        }));


        // Emptied before the adapter is built, so a recreated view of this fragment instance
        // starts without items from an earlier view.
        standards.clear();
        adapter = new AffirmationAdapter(standards,getActivity());
        recyclerView.setAdapter(adapter);

        // Runs only after the adapter is attached, because the success handler calls
        // notifyDataSetChanged on it.
        loadCoreStandards();

        return view;
    }

    public final void loadCoreStandards() {

        // The inline bar and the dialog are both shown here, and onFinish hides both.
        progressBar.setVisibility(View.VISIBLE);

        // EmptyCallbackForStandards does nothing when executed, so the dialog's action has no
        // effect on this fragment.
        loadingDialog.showProgress(getActivity(),R.string.loading_core_standards,false,new EmptyCallbackForStandards(this));

        HashMap<String,String> paramsMap = new HashMap<>();
        // Both values are read from PreferenceStore on every call, so a retry sends the current
        // token and program year id.
        paramsMap.put("token", PreferenceStore.getToken(getActivity()));
        paramsMap.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        ApiClient.post("https://backend.example/api/core_standards",
                paramsMap,
                getActivity(),
                new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // A response without a true success flag, or without data, leaves both
                            // the list and the adapter untouched.
                            if (response.has("success")) {
                                if (response.getBoolean("success")) {
                                    if(response.has("data")){
                                        JSONArray data = response.getJSONArray("data");
                                        int len = data.length();

                                        // Items are appended in server order. If one entry lacks
                                        // "cs_text" or "image", the loop stops and the adapter
                                        // is notified in the catch block instead.
                                        for (int i = 0; i < len; i++) {
                                            JSONObject object = data.getJSONObject(i);
                                            standards.add(new TextImageItem(object.getString("cs_text"),
                                                    object.getString("image")));
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onRetry() {
                        // A retry issues a fresh request through the same flow, which shows both
                        // indicators again.
                        loadCoreStandards();
                    }

                    @Override
                    public void onRetryAlt() {
                        loadCoreStandards();
                    }

                    @Override
                    public void onFinish() {
                        // Hides both indicators that were shown at the start of loadCoreStandards.
                        loadingDialog.dismissDialog();
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }
}
