/*
 * Shows the course categories of the stored program year in a searchable list. onCreateView hides
 * the toolbar back button, sets the schedule-course preference and starts loadCategories. It also
 * wires a SearchView that filters the full categories list into filteredCategories, the list the
 * CategoryAdapter displays. loadCategories posts the token and program year id. On success it
 * updates the message badge on the Dashboard activity, rebuilds categories, copies them into
 * filteredCategories and only then attaches the adapter to the recycler view. Both retry hooks
 * call loadCategories again.
 */
package app.enrollment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CourseCategory;
import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import app.util.ViewUtils;
import app.network.ApiClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseCategoriesFragment extends Fragment {

	public static final int DEFAULT_INDEX = 0;

	public LinearLayout backButton;
	public FirebaseAnalytics analytics;
	public RecyclerView recyclerView;
	public List<CourseCategory> categories = new ArrayList<>();
	/**
	 * Subset of categories currently shown. The adapter is built on this list, so both the search
	 * and the load change it in place rather than replacing it.
	 */
	public List<CourseCategory> filteredCategories = new ArrayList<>();
	public CategoryAdapter categoryAdapter;

	public ProgressDialogManager loadingManager = ProgressDialogManager.getInstance();;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_learn_new, container, false);


		Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
		backButton = toolbar.findViewById(R.id.back_button);
		backButton.setVisibility(View.GONE);

		PreferenceStore.setScheduleCourse(getActivity(),true);



		recyclerView = root.findViewById(R.id.recyclerview);
		LinearLayoutManager coursesLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(coursesLayoutManager);
		ViewUtils.setItemAnimator(recyclerView);

		categories.clear();
		filteredCategories.clear();



		loadCategories();

		analytics = FirebaseAnalytics.getInstance(getActivity());
		analytics.setCurrentScreen(getActivity(), "Learn course category", "Learn course category");

		SearchView searchView = root.findViewById(R.id.textView2);

		ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
		closeButton.setImageResource(R.drawable.close_search);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				// Case-insensitive substring match on the category name; an empty query restores
				// every category. For example, the query Math matches a category named Applied
				// Mathematics.
				filteredCategories.clear();
				if (s.isEmpty()) {
					filteredCategories.addAll(categories);
				} else {
					String query = s.toLowerCase();
					for (CourseCategory obj : categories) {
						if (obj.name.toLowerCase().contains(query)) {
							filteredCategories.add(obj);
						}
					}
				}

				// Notify the adapter that its data changed
				categoryAdapter.notifyDataSetChanged();

				// Returning false leaves the SearchView to perform its default submit handling.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Typing does not filter. Only clearing the text, which reverts to the full list,
				// or submitting a query changes what is shown.
				if (s.isEmpty()) {
					onQueryTextSubmit(s);
				}
				return false;
			}
		});

		categoryAdapter = new CategoryAdapter(filteredCategories, this);

		// Focus moves off the SearchView to the list, so together with the hidden soft input mode
		// set in onAttach the search field does not start out focused.
		searchView.clearFocus();
		recyclerView.requestFocus();
		Log.d("Replaced", "Replaced");

		return root;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Applied on attach, before the view is created, so the keyboard stays hidden when the
		// search field appears.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


	public final void loadCategories() {

		// Fancy loading icon
		loadingManager.showProgress(getActivity(), R.string.loading_course_list, true, new Action() {
			@Override
			public void execute() {

			}
		});

		HashMap<String, String> params = new HashMap<>();
		params.put("token", PreferenceStore.getToken(getActivity()));
		params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

		ApiClient.post("https://api.backend.example/api/settings/course_categories", params, getActivity(),
				new ResponseCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (response.has("success")) {
								// Categories are cleared whenever a success key is present, even
								// when its value is false.
								categories.clear();
								if (response.getBoolean("success")) {
									if ( response.has("unread_message_count")){
										int msgCount = response.getInt("unread_message_count");

										// A count of zero leaves the badge as it is, and the null
										// check skips the cast when the fragment is detached. For
										// example, a count of 4 sets the badge to 4.
										if (msgCount != 0 && getActivity() != null){
											((Dashboard)getActivity()).setMessageBadge(msgCount);
										}
									}
									if (response.has("data")) {
										JSONArray courseArray = response.getJSONArray("data");

										int len = courseArray.length();
										for (int i = 0; i < len; i++) {
											JSONObject category = courseArray.getJSONObject(i);
											// Each element must supply integer program_year_id and
											// id values and a string name, or the JSONException
											// ends parsing for the rest of the response.
											categories.add(new CourseCategory(
													category.getInt("program_year_id"),
													category.getInt("id"),
													category.getString("name"))
											);
										}

										// TODO - Can't we just load the courses directly to filteredCourses?
										filteredCategories.addAll(categories);

										categoryAdapter.notifyDataSetChanged();
										// The adapter is attached only after a successful load
										// with data, so until then the list has no adapter.
										recyclerView.setAdapter(categoryAdapter);
										recyclerView.requestFocus();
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
					}

					@Override
					public void onStart() {}

					@Override
					public void onRetry() {
						// Supports recursion
						loadCategories();
					}

					@Override
					public void onRetryAlt() {
						// Supports recursion
						loadCategories();
					}
				});
	}
}
