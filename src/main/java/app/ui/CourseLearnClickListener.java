package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import app.enrollment.LearnCoursesFragment;
import app.enrollment.QuizAttemptsFragment;

/**
 * Opens the quiz attempts for the clicked course inside the learn container.
 */
public class CourseLearnClickListener implements View.OnClickListener {
    public final CourseAdapter adapter;
    public final int position;

    public CourseLearnClickListener(CourseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        LearnCoursesFragment owner = adapter.owner;
        ((Dashboard) owner.i()).backStack = ((Dashboard) owner.i()).backStack + 1;
        ((Dashboard) owner.i()).backVisible = true;
        owner.backButton.setVisibility(View.VISIBLE);
        // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN. It is set again after the commit.
        owner.i().getWindow().setSoftInputMode(3);
        b.m.b.a_2 transaction = new b.m.b.a_2(owner.t_2);
        Fragment fragment = new QuizAttemptsFragment();
        Bundle args = new Bundle();
        // position must still be a valid index in owner.courses when the click happens.
        args.putString("name", owner.courses.get(position).first);
        args.putInt("id", owner.courses.get(position).id);
        fragment.p0(args);
        transaction.g(R.id.fragment_learn_new, fragment);
        transaction.c("learn");
        transaction.d();
        owner.i().getWindow().setSoftInputMode(3);
    }
}
