/*
 * onCreateView takes the course name and id from the arguments and starts loadQuizAttempts only
 * when arguments exist, so without them the list stays empty. Each successful load clears
 * quizAttempts, refills it from the response and sets a new QuizAttemptAdapter on it; tap
 * positions index that same list. The two navigation paths change shared Dashboard state
 * differently. Opening results raises tabHistoryIndex by one and sets backButtonVisible, while the
 * sign_in button resets the index to 0 and clears the flag.
 */
package app.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.util.RecyclerItemClickListener;
import app.model.QuizAttempt;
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

/**
 * Fragment that lists the quiz attempts of the logged in user for a course.
 * It calls the /api/quiz_attempts api endpoint to load the attempts. Selecting an attempt
 * opens {@link QuizResultsFragment} for the course and the selected attempt.
 * The sign in button returns to {@link CourseCategoriesFragment}.
 */
public class QuizAttemptsFragment extends Fragment {

	public static final int DEFAULT_INDEX = 0;

	public LinearLayout backButton;
	public FirebaseAnalytics analytics;
	public RecyclerView recyclerView;
	public List<QuizAttempt> quizAttempts = new ArrayList<>();
	public QuizAttemptAdapter adapter;
	public String courseName;
	/**
	 * Sent as course_id in the request and passed on unchanged to the results screen.
	 */
	public int courseId;

	public ProgressDialogManager loadingManager = ProgressDialogManager.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_list_of_quiz_attems, container, false);

		analytics = FirebaseAnalytics.getInstance(getActivity());
		analytics.setCurrentScreen(getActivity(), "List of Quiz Attempts", "List of Quiz Attempts");

		Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
		backButton = toolbar.findViewById(R.id.back_button);

		TextView textView = root.findViewById(R.id.course_name);


		Button signInBtn = root.findViewById(R.id.sign_in);
		signInBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				((Dashboard)getActivity()).tabHistoryIndex = 0;
				((Dashboard)getActivity()).backButtonVisible = false;
				backButton.setVisibility(View.GONE);

				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.fragment_learn_new,new CourseCategoriesFragment());
				// The transaction is still added to the back stack, so going back from the
				// category list returns here.
				transaction.addToBackStack("learn");
				transaction.commit();

			}
		});

		recyclerView = root.findViewById(R.id.recyclerview);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

		recyclerView.setLayoutManager(layoutManager);
		ViewUtils.setItemAnimator(recyclerView);

		final Bundle bundle = getArguments();
		if (bundle != null) {
			courseName = bundle.getString("name");
			textView.setText(courseName);

			courseId = getArguments().getInt("id");

			loadQuizAttempts();
		}

		// Register the item touch listener on the recycler view
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
				getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				((Dashboard)getActivity()).tabHistoryIndex = ((Dashboard)getActivity()).tabHistoryIndex + 1;

				((Dashboard)getActivity()).backButtonVisible = true;

				backButton.setVisibility(View.VISIBLE);

				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				Fragment fragment =new QuizResultsFragment();

				Bundle args = new Bundle();
				args.putString("name", courseName);
				args.putInt("id", courseId);
				// The position indexes quizAttempts directly, which matches the adapter because
				// the adapter is built on that same list.
				args.putInt("attempt_id", quizAttempts.get(position).attemptNumber);

				fragment.setArguments(args);

				transaction.replace(R.id.fragment_learn_new,fragment);
				transaction.addToBackStack("learn");
				transaction.commit();
			}
		}));

		return root;
	}


	public final void loadQuizAttempts() {

		loadingManager.showProgress(getActivity(), R.string.loading_quiz, true, new Action() {
			@Override
			public void execute() {

			}
		});

		HashMap<String, String> params = new HashMap<>();
		params.put("token", PreferenceStore.getToken(getActivity()));
		params.put("course_id", String.valueOf(courseId));
		// Unlike the course list screen, the program year id comes from stored preferences rather
		// than from the fragment arguments.
		params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

		ApiClient.post("https://api.backend.example/api/quiz_attempts", params, getActivity(),
				new ResponseCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (response.has("success")) {
								// Cleared whenever a success key is present, even if its value is
								// false, but a new adapter is set only on success with data.
								quizAttempts.clear();
								if (response.getBoolean("success")) {
									if (response.has("data")) {

										JSONArray quizArray = response.getJSONArray("data");

										int len = quizArray.length();

										for (int i = 0; i < len; i++) {

											JSONObject quiz = quizArray.getJSONObject(i);

											// Each attempt needs attempt_date as a string and
											// total_points, points, total_question, correct_answer
											// and current_attempt as integers. A missing one
											// throws and stops parsing before any adapter is set.
											quizAttempts.add(new QuizAttempt(
													quiz.getString("attempt_date"),
													quiz.getInt("total_points"),
													quiz.getInt("points"),
													quiz.getInt("total_question"),
													quiz.getInt("correct_answer"),
													quiz.getInt("current_attempt"))
											);
										}

										// A new adapter is built on every successful load instead
										// of notifying an existing one.
										adapter = new QuizAttemptAdapter(quizAttempts);

										recyclerView.setAdapter(adapter);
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
					public void onStart() {

					}

					@Override
					public void onRetry() {
						// Retrying repeats the whole load, including showing a new loading dialog.
						loadQuizAttempts();
					}

					@Override
					public void onRetryAlt() {
						loadQuizAttempts();
					}
				});
	}
}
