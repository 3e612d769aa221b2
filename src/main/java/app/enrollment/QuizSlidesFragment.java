/*
 * Presents a course quiz one question at a time with four tappable options, and sends each choice
 * to the server as soon as it is tapped. onCreateView reads the course name and id from the
 * arguments and calls loadQuestions, which fills questions and shows the first one. Each tap
 * highlights its option, and selectOption records the fields that submitAnswer posts. A successful
 * answer resets the styles and advances currentQuestionIndex. After the last question,
 * submitCourseComplete posts completion, and CourseCompleteCallback handles the reply. Every
 * request shows the singleton progressHelper first and dismisses it in onFinish.
 */
package app.enrollment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.util.ViewUtils;
import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;
import app.model.Question;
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

public class QuizSlidesFragment extends Fragment {

    /**
     * The tapped option's number, 1 to 4, as a string sent as answer_id.
     */
    public String selectedAnswerId;
    /**
     * Set from the final answer's response and later put in QuizCompletedFragment's arguments by
     * CourseCompleteCallback.
     */
    public int attemptId;
    public String selectedAnswerText;
    public String selectedQuestionId;

    public LinearLayout backButton;
    public String courseName;

    public TextView questionTitle;
    public LinearLayout optionALayout, optionBLayout, optionCLayout, optionDLayout;
    public FirebaseAnalytics mFirebaseAnalytics;
    public TextView optionAText, optionBText, optionCText, optionDText;
    public TextView circleA, circleB, circleC, circleD;
    /**
     * 1-based position of the shown question; the list index is one less.
     */
    public int currentQuestionIndex = 1;
    public List<Question> questions = new ArrayList<>();
    /**
     * Length of the last loaded data array; reaching it in submitAnswer triggers course
     * completion.
     */
    public int questionCount;
    public int courseId;
    /**
     * One shared dialog manager; each post shows it and the matching onFinish dismisses it.
     */
    public ProgressDialogManager progressHelper = ProgressDialogManager.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_slides, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Quiz Slides", "Quiz Slides");

        // The back button lives in the activity's toolbar, not in this fragment's layout.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Dashboard) getActivity()).backButtonVisible = true;
                backButton.setVisibility(View.VISIBLE);
                // Leaves the actual back navigation to the activity.
                getActivity().onBackPressed();

            }
        });
        TextView courseNameTextView = view.findViewById(R.id.course_name);
        questionTitle = view.findViewById(R.id.course_title);

        // The course name, the id and the question load all depend on getArguments(). When getArguments() is null,
        // courseId stays 0 and no questions are fetched.
        if (getArguments() != null) {
            courseName = getArguments().getString("name");
            // getInt yields 0 when "id" is absent, and that 0 is then sent as course_id.
            courseId = getArguments().getInt("id");

            courseNameTextView.setText(courseName);

            // Fetch the quiz questions from the API
            loadQuestions();
        }

        optionAText = view.findViewById(R.id.textView1);
        optionBText = view.findViewById(R.id.textView2);
        optionCText = view.findViewById(R.id.textView3);
        optionDText = view.findViewById(R.id.textView4);

        circleA = view.findViewById(R.id.serial_a);
        circleB = view.findViewById(R.id.serial_b);
        circleC = view.findViewById(R.id.serial_c);
        circleD = view.findViewById(R.id.serial_d);

        optionALayout = view.findViewById(R.id.textView1_layout);
        optionBLayout = view.findViewById(R.id.textView2_layout);
        optionCLayout = view.findViewById(R.id.textView3_layout);
        optionDLayout = view.findViewById(R.id.textView4_layout);

        // OnClickListeners
        optionALayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A tap highlights right away and submits immediately; the highlight is cleared
                // only after the server accepts the answer.
                optionALayout.setBackgroundResource(R.drawable.edittext_border_selected);
                circleA.setBackgroundResource(R.drawable.circle_blue);
                ViewUtils.setTextColor(QuizSlidesFragment.this.getContext(), R.color.white, circleA);
                ViewUtils.setTextColor(QuizSlidesFragment.this.getContext(), R.color.green_graph, optionAText);
                // The number passed here picks the matching part of the question's '#'-split
                // options.
                selectOption(QuizSlidesFragment.this, 1);
            }
        });

        optionBLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                optionBLayout.setBackgroundResource(R.drawable.edittext_border_selected);
                circleB.setBackgroundResource(R.drawable.circle_blue);
                ViewUtils.setTextColor(QuizSlidesFragment.this.getContext(), R.color.white, circleB);
                ViewUtils.setTextColor(QuizSlidesFragment.this.getContext(), R.color.green_graph, optionBText);
                selectOption(QuizSlidesFragment.this, 2);
            }
        });

        optionCLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                optionCLayout.setBackgroundResource(R.drawable.edittext_border_selected);
                circleC.setBackgroundResource(R.drawable.circle_blue);
                ViewUtils.setTextColor(QuizSlidesFragment.this.getContext(), R.color.white, circleC);
                ViewUtils.setTextColor(QuizSlidesFragment.this.getContext(), R.color.green_graph, optionCText);
                selectOption(QuizSlidesFragment.this, 3);
            }
        });

        optionDLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                optionDLayout.setBackgroundResource(R.drawable.edittext_border_selected);
                circleD.setBackgroundResource(R.drawable.circle_blue);
                ViewUtils.setTextColor(QuizSlidesFragment.this.getContext(), R.color.white, circleD);
                ViewUtils.setTextColor(QuizSlidesFragment.this.getContext(), R.color.green_graph, optionDText);
                selectOption(QuizSlidesFragment.this, 4);
            }
        });

        return view;
    }


    // Options of a question are stored as one '#'-separated string
    public static void selectOption(QuizSlidesFragment fragment, int option) {
        // Ignores taps before any question is loaded or past the end of the list; the caller has
        // already applied the highlight.
        if (fragment.currentQuestionIndex < 1 || fragment.currentQuestionIndex > fragment.questions.size()) {
            return;
        }
        fragment.selectedAnswerId = String.valueOf(option);
        // For example, options "Red#Blue#Green#Yellow" with option 3 gives "Green".
        fragment.selectedAnswerText = fragment.questions.get(fragment.currentQuestionIndex - 1).options.split("#")[option - 1];
        fragment.selectedQuestionId = String.valueOf(fragment.questions.get(fragment.currentQuestionIndex - 1).id);
        // Each tap is sent at once, with no separate confirm step.
        fragment.submitAnswer();
    }

    public static void showQuestion(QuizSlidesFragment fragment) {

        int index = fragment.currentQuestionIndex - 1;
        // Question text may hold HTML markup, so it is rendered through Html.fromHtml.
        fragment.questionTitle.setText(Html.fromHtml(fragment.questions.get(index).text));
        // Four '#'-separated parts are read; fewer would make options[1..3] throw
        // ArrayIndexOutOfBoundsException.
        String[] options = fragment.questions.get(index).options.split("#");

        fragment.optionAText.setText(options[0]);
        fragment.optionBText.setText(options[1]);
        fragment.optionCText.setText(options[2]);
        fragment.optionDText.setText(options[3]);

    }

    // Function to reset option styles
    public static void resetOptionStyles(QuizSlidesFragment fragment) {
        // Returns all four options to the unselected border, gray circle and black text before the
        // next question is shown.
        fragment.optionALayout.setBackgroundResource(R.drawable.edittext_border);
        fragment.circleA.setBackgroundResource(R.drawable.circle_gray);
        ViewUtils.setTextColor(fragment.getContext(), R.color.black, fragment.circleA);
        ViewUtils.setTextColor(fragment.getContext(), R.color.black, fragment.optionAText);
        fragment.optionBLayout.setBackgroundResource(R.drawable.edittext_border);
        fragment.circleB.setBackgroundResource(R.drawable.circle_gray);
        ViewUtils.setTextColor(fragment.getContext(), R.color.black, fragment.circleB);
        ViewUtils.setTextColor(fragment.getContext(), R.color.black, fragment.optionBText);
        fragment.optionCLayout.setBackgroundResource(R.drawable.edittext_border);
        fragment.circleC.setBackgroundResource(R.drawable.circle_gray);
        ViewUtils.setTextColor(fragment.getContext(), R.color.black, fragment.circleC);
        ViewUtils.setTextColor(fragment.getContext(), R.color.black, fragment.optionCText);
        fragment.optionDLayout.setBackgroundResource(R.drawable.edittext_border);
        fragment.circleD.setBackgroundResource(R.drawable.circle_gray);
        ViewUtils.setTextColor(fragment.getContext(), R.color.black, fragment.circleD);
        ViewUtils.setTextColor(fragment.getContext(), R.color.black, fragment.optionDText);
    }

    public final void loadQuestions() {
        // The progress dialog stays up until onFinish runs.
        progressHelper.showProgress(getActivity(), R.string.loading_quiz, true, new Action() {
            @Override
            public void execute() {
            }
        });

        HashMap<String, String> quizParams = new HashMap<>();
        quizParams.put("token", PreferenceStore.getToken(getActivity()));
        quizParams.put("course_id", String.valueOf(courseId));
        // Questions are requested for this course within the stored program year, identified by
        // the saved token.
        quizParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        String quizUrl = "https://service.example/api/settings/course/quiz";
        ApiClient.post(quizUrl, quizParams, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success")) {

                        // The old list is cleared whenever "success" is present, so a false reply
                        // leaves it empty and the guard in selectOption ignores later taps.
                        questions.clear();

                        if (response.getBoolean("success") && response.has("data")) {
                            JSONArray dataArray = response.getJSONArray("data");
                            questionCount = dataArray.length();

                            for (int i = 0; i < questionCount; i++) {
                                JSONObject questionObject = dataArray.getJSONObject(i);
                                // que_id fills both of the first two constructor arguments.
                                questions.add(new Question(
                                        questionObject.getInt("que_id"),
                                        questionObject.getInt("que_id"),
                                        questionObject.getString("options"),
                                        questionObject.getString("que_text")
                                ));

                            }
                            // Shows the question at currentQuestionIndex, which is 1 on a fresh
                            // fragment.
                            showQuestion(QuizSlidesFragment.this);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, with no dialog, and questions may be left
                    // partly filled.
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry() {
                // Retry reruns the whole load, including a new progress dialog.
                loadQuestions(); // Retry fetching the questions
            }

            @Override
            public void onRetryAlt() {

                loadQuestions(); // Retry fetching the questions

            }

            @Override
            public void onFinish() {
                progressHelper.dismissDialog();
            }
        });
    }



    /**
     * Posts the answer fields that selectOption set just before calling this.
     */
    public final void submitAnswer() {
        progressHelper.showProgress(getActivity(), R.string.quiz_answer, true, new Action() {
            @Override
            public void execute() {
            }
        });

        HashMap<String, String> quizParams = new HashMap<>();
        quizParams.put("course_id", String.valueOf(courseId));
        quizParams.put("token", PreferenceStore.getToken(getActivity()));
        quizParams.put("answer_id", selectedAnswerId);
        quizParams.put("answer_text", selectedAnswerText);
        quizParams.put("question_id", selectedQuestionId);
        quizParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));

        // Logs each value that is sent, for debug output.
        Log.d("values","course_id = "+courseId+",answer_id = "+selectedAnswerId+",answer_text = "+selectedAnswerText+
                ",question_id = "+selectedQuestionId+",program_year_id = "+PreferenceStore.getProgramId(getActivity()));
        String quizUrl = "https://service.example/api/quiz_answer/send";
        ApiClient.post(quizUrl, quizParams, getActivity(), new ResponseCallback() {
            @Override
            public void onStart() {
                // No operation needed here
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if (response.has("success")) {
                        if (response.getBoolean("success")) {
                            resetOptionStyles(QuizSlidesFragment.this);
                            // With 3 questions, answers at index 1 and 2 advance the quiz, and the
                            // answer at index 3 equals questionCount, so it triggers completion.
                            if (currentQuestionIndex != questionCount) {
                                currentQuestionIndex++;
                                showQuestion(QuizSlidesFragment.this);
                            } else {
                                Log.d("Sorry","Its Full");
                                // A missing attempt_id throws, which shows the error dialog
                                // instead of completing the course.
                                attemptId = response.getInt("attempt_id");
                                submitCourseComplete(QuizSlidesFragment.this);
                            }
                        } else {
                            // On rejection the index stays put and the highlight stays, so the
                            // same question remains open for another tap.
                            ApiClient.showMessageDialog(getString(R.string.popup_title), response.getString("message"), getActivity(), new Action() {
                                @Override
                                public void execute() {
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    // Covers a reply whose "success" is not a boolean and a missing "message" or
                    // "attempt_id".
                    ApiClient.showErrorDialog(getActivity(), new Action() {
                        @Override
                        public void execute() {
                        }
                    });
                }
            }

            @Override
            public void onRetry() {
                // Resends using the same selected fields, which stay unchanged until the next tap.
                submitAnswer(); // Retry submitting the answer
            }

            @Override
            public void onRetryAlt() {
                submitAnswer(); // Retry submitting the answer
            }

            @Override
            public void onFinish() {
                progressHelper.dismissDialog();
            }
        });
    }

    /**
     * Static, so CourseCompleteCallback's retry hooks can call it with the fragment they hold.
     */
    public static void submitCourseComplete(QuizSlidesFragment fragment) {
        fragment.progressHelper.showProgress(fragment.getActivity(), R.string.submitting_course, true, new NoOpCallback(fragment));

        HashMap<String, String> launchQuizParams = new HashMap<>();
        launchQuizParams.put("course_id", String.valueOf(fragment.courseId));
        launchQuizParams.put("token", PreferenceStore.getToken(fragment.getActivity()));
        launchQuizParams.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(fragment.getActivity())));

        String launchQuizUrl = "https://service.example/api/course_complete";
        // CourseCompleteCallback dismisses the dialog in onFinish and moves on to
        // QuizCompletedFragment on success.
        ApiClient.post(launchQuizUrl, launchQuizParams, fragment.getActivity(), new CourseCompleteCallback(fragment));
    }



}
