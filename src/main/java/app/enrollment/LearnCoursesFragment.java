/*
 * Lists the courses of one course category and opens a course's slides when one is chosen.
 * onCreateView reads the program year id and category id from the fragment arguments and calls
 * loadCourses only if arguments exist. It also shows the toolbar back button and wires search
 * filtering on course titles. loadCourses posts the token and both ids, then fills courses,
 * optionally keeping only courses whose scheduled time has passed. It then copies them into
 * filteredCourses and attaches the CourseAdapter. openCourse reads from filteredCourses, so its
 * index must be a position in the list as currently filtered.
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
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Course;
import app.ui.Action;
import app.ui.CourseAdapter;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

import app.util.ViewUtils;
import app.network.ApiClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists the courses of a course category.
 * It calls the /settings/get_courses_by_category api endpoint in {@link #loadCourses} and shows
 * the courses in a recycler view. {@link #openCourse} replaces it with {@link CourseSlidesFragment}
 * for the selected course.
 */
public class LearnCoursesFragment extends Fragment {

	public static final int DEFAULT_INDEX = 0;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Set before the view exists so the keyboard stays hidden when the search field is first
		// laid out.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public LinearLayout backButton;
	public FirebaseAnalytics analytics;
	public RecyclerView coursesRecyclerView;
	public List<Course> courses = new ArrayList<>();
	/**
	 * Filtered view of courses that the CourseAdapter displays and openCourse indexes into. It is
	 * changed in place so the adapter keeps seeing the same list.
	 */
	public List<Course> filteredCourses = new ArrayList<>();
	public CourseAdapter courseAdapter;
	/**
	 * Copied from the fragment arguments in onCreateView and sent with every load, including
	 * retries.
	 */
	public int programYearId;
	public int categoryId;

	public ProgressDialogManager loadingManager = ProgressDialogManager.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_learn, container, false);

		PreferenceStore.setScheduleCourse(getActivity(),true);



		coursesRecyclerView = root.findViewById(R.id.recyclerview);

		LinearLayoutManager coursesLayoutManager = new LinearLayoutManager(getActivity());
		coursesRecyclerView.setLayoutManager(coursesLayoutManager);
		ViewUtils.setItemAnimator(coursesRecyclerView);


		courses.clear();
		filteredCourses.clear();

		final Bundle bundle = getArguments();
		// With no arguments nothing is loaded and both ids stay 0.
		if (bundle != null) {
			programYearId = bundle.getInt("program_year_id");
			categoryId = getArguments().getInt("id");
			loadCourses();
		}

		analytics = FirebaseAnalytics.getInstance(getActivity());
		analytics.setCurrentScreen(getActivity(), "Learn", "Learn");


		Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
		backButton = toolbar.findViewById(R.id.back_button);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				((Dashboard)getActivity()).backButtonVisible = false;
				backButton.setVisibility(View.GONE);
				getActivity().onBackPressed();
			}
		});


		SearchView searchView = root.findViewById(R.id.textView2);

		ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
		closeButton.setImageResource(R.drawable.close_search);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String s) {
				filteredCourses.clear();
				if (s.isEmpty()) {
					filteredCourses.addAll(courses);
				} else {
					String query = s.toLowerCase();
					for (Course obj : courses) {
						if (obj.title.toLowerCase().contains(query)) {
							filteredCourses.add(obj);
						}
					}
				}

				// Notify the adapter that its data changed
				courseAdapter.notifyDataSetChanged();

				return false;
			}

			@Override
			public boolean onQueryTextChange(String s) {
				// Only an empty query is applied while typing, so clearing the field restores
				// every course. Other text filters only on submit, matching titles
				// case-insensitively by substring.
				if (s.isEmpty()) {
					onQueryTextSubmit(s);
				}
				return false;
			}
		});


		courseAdapter = new CourseAdapter(filteredCourses,this);

		searchView.clearFocus();
		coursesRecyclerView.requestFocus();
		Log.d("Replaced", "Replaced");

		return root;
	}

	public final void loadCourses() {
		// Fancy loading icon

		loadingManager.showProgress(getActivity(), R.string.loading_course_list, true, new Action() {
			@Override
			public void execute() {

			}
		});

		HashMap<String, String> params = new HashMap<>();
		params.put("token", PreferenceStore.getToken(getActivity()));
		params.put("program_year_id", String.valueOf(programYearId));
		params.put("course_category_id", String.valueOf(categoryId));

		ApiClient.post("https://api.backend.example/api/settings/get_courses_by_category", params, getActivity(),
				new ResponseCallback() {
					@Override
					public void onSuccess(JSONObject response) {
						// The fragment may be detached by the time the response arrives, and the
						// rest of this method needs the activity for the Dashboard cast and the
						// shared preferences.
						if (getActivity() == null) {
							return;
						}
						try {
							if (response.has("success")) {

								// Both lists are emptied whenever a success key is present, even
								// if its value is false.
								courses.clear();
								filteredCourses.clear();
								if (response.getBoolean("success")) {

									if ( response.has("unread_message_count")){
										int msgCount = response.getInt("unread_message_count");

										if (msgCount != 0){
											((Dashboard)getActivity()).setMessageBadge(msgCount);
										}
									}

									if (response.has("data")) {
										JSONArray courseArray = response.getJSONArray("data");
										int len = courseArray.length();

										Context context = getActivity();
										// Replaces the static prefs field of PreferenceStore with
										// the LoginPreferences file before reading the
										// schedule_course flag, which defaults to false when
										// unset.
										PreferenceStore.prefs = context.getSharedPreferences("LoginPreferences", context.MODE_PRIVATE);

										boolean scheduleFlagValue = PreferenceStore.prefs.getBoolean("schedule_course", false);
										// When the flag is set, a course with a future or
										// unparseable date_time is left out; otherwise every
										// course is listed.
										if (scheduleFlagValue == true)
										{
											// Only courses whose scheduled time has passed are listed
											for (int i = 0; i < len; i++) {
												JSONObject course = courseArray.getJSONObject(i);
												String courseDate = course.getString("date_time");

												boolean isdate_greater = isDatePassed(LearnCoursesFragment.this,courseDate);

												if (isdate_greater) {
													// Each course needs course_title, course_desc,
													// course_id, quiz_id, program_year_id and completed.
													// A missing or mistyped field throws and stops
													// parsing.
													courses.add(new Course(
															course.getString("course_title"),
															course.getString("course_desc"),
															course.getInt("course_id"),
															course.getInt("quiz_id"),
															course.getInt("program_year_id"),
															course.getBoolean("completed"))
													);
												}
											}
										}
										else {
											for (int i = 0; i < len; i++) {
												JSONObject course = courseArray.getJSONObject(i);
												courses.add(new Course(
														course.getString("course_title"),
														course.getString("course_desc"),
														course.getInt("course_id"),
														course.getInt("quiz_id"),
														course.getInt("program_year_id"),
														course.getBoolean("completed"))
												);
											}
										}


										// TODO - Can't we just load the courses directly to filteredCourses?
										filteredCourses.addAll(courses);

										courseAdapter.notifyDataSetChanged();
										// The adapter is attached only after a successful load
										// with data.
										coursesRecyclerView.setAdapter(courseAdapter);
										coursesRecyclerView.requestFocus();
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
						loadCourses();
					}

					@Override
					public void onRetryAlt() {
						// Supports recursion
						loadCourses();
					}
				});
	}

	/**
	 * Parses courseDate as an English month abbreviation, day, four-digit year and a 12-hour time
	 * with seconds and an AM or PM marker, read in the device's default time zone, then compares
	 * it with the current time. Only a time strictly earlier than now returns true. A time equal
	 * to now or later returns false, and a string that fails to parse is logged and also yields
	 * false.
	 */
	public static boolean isDatePassed( LearnCoursesFragment fragment,String courseDate) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d, yyyy, h:mm:ss a", Locale.ENGLISH);
		boolean isDatePassed = false;
		try {
			Date courseDateTime = simpleDateFormat.parse(courseDate);
			System.out.println("Given"+courseDateTime);
			Date date = Calendar.getInstance().getTime();
			System.out.println("Current"+date);
			int result = courseDateTime.compareTo(date);
			System.out.println("Received"+result);

			if (result < 0 ) {

				isDatePassed = true;


			} else {
				isDatePassed = false;

			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isDatePassed;
	}


	/**
	 * Replaces the content with {@link CourseSlidesFragment} for a course of the filtered list.
	 * The course name and id are passed to it in a bundle.
	 * @param index Position of the course in the filtered course list.
	 */
	public void openCourse(int index) {

		((Dashboard) getActivity()).tabHistoryIndex = ((Dashboard) getActivity()).tabHistoryIndex + 1;
		((Dashboard) getActivity()).backButtonVisible = true;
		// Keeps the toolbar button in step with the backButtonVisible flag set just above.
		backButton.setVisibility(View.VISIBLE);

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Fragment fragment = new CourseSlidesFragment();

		Bundle args = new Bundle();
		args.putString("name", filteredCourses.get(index).title);
		args.putInt("id", filteredCourses.get(index).courseId);

		fragment.setArguments(args);

		transaction.replace(R.id.fragment_learn_new, fragment);
		// Added to the back stack under the learn name, so going back returns to this course list.
		transaction.addToBackStack("learn");
		transaction.commit();
	}
}
