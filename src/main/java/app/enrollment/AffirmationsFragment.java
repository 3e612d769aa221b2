/*
 * Loads the affirmation list for the stored program year from the backend and shows each entry's
 * text and image in a vertical list. onCreateView builds the list and binds an AffirmationAdapter
 * to the fragment's affirmations list. It then calls loadAffirmations, which shows both the inline
 * progress bar and a loading dialog before posting the token and program year id. The response
 * callback appends parsed items to the shared list and notifies the adapter. onFinish hides both
 * indicators, and either retry hook reruns the whole load.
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

import app.util.ViewUtils;
import app.network.ApiClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AffirmationsFragment extends Fragment {

	public static final int DEFAULT_INDEX = 0;

	public FirebaseAnalytics analytics;

	public ProgressDialogManager loadingManager = ProgressDialogManager.getInstance();;

	public RecyclerView recyclerView;
	/**
	 * Backing list shared by reference with the adapter, so items added here appear after
	 * notifyDataSetChanged without rebuilding the adapter.
	 */
	public List<TextImageItem> affirmations = new ArrayList<>();
	public AffirmationAdapter adapter;
	public ProgressBar progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_affirmation_tab, container, false);

		analytics = FirebaseAnalytics.getInstance(getActivity());
		analytics.setCurrentScreen(getActivity(), "Affirmations", "Affirmations");

		progressBar = root.findViewById(R.id.progressBar);
		recyclerView = root.findViewById(R.id.textView2);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

		recyclerView.setLayoutManager(layoutManager);
		ViewUtils.setItemAnimator(recyclerView);

		// Register the item touch listener on the recycler view
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
				getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

			}
		}));

		// Emptied on each view creation so a recreated view does not keep items from an earlier
		// load; later loads append to it without clearing.
		affirmations.clear();
		adapter = new AffirmationAdapter(affirmations, getActivity());

		recyclerView.setAdapter(adapter);

		loadAffirmations();

		return root;
	}


	public final void loadAffirmations() {
		// Shown here and hidden in onFinish, so it stays visible while the request is in progress.
		progressBar.setVisibility(View.VISIBLE);

		// Fancy loading icon
		loadingManager.showProgress(getActivity(), R.string.loading_affirmation, false, new AffirmationsNoOpCallback(this));

		HashMap<String, String> params = new HashMap<>();
		params.put("token", PreferenceStore.getToken(getActivity()));
		params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

		ApiClient.post("https://api.backend.example/api/affirmations", params, getActivity(),
				new ResponseCallback() {
					@Override
					public void onSuccess(JSONObject response) {

						try {
							// A missing success key, a false value or a missing data key leaves
							// the list unchanged, with no message to the user.
							if (response.has("success")) {
								if (response.getBoolean("success")) {
									if (response.has("data")) {

										JSONArray affirmationArray = response.getJSONArray("data");

										int len = affirmationArray.length();
										for (int i = 0; i < len; i++) {

											JSONObject affirmation = affirmationArray.getJSONObject(i);

											// Each element needs text and image strings. If one is
											// missing, getString throws and the loop stops; items
											// already added stay in the list, but the adapter is
											// not notified.
											affirmations.add(new TextImageItem((
													affirmation.getString("text")),
													affirmation.getString("image")
											));
										}

										// Notify the adapter that its data changed
										adapter.notifyDataSetChanged();
									}
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						loadingManager.dismissDialog();
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onStart() {}

					@Override
					public void onRetry() {
						loadAffirmations();
					}

					@Override
					public void onRetryAlt() {
						loadAffirmations();
					}
				});
	}
}
