/*
 * Opens the quiz attempts screen for a course row. On a click, it moves the Dashboard one step
 * deeper in its tab history and shows the back button. It then replaces the learn container with a
 * QuizAttemptsFragment whose arguments carry the course title and id, and adds the change to the
 * back stack under "learn".
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brilevo.empower.Dashboard;
import com.brilevo.empower.R;

import app.enrollment.LearnCoursesFragment;
import app.enrollment.QuizAttemptsFragment;

public class CourseLearnClickListener implements View.OnClickListener {
    public final CourseAdapter adapter;
    public final int position;

    public CourseLearnClickListener(CourseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The casts below need the host activity to be a Dashboard; any other host throws
        // ClassCastException.
        LearnCoursesFragment owner = adapter.owner;
        ((Dashboard) owner.getActivity()).tabHistoryIndex = ((Dashboard) owner.getActivity()).tabHistoryIndex + 1;
        ((Dashboard) owner.getActivity()).backButtonVisible = true;
        owner.backButton.setVisibility(View.VISIBLE);
        owner.getActivity().getWindow().setSoftInputMode(3);
        FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
        Fragment fragment = new QuizAttemptsFragment();
        Bundle args = new Bundle();
        // position must still be a valid index in owner.filteredCourses when the click happens.
        args.putString("name", owner.filteredCourses.get(position).title);
        // Both arguments come from owner.filteredCourses, not from the adapter's items, so the
        // clicked position must line up with that list.
        args.putInt("id", owner.filteredCourses.get(position).courseId);
        fragment.setArguments(args);
        transaction.replace(R.id.fragment_learn_new, fragment);
        // Putting the replace on the back stack lets back undo it and bring the course list back.
        transaction.addToBackStack("learn");
        transaction.commit();
        owner.getActivity().getWindow().setSoftInputMode(3);
    }
}
