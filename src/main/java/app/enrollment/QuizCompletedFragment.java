/*
 * Shows the quiz-completed screen. It records the screen with Firebase Analytics, makes the
 * activity's toolbar back button visible, and puts the quiz name from the arguments in the
 * heading. The name, quiz id and attempt id are kept in fields so the main button can forward them
 * unchanged to the results fragment it swaps in. Both click listeners cast the hosting activity to
 * Dashboard and set its backButtonVisible flag.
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

public class QuizCompletedFragment extends Fragment {

    public LinearLayout backButton;
    public FirebaseAnalytics firebaseAnalytics;
    public String quizName;
    public int quizId;
    public int attemptId;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View view = paramLayoutInflater.inflate(R.layout.fragment_quiz_completed, paramViewGroup, false);

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        this.firebaseAnalytics.setCurrentScreen(getActivity(), "Quiz Completed", "Quiz Completed");

        TextView courseName = (TextView) view.findViewById(R.id.course_name);

        // The toolbar belongs to the activity, not this layout, and without a toolbar holding
        // back_button the next calls throw.
        Toolbar toolbar = (Toolbar) this.getActivity().findViewById(R.id.toolbar);
        backButton = (LinearLayout) toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dashboard)QuizCompletedFragment.this.getActivity()).backButtonVisible= true;
                backButton.setVisibility(View.VISIBLE);
                // Leaves through the activity's own back handling rather than a fragment
                // transaction.
                QuizCompletedFragment.this.getActivity().onBackPressed();
            }
        });

        // Without arguments the heading keeps its laid-out text, quizName stays null and both ids
        // stay 0, and these are the values the button forwards.
        if (this.getArguments() != null) {
            quizName = this.getArguments().getString("name");
            courseName.setText(quizName);
            quizId = this.getArguments().getInt("id");
            attemptId = this.getArguments().getInt("attempt_id");
        }

        Button startStudy = (Button) view.findViewById(R.id.sign_in);
        startStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dashboard)QuizCompletedFragment.this.getActivity()).tabHistoryIndex++;
                ((Dashboard)QuizCompletedFragment.this.getActivity()).backButtonVisible= true;
                backButton.setVisibility(View.VISIBLE);
                // tabHistoryIndex rose by one just above, in step with the back stack entry that
                // this press adds.
                FragmentManager fm = QuizCompletedFragment.this.getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment = new QuizResultsFragment();
                Bundle b = new Bundle();
                b.putInt("attempt_id", attemptId);
                b.putInt("id", quizId);
                b.putString("name", quizName);
                fragment.setArguments(b);
                // The results fragment replaces whatever fills fragment_learn_new, and the back
                // stack entry named learn lets back return here.
                ft.replace(R.id.fragment_learn_new, fragment);
                ft.addToBackStack("learn");
                ft.commit();
            }
        });

        return view;
    }
}
