/*
 * Shows the answers from one quiz attempt. When the fragment's arguments carry a course id, an
 * attempt id and a course name, it posts them with the stored token and program year to the
 * attempt-details endpoint. It then fills the recycler list with one QuizAnswer per returned
 * record. The back button lives in the activity toolbar and is shown on entry; back pops to the
 * previous screen. The finish button resets the Dashboard's tab history and back flag, hides that
 * button and swaps the learn container to the course categories screen.
 */
package app.enrollment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.QuizAnswer;
import app.ui.Action;
import app.ui.PreferenceStore;
import app.ui.ProgressDialogManager;
import app.ui.ResponseCallback;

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

public class QuizResultsFragment extends Fragment {
    /**
     * attemptId and courseId are read from the arguments in onCreateView and must be set before
     * loadQuizAttempt builds its request parameters.
     */
    int attemptId;
    GradeCellAdapter resultsAdapter;
    RecyclerView resultsList;
    ProgressDialogManager loadingDialog = ProgressDialogManager.getInstance();
    FirebaseAnalytics analytics;
    /**
     * Filled by loadQuizAttempt and cleared on every response that carries a success key, so a
     * retried request does not append duplicate rows.
     */
    List<QuizAnswer> questions = new ArrayList<>();
    int courseId;
    LinearLayout backButton;


    public QuizResultsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quiz_results, container, false);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "Quiz Results", "Quiz Results");

        Button finishButton = view.findViewById(R.id.sign_in);

        // The back button belongs to the activity's toolbar, not to this fragment's layout, so its
        // visibility outlasts this screen and each handler below sets it explicitly.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
         backButton = toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the back button visible on the Dashboard before popping, so the previous
                // screen keeps it. Needs getActivity() to return a Dashboard.
                Dashboard dashboard = (Dashboard) getActivity();
                dashboard.backButtonVisible = true;
                backButton.setVisibility(View.VISIBLE);
                getActivity().onBackPressed();
            }
        });
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dashboard dashboard = (Dashboard) getActivity();
                // Needs getActivity() to return a Dashboard; the tab history index goes to 0 and
                // the back flag is cleared before the swap, so the categories screen opens with
                // the back button hidden.
                dashboard.tabHistoryIndex = 0;
                dashboard.backButtonVisible = false;
                backButton.setVisibility(View.GONE);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_learn_new, new CourseCategoriesFragment());
                // Recording the replace under the "learn" name means a later pop of the back stack
                // brings this results screen back.
                fragmentTransaction.addToBackStack("learn");
                fragmentTransaction.commit();

            }
        });
        ProgressBar progressBar = view.findViewById(R.id.progressBar);
        resultsList = view.findViewById(R.id.recyclerview);
        resultsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        resultsList.setItemAnimator(new DefaultItemAnimator());
        TextView cName = view.findViewById(R.id.course_name);

        // Without arguments no request is sent and the list stays empty.
        if(getArguments()!=null) {
            courseId = getArguments().getInt("id");
            attemptId = getArguments().getInt("attempt_id");
            cName.setText(getArguments().getString("name"));
            loadQuizAttempt();

        }

        return view;
    }

    public static final int UNUSED_REQUEST_CODE = 0;

    private void loadQuizAttempt() {
        // The progress dialog's action does nothing; the dialog is closed only by onFinish.
        loadingDialog.showProgress(getActivity(), R.string.loading_quiz, true,
                new Action() {
                    @Override public void execute() { }
                });
        HashMap<String, String> params = new HashMap<>();
        params.put("token", PreferenceStore.getToken(getActivity()));
        params.put("course_id", String.valueOf(courseId));
        params.put("attempt_id", String.valueOf(attemptId));
        params.put("program_year_id", String.valueOf(PreferenceStore.getProgramId(getActivity())));
        ApiClient.post("https://api.service.example/api/quiz_attempt_details", params,
                getActivity(), new ResponseCallback() {
                    @Override public void onStart() { }
                    @Override public void onSuccess(JSONObject response) {
                        try {
                            if (response.has("success")) {
                                questions.clear();
                                if (response.getBoolean("success")) {
                                    if (response.has("data")) {
                                        JSONArray data = response.getJSONArray("data");
                                        int count = data.length();
                                        for (int i = 0; i < count; ++i) {
                                            JSONObject record = data.getJSONObject(i);
                                            // correct_answer_id is read as a string and parsed,
                                            // while your_answer_id is read as an int; a
                                            // non-numeric string throws NumberFormatException,
                                            // which the JSONException handler below does not
                                            // catch.
                                            questions.add(new QuizAnswer(
                                                    record.getString("question"),
                                                    record.getString("submit_time"),
                                                    record.getString("correct_answer"),
                                                    record.getString("your_answer"),
                                                    record.getString("explanation"),
                                                    Integer.parseInt(record.getString("correct_answer_id")),
                                                    record.getInt("your_answer_id")));

                                        }

                                        resultsAdapter = new GradeCellAdapter(questions, getActivity());
                                        resultsList.setAdapter(resultsAdapter);
                                    }
                                }
                            }
                        }
                        catch (JSONException aJSONException) {
                            // A missing key in any record stops parsing here: rows already added
                            // stay in questions, but no new adapter is set for this response.
                            aJSONException.printStackTrace();
                        }
                    }
                    @Override public void onFinish() { loadingDialog.dismissDialog(); }
                    // Both retry paths rerun the whole request, which shows a new progress dialog
                    // and clears questions again when the response arrives.
                    @Override public void onRetry() { loadQuizAttempt(); }
                    @Override public void onRetryAlt() { loadQuizAttempt(); }
                });
    }
}
