/*
 * Runs a multiple-choice survey one question at a time, together with the app's side navigation
 * drawer. onCreate reads the survey id and name from the launching intent, starts loadQuestions,
 * builds the drawer from stored preferences and wires the four option rows. Tapping a row
 * highlights it and submits that option at once through selectAnswer and sendAnswer. A successful
 * reply resets the highlights and moves `currentQuestion` to the next question, or opens a
 * thank-you dialog after the last one. The 1-based `currentQuestion`, `questions` and
 * `questionCount` are shared state read by showQuestion, selectAnswer and the send callback.
 */
package com.brilevo.empower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.network.ApiClient;
import app.ui.OpenSurveysCallback;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.ui.SurveyQuestionsClickListener;
import app.model.Question;
import app.calendar.util.CalendarHelper;
import app.util.ViewUtils;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestions extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Each of the four options is made of a clickable row layout, a marker view and a text view.
	 * Option N in these fields matches the Nth '#'-separated piece of the current question's
	 * options string.
	 */
	public TextView option1Marker;
	public TextView option2Marker;
	public TextView option3Marker;
	public TextView option4Marker;
	public TextView option1Text;
	public TextView option2Text;
	public TextView option3Text;
	public TextView option4Text;
	public LinearLayout option1Layout;
	public LinearLayout option2Layout;
	public LinearLayout option3Layout;
	public LinearLayout option4Layout;
	public TextView courseTitleView;
	public String surveyName;
	public int surveyId;
	public FirebaseAnalytics mFirebaseAnalytics;
	/**
	 * One shared dialog manager. Each request shows it before posting and dismisses it in the
	 * callback's onFinish.
	 */
	public ProgressDialogManager progressDialog = ProgressDialogManager.getInstance();
	/**
	 * A 1-based position in `questions`, so showQuestion and selectAnswer subtract 1 from it.
	 * Starting at 1 means the first question shown after a load is questions.get(0).
	 */
	public int currentQuestion = 1;
	public List<Question> questions = new ArrayList<>();
	/**
	 * Set from the length of the fetched data array. sendAnswer compares it with currentQuestion
	 * to detect the last question.
	 */
	public int questionCount;
	/**
	 * These three are filled by selectAnswer just before sendAnswer reads them. selectedAnswerId
	 * holds the option's 1-based position as a string, for example "2" for the second row.
	 */
	public String selectedAnswerId;
	public String selectedAnswerText;
	public String questionId;
	/**
	 * Returns all four option rows to the unselected look: bordered background, gray marker and
	 * black text. sendAnswer calls it after a successful answer, so the next question starts with
	 * no row highlighted.
	 */
	public static void resetOptionStyles(SurveyQuestions activity) {
		activity.option1Layout.setBackgroundResource(R.drawable.edittext_border);
		activity.option1Marker.setBackgroundResource(R.drawable.circle_gray);
		ViewUtils.setTextColor(activity, R.color.black, activity.option1Marker);
		ViewUtils.setTextColor(activity, R.color.black, activity.option1Text);
		activity.option2Layout.setBackgroundResource(R.drawable.edittext_border);
		activity.option2Marker.setBackgroundResource(R.drawable.circle_gray);
		ViewUtils.setTextColor(activity, R.color.black, activity.option2Marker);
		ViewUtils.setTextColor(activity, R.color.black, activity.option2Text);
		activity.option3Layout.setBackgroundResource(R.drawable.edittext_border);
		activity.option3Marker.setBackgroundResource(R.drawable.circle_gray);
		ViewUtils.setTextColor(activity, R.color.black, activity.option3Marker);
		ViewUtils.setTextColor(activity, R.color.black, activity.option3Text);
		activity.option4Layout.setBackgroundResource(R.drawable.edittext_border);
		activity.option4Marker.setBackgroundResource(R.drawable.circle_gray);
		ViewUtils.setTextColor(activity, R.color.black, activity.option4Marker);
		ViewUtils.setTextColor(activity, R.color.black, activity.option4Text);
	}
	/**
	 * Fills the title and the four option texts from questions.get(currentQuestion - 1). The list
	 * must be non-empty and currentQuestion must be in range, which loadQuestions ensures by
	 * calling it only when questionCount > 0. For example, options "Yes#No#Maybe#Never" puts "Yes"
	 * in option1Text and "Never" in option4Text.
	 */
	public static void showQuestion(SurveyQuestions activity) {
		int questionIndex = activity.currentQuestion - 1;
		// The question text goes through Html.fromHtml, so markup in it is rendered rather than
		// shown as tags. Options are set as plain text.
		activity.courseTitleView.setText(Html.fromHtml(activity.questions.get(questionIndex).text));
		// The four answer options arrive as one '#'-separated string
		String[] options = activity.questions.get(questionIndex).options.split("#");
		activity.option1Text.setText(options[0]);
		activity.option2Text.setText(options[1]);
		activity.option3Text.setText(options[2]);
		activity.option4Text.setText(options[3]);
	}
	/**
	 * Back first closes the drawer if it is open on the END side, and only otherwise falls through
	 * to the default behaviour.
	 */
	@Override
	public void onBackPressed() {

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		if (drawer.isDrawerOpen(GravityCompat.END)){
			drawer.closeDrawer(GravityCompat.END);
		} else  super.onBackPressed();

    }

/**
 * Starts the given activity on top of this one without finishing it, so Back returns here.
 */
public final void openActivity(Class<?> activityClass) {
    Intent intent = new Intent(SurveyQuestions.this, activityClass);
    startActivity(intent);
}

	/**
	 * Posts the token, survey id and program year id, then rebuilds `questions` from the reply's
	 * data array and shows the first entry. Both retry hooks call this method again, which repeats
	 * the whole request, including the progress dialog.
	 */
	public final void loadQuestions(){
		progressDialog.showProgress(this, R.string.loading_survey_questions, true, () -> { });
		HashMap<String , String> details = new HashMap<>();
		details.put("token",PreferenceStore.getToken(this));
		details.put("survey_id", String.valueOf(surveyId));
		details.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(SurveyQuestions.this)));
		ApiClient.post("https://api.survey-portal.example/api/settings/survey/questions", details, SurveyQuestions.this, new ResponseCallback() {
			@Override
			public void onSuccess(JSONObject data) {
				try {

					if ( data.has("success")) {
						// The list is cleared whenever the reply has a success key, even a false
						// one, so a repeated load replaces the questions instead of appending
						// duplicates.
						questions.clear();
						if (data.getBoolean( "success")){
							if (data.has("data")) {
								JSONArray quesArray = data.getJSONArray("data");
								questionCount = quesArray.length();
									for (int j = 0; j < questionCount; j++) {
										JSONObject quesSingle = quesArray.getJSONObject(j);
										// selectAnswer later reads this object's id field as the
										// que_id sent back with each answer.
										Question chapter = new Question(quesSingle.getInt("que_id"),
												quesSingle.getInt("que_id"), quesSingle.getString("options"),
												quesSingle.getString("que_text"));
										questions.add(chapter);

								}
								// Without this guard an empty data array would make showQuestion
								// call get(0) on an empty list.
								if (questionCount > 0) {
									showQuestion(SurveyQuestions.this);
								}
							}
						}else {
							// A failed reply shows the server's message only when one is present.
							// Otherwise nothing is shown and the screen keeps its previous
							// content.
							if ( data.has("message")) {
								String error = data.getString("message");
								ApiClient.showMessageDialog(getString(R.string.popup_title), error, SurveyQuestions.this, () -> { });
							}
						}
					}
				} catch (JSONException e) {
					// A malformed reply is only printed, which leaves the survey without a
					// displayed question.
					e.printStackTrace();
				}
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onRetry() {
				// A retry re-sends the same request with freshly read token and program id.
				loadQuestions();
			}

			@Override
			public void onRetryAlt() {
				loadQuestions();
			}

			@Override
			public void onFinish() {
				progressDialog.dismissDialog();
			}
		});

	}

	/**
	 * Requires selectAnswer to have filled selectedAnswerId, selectedAnswerText and questionId
	 * first. A successful reply moves on to the next question. A refusal shows the server message,
	 * and any exception while handling the reply shows a generic error dialog.
	 */
	public final void sendAnswer(){
		progressDialog.showProgress(this, R.string.quiz_answer, true, () -> { });
		HashMap<String , String> details = new HashMap<>();
		details.put("survey_id", String.valueOf(surveyId));
		details.put("token",PreferenceStore.getToken(this));
		details.put("answer_id", selectedAnswerId);
		details.put("answer", selectedAnswerText);
		details.put("que_id", questionId);
		details.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(SurveyQuestions.this)));
		// Writes the outgoing values to the log under the tag "values".
		Log.d("values", "survey_id = "+surveyId + ",answer_id = "+selectedAnswerId +
				",answer_text = "+selectedAnswerText + ",question_id = "+ questionId +  ",program_year_id = " + PreferenceStore.getProgramId(SurveyQuestions.this));

		ApiClient.post("https://api.survey-portal.example/api/survey/answer_send", details, SurveyQuestions.this, new ResponseCallback() {
			@Override
			public void onSuccess(JSONObject data) {

				try {
					if (data.has("success")) {
						if (data.getBoolean( "success")) {

							// Resetting before showQuestion keeps the highlight of the tapped row
							// from carrying over to the next question.
							resetOptionStyles(SurveyQuestions.this);
							// Trace with three questions: answering at 1 moves to 2, answering at
							// 2 moves to 3, and answering at 3 equals questionCount, so the
							// thank-you branch runs.
							if (currentQuestion != questionCount) {
								currentQuestion += 1;
								showQuestion(SurveyQuestions.this);
							} else {
								Log.d("Sorry","Its Full");
								// currentQuestion is not advanced here, so it stays equal to
								// questionCount. OpenSurveysCallback receives this activity for
								// the dialog's follow-up action.
								ApiClient.showMessageDialog(R.string.thank_you, SurveyQuestions.this, new OpenSurveysCallback(SurveyQuestions.this));
							}
						}else{
							// getString throws if "message" is missing, and that exception lands
							// in the catch below as a generic error dialog.
							String error = data.getString("message");
							ApiClient.showMessageDialog(getString(R.string.popup_title), error, SurveyQuestions.this, () -> { });
						}
					}
				}catch (Exception e){
					ApiClient.showErrorDialog(SurveyQuestions.this, () -> { });
				}
			}
			@Override
			public void onStart() {

			}

			@Override
			public void onRetry() {
				// A retry re-posts the stored answer fields unchanged, so a repeated attempt sends
				// the same option for the same question.
				sendAnswer();
			}

			@Override
			public void onRetryAlt() {
				sendAnswer();
			}

			@Override
			public void onFinish() {
				progressDialog.dismissDialog();
			}
		});
	}

	/**
	 * Maps a drawer item to the activity it opens, then closes the drawer and always returns true.
	 * An id without a case leaves activityClass null, so the drawer just closes.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		int id = item.getItemId();

		Class<?> activityClass = null;
		switch (id) {
			case R.id.home_button:
				activityClass = Dashboard.class;
				break;
			case R.id.profile:
				activityClass = Profile.class;
				break;
			case R.id.change_password:
				activityClass = ChangePassword.class;
				break;
			case R.id.budget:
				activityClass = Budget.class;
				break;
			case R.id.school:
				activityClass = School.class;
				break;
			case R.id.bank:
				activityClass = Bank.class;
				break;
			case R.id.hours:
				// Hours opens only once the stored start date is in the past. Otherwise a message
				// is shown and the method returns early, so no activity opens.
				String startDate = PreferenceStore.getStartdate(SurveyQuestions.this);
				if (CalendarHelper.isDateInPast(startDate)) {
					activityClass = Hours.class;
				} else {
					ApiClient.showMessage("This features will be enabled once the program starts.", SurveyQuestions.this);
					DrawerLayout drawer = findViewById(R.id.drawer_layout);
					drawer.closeDrawer(GravityCompat.END);
					return true;
				}
				break;
			case R.id.savings:
				activityClass = Savings.class;
				break;
			case R.id.surveys:
				activityClass = Surveys.class;
				break;
			case R.id.register:
				activityClass = RegisterProgram.class;
				break;
			case R.id.message_support:
				activityClass = SupMessage.class;
				break;
			case R.id.pdfs:
				activityClass = Documents.class;
				break;
			case R.id.contact_us:
				activityClass = ContactUs.class;
				break;
			case R.id.tutorial:
				activityClass = Tutorial.class;
				break;
			case R.id.core_standards:
				activityClass = CoreStandards.class;
				break;
			case R.id.announcement:
				activityClass = AnnouncementStudent.class;
				break;
			case R.id.affirmation:
				activityClass = Affirmations.class;
				break;
			case R.id.group_message:
				activityClass = GroupMessage.class;
				break;
			case R.id.wages:
				activityClass = WagesEnter.class;
				break;
		}

		if (activityClass != null) {
			openActivity(activityClass);
		}

		DrawerLayout drawer = findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.END);
		return true;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_questions_drawer);

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		mFirebaseAnalytics.setCurrentScreen(this, "Survey questions", "Survey questions");
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Loads header.jpg from the directory path stored in preferences and uses it as the header
		// background. If the file cannot be read, the exception is only printed and the header
		// keeps its layout background.
		if (PreferenceStore.getImageHeader(SurveyQuestions.this) != null &&  !PreferenceStore.getImageHeader(getApplicationContext()).isEmpty()) {
			try {
				getImageHeader:{
					File imagePathHeader = new File(PreferenceStore.getImageHeader(SurveyQuestions.this), "header.jpg");
					ConstraintLayout constraintLayout  = findViewById(R.id.header);
					// The try-with-resources closes the stream even if decoding or setBackground
					// throws.
					try (FileInputStream headerStream = new FileInputStream(imagePathHeader)) {
						Bitmap background = BitmapFactory.decodeStream(headerStream);
						constraintLayout.setBackground(new BitmapDrawable(getResources(), background));
					}
				}
			}catch (
					IOException e) {
				e.printStackTrace();
			}
		}
		// Clearing the padding and insets lets the custom toolbar content span the full width.
		toolbar.setPadding(0, 0, 0, 0);
		toolbar.setContentInsetsAbsolute(0, 0);
		LinearLayout hambergerButton = toolbar.findViewById(R.id.humberger_button);
		TextView textViewTitle = toolbar.findViewById(R.id.imageView5);
		// The drawer opens from the END side, matching every close call in this class.
		hambergerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				DrawerLayout drawer = findViewById(R.id.drawer_layout);
				drawer.openDrawer(GravityCompat.END);

			}
		});

		NavigationView navigationView = findViewById(R.id.nav_view);
		View headerView = navigationView.getHeaderView(0);
		TextView name = headerView.findViewById(R.id.name);
		TextView email = headerView.findViewById(R.id.email);
		TextView version = headerView.findViewById(R.id.version);
		// The header's version view is filled with the stored contact number, and the name and
		// email views with the stored name and username.
		version.setText((PreferenceStore.getContactNumber(SurveyQuestions.this)));
		name.setText(PreferenceStore.getName(SurveyQuestions.this));
		email.setText(PreferenceStore.getUsername(SurveyQuestions.this));
		ImageView image = headerView.findViewById(R.id.imageView);
		// The profile picture is read from profile.jpg in the stored image directory. A read
		// failure is only printed and leaves the view's default image.
		if (PreferenceStore.getImage(SurveyQuestions.this) != null &&  PreferenceStore.getImage(getApplicationContext()) != "") {
			try {
				getImage:{
					File imagePath = new File(PreferenceStore.getImage(SurveyQuestions.this), "profile.jpg");
					try (FileInputStream profileStream = new FileInputStream(imagePath)) {
						Bitmap b = BitmapFactory.decodeStream(profileStream);
						image.setImageBitmap(b);
					}
				}
			}catch (
					IOException e) {
				e.printStackTrace();
			}
		}
		image.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v)
			{
				openActivity(Profile.class);
			}
		});
		LinearLayout close = headerView.findViewById(R.id.close_button);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DrawerLayout drawer = findViewById(R.id.drawer_layout);
				drawer.closeDrawer(GravityCompat.END);
			}
		});
		navigationView.setNavigationItemSelectedListener(this);
		LinearLayout logout = navigationView.findViewById(R.id.logout);
		// Logout is handled by SurveyQuestionsClickListener, which receives this activity.
		logout.setOnClickListener(new SurveyQuestionsClickListener(this));
		Menu menu = navigationView.getMenu();

		// Each stored flag shows or hides one menu entry, except getOn, which controls the hours
		// and savings entries together.
		if(PreferenceStore.getBudgetSet(SurveyQuestions.this)) {
			menu.findItem(R.id.budget).setVisible(true);
		} else{
			menu.findItem(R.id.budget).setVisible(false);
		}
		if(PreferenceStore.getSchool(SurveyQuestions.this)) {
			menu.findItem(R.id.school).setVisible(true);
		} else{
			menu.findItem(R.id.school).setVisible(false);
		}
		if(PreferenceStore.getBank(SurveyQuestions.this)) {
			menu.findItem(R.id.bank).setVisible(true);
		} else{
			menu.findItem(R.id.bank).setVisible(false);
		}
		if(PreferenceStore.getOn(SurveyQuestions.this)) {
			ViewUtils.setItemsVisible(menu, R.id.hours, true, R.id.savings, true);
		} else{
			ViewUtils.setItemsVisible(menu, R.id.hours, false, R.id.savings, false);
		}
		if(PreferenceStore.getCoreStandards(SurveyQuestions.this)) {
			menu.findItem(R.id.core_standards).setVisible(true);
		} else{
			menu.findItem(R.id.core_standards).setVisible(false);
		}
		if(PreferenceStore.getTutorial(SurveyQuestions.this)) {
			menu.findItem(R.id.tutorial).setVisible(true);
		} else{
			menu.findItem(R.id.tutorial).setVisible(false);
		}
		if(PreferenceStore.getGroupMessaging(SurveyQuestions.this)) {
			menu.findItem(R.id.group_message).setVisible(true);
		} else{
			menu.findItem(R.id.group_message).setVisible(false);
		}
		if(PreferenceStore.getAffirmations(SurveyQuestions.this)) {
			menu.findItem(R.id.affirmation).setVisible(true);
		} else{
			menu.findItem(R.id.affirmation).setVisible(false);
		}

		if(PreferenceStore.getWagesEarned(SurveyQuestions.this)) {
			menu.findItem(R.id.wages).setVisible(true);
		} else{
			menu.findItem(R.id.wages).setVisible(false);
		}

		// When none of the three dashboard flags is set, the home entry's title is changed to
		// "Checklist".
		if(!(PreferenceStore.getDashboardOn(SurveyQuestions.this)) && !(PreferenceStore.getOycOn(SurveyQuestions.this)) && !(PreferenceStore.getTrainingDashboardOn(SurveyQuestions.this))){
			TextView textView = (TextView) ViewUtils.findActionView(menu, R.id.home_button, R.id.title);
			textView.setText("Checklist");
		}


		textViewTitle.setText("Surveys");
		TextView courseNameView = (TextView) findViewById(R.id.course_name);
		courseTitleView = (TextView) findViewById(R.id.course_title);
		Bundle extras = getIntent().getExtras();
		// Without extras no load is started and surveyId stays 0.
		if (extras != null) {
			surveyName = extras.getString("name");
			surveyId = extras.getInt("id");
			courseNameView.setText(surveyName);
			// showQuestion, reached from the load response, writes to the option text views
			// assigned below, so those must be set by the time a response is handled.
			loadQuestions();
		}
		option1Text = (TextView) findViewById(R.id.textView1);
		option2Text = (TextView) findViewById(R.id.textView2);
		option3Text = (TextView) findViewById(R.id.textView3);
		option4Text = (TextView) findViewById(R.id.textView4);
		option1Marker = (TextView) findViewById(R.id.serial_a);
		option2Marker = (TextView) findViewById(R.id.serial_b);
		option3Marker = (TextView) findViewById(R.id.serial_c);
		option4Marker = (TextView) findViewById(R.id.serial_d);
		option1Layout = (LinearLayout) findViewById(R.id.textView1_layout);
		option2Layout = (LinearLayout) findViewById(R.id.textView2_layout);
		option3Layout = (LinearLayout) findViewById(R.id.textView3_layout);
		option4Layout = (LinearLayout) findViewById(R.id.textView4_layout);
		// A tap highlights the row (selected border, blue marker, white marker text, green option
		// text) and then submits immediately, with no confirm step. Rows 2 to 4 repeat this
		// pattern with positions 2, 3 and 4.
		option1Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				option1Layout.setBackgroundResource(R.drawable.edittext_border_selected);
				option1Marker.setBackgroundResource(R.drawable.circle_blue);
				ViewUtils.setTextColor(SurveyQuestions.this, R.color.white, option1Marker);
				ViewUtils.setTextColor(SurveyQuestions.this, R.color.green_graph, option1Text);
				selectAnswer(SurveyQuestions.this, 1);
			}
		});

		option2Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				option2Layout.setBackgroundResource(R.drawable.edittext_border_selected);
				option2Marker.setBackgroundResource(R.drawable.circle_blue);
				ViewUtils.setTextColor(SurveyQuestions.this, R.color.white, option2Marker);
				ViewUtils.setTextColor(SurveyQuestions.this, R.color.green_graph, option2Text);
				selectAnswer(SurveyQuestions.this, 2);
			}
		});

		option3Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				option3Layout.setBackgroundResource(R.drawable.edittext_border_selected);
				option3Marker.setBackgroundResource(R.drawable.circle_blue);
				ViewUtils.setTextColor(SurveyQuestions.this, R.color.white, option3Marker);
				ViewUtils.setTextColor(SurveyQuestions.this, R.color.green_graph, option3Text);
				selectAnswer(SurveyQuestions.this, 3);
			}
		});
		option4Layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				option4Layout.setBackgroundResource(R.drawable.edittext_border_selected);
				option4Marker.setBackgroundResource(R.drawable.circle_blue);
				ViewUtils.setTextColor(SurveyQuestions.this, R.color.white, option4Marker);
				ViewUtils.setTextColor(SurveyQuestions.this, R.color.green_graph, option4Text);
				selectAnswer(SurveyQuestions.this, 4);
			}
		});


		// Runs after the flag checks above, so for these program ids the core standards and
		// affirmation entries stay hidden even when their flags are on.
		if(PreferenceStore.getProgramId(SurveyQuestions.this) == 15 || PreferenceStore.getProgramId(SurveyQuestions.this) == 20 || PreferenceStore.getProgramId(SurveyQuestions.this) == 35 || PreferenceStore.getProgramId(SurveyQuestions.this) == 43){
			ViewUtils.setItemsVisible(menu, R.id.core_standards, false, R.id.affirmation, false);
		}

	}
	/**
	 * Guards against a tap with no matching question, such as a tap before the load finishes:
	 * currentQuestion 1 is greater than size 0, so it returns without sending. Otherwise, with
	 * options "A#B#C#D" and id 3, selectedAnswerId becomes "3" and selectedAnswerText becomes "C".
	 */
	public static void selectAnswer(SurveyQuestions context, int id) {
		SurveyQuestions activity = context;
		if (activity.currentQuestion > activity.questions.size()) {
			return;
		}
		activity.selectedAnswerId = String.valueOf(id);
		activity.selectedAnswerText = activity.questions.get(activity.currentQuestion - 1).options.split("#")[id - 1];
		activity.questionId = String.valueOf(activity.questions.get(activity.currentQuestion - 1).id);
		activity.sendAnswer();
	}


	/**
	 * The settings item is consumed with no action. Every other item goes to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
