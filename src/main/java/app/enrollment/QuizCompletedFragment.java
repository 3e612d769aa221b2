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

import b.m.b.a_2;
import b.m.b.r;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

/**
 * Ends a quiz. It reads the quiz name, id and attempt id from its arguments and offers a way on to
 * the results.
 */
public class QuizCompletedFragment extends Fragment {

    public LinearLayout backButton;
    public FirebaseAnalytics firebaseAnalytics;
    public String quizName;
    public int quizId;
    public int attemptId;

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View view = paramLayoutInflater.inflate(R.layout.fragment_quiz_completed, paramViewGroup, false);

        this.firebaseAnalytics = FirebaseAnalytics.getInstance(i());
        this.firebaseAnalytics.setCurrentScreen(i(), "Quiz Completed", "Quiz Completed");

        TextView courseName = (TextView) view.findViewById(R.id.course_name);

        // The host activity's layout must contain a toolbar holding back_button.
        Toolbar toolbar = (Toolbar) this.i().findViewById(R.id.toolbar);
        backButton = (LinearLayout) toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dashboard)QuizCompletedFragment.this.i()).backButtonVisible= true;
                backButton.setVisibility(View.VISIBLE);
                QuizCompletedFragment.this.i().onBackPressed();
            }
        });

        // Without arguments, quizName stays null and both ids stay 0. These are forwarded
        // unchanged.
        if (this.h_3 != null) {
            quizName = this.h_3.getString("name");
            courseName.setText(quizName);
            quizId = this.h_3.getInt("id");
            attemptId = this.h_3.getInt("attempt_id");
        }

        Button startStudy = (Button) view.findViewById(R.id.sign_in);
        startStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Dashboard)QuizCompletedFragment.this.i()).tabHistoryIndex++;
                ((Dashboard)QuizCompletedFragment.this.i()).backButtonVisible= true;
                backButton.setVisibility(View.VISIBLE);
                r fm = QuizCompletedFragment.this.t_2;
                a_2 ft = new a_2(fm);
                Fragment fragment = new QuizResultsFragment();
                // The results screen gets the same three keys read here, so the attempt, the quiz
                // id and the name carry through.
                Bundle b = new Bundle();
                b.putInt("attempt_id", attemptId);
                b.putInt("id", quizId);
                b.putString("name", quizName);
                fragment.p0(b);
                ft.g(R.id.fragment_learn_new, fragment);
                ft.c("learn");
                ft.d();
            }
        });

        return view;
    }
}
