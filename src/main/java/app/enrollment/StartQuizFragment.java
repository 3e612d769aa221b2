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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

/**
 * Intro screen for a course quiz. It reads id and name from its arguments and passes the same pair
 * on to QuizSlidesFragment.
 */
public class StartQuizFragment extends Fragment {
    int courseId =0 ;
    private String courseName = "";
    LinearLayout backButton;
    FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_start_quiz, container, false);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Start Quiz", "Star Quiz");
        // The back button lives in the activity toolbar, not in this fragment's layout, so it
        // stays visible after this fragment leaves.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

        backButton = toolbar.findViewById(R.id.back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(view15 -> {
            ((Dashboard) getActivity()).backButtonVisible = true;
            backButton.setVisibility(View.VISIBLE);
            getActivity().onBackPressed();
        });
        TextView textView = (TextView) view.findViewById(R.id.course_name);
        // Without arguments, courseId stays 0 and courseName stays "", and those are the values
        // QuizSlidesFragment receives.
        if(getArguments()!=null) {
            courseId = getArguments().getInt("id");
            courseName = getArguments().getString("name");
            textView.setText(courseName);

        }
        Button signIn = view.findViewById(R.id.sign_in);
        // tabHistoryIndex goes up by one on every tap, so repeated taps push more entries. The
        // host must be a Dashboard.
        signIn.setOnClickListener(view14 -> {
            ((Dashboard) getActivity()).tabHistoryIndex=((Dashboard) getActivity()).tabHistoryIndex+1;
            ((Dashboard) getActivity()).backButtonVisible = true;
            backButton.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Fragment fragment = new QuizSlidesFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", courseName);
            bundle.putInt("id", courseId);
            fragment.setArguments(bundle);
            transaction.replace(R.id.fragment_learn_new, fragment);
            transaction.addToBackStack("learn");
            transaction.commit();

        });


        return view;
    }
}
