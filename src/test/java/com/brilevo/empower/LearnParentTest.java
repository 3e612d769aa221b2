package com.brilevo.empower;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.enrollment.CourseCategoriesFragment;
import app.enrollment.CourseSlidesFragment;
import app.enrollment.LearnCoursesFragment;

/**
 * Steps that the learning and parent tests share: reaching the Learn tab and its screens, laying
 * lists out and reading rows.
 */
public abstract class LearnParentTest extends AppTest {

    /** Logs in as the seeded student and selects the Learn tab of the home screen. */
    Dashboard learnTab() {
        Dashboard home = studentHome();
        selectTab(home, "Learn");
        waitFor(() -> categories(home).recyclerView.getAdapter() != null && categories(home).recyclerView.getAdapter().getItemCount() > 0);
        return home;
    }

    /** Logs in as the seeded parent and opens the home screen that the login starts. */
    DashboardParent parentHome() {
        return loginTo("parent@example.org", "parent-pass", R.id.sign_in2, DashboardParent.class);
    }

    /** Selects the tab with the given title. */
    static void selectTab(Activity activity, String title) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    CourseCategoriesFragment categories(Dashboard home) {
        Fragment shown = current(home);
        if (shown instanceof CourseCategoriesFragment) {
            return (CourseCategoriesFragment) shown;
        }
        for (Fragment fragment : home.pagerAdapter.fragments) {
            if (fragment instanceof CourseCategoriesFragment) {
                return (CourseCategoriesFragment) fragment;
            }
        }
        throw new AssertionError("no Learn tab");
    }

    /** Taps the named category and waits for its courses. */
    LearnCoursesFragment openCategory(Dashboard home, String name) {
        CourseCategoriesFragment categories = categories(home);
        waitFor(() -> categories.recyclerView.getAdapter() != null && categories.recyclerView.getAdapter().getItemCount() > 0);
        bind(home, categories.recyclerView);
        rowWithText(categories.recyclerView, R.id.textView11, name).performClick();
        LearnCoursesFragment courses = (LearnCoursesFragment) waitForScreen(home, LearnCoursesFragment.class);
        waitFor(() -> courses.coursesRecyclerView.getAdapter() != null && !courses.filteredCourses.isEmpty());
        bind(home, courses.coursesRecyclerView);
        return courses;
    }

    /** Taps the named course and waits for its slides. */
    CourseSlidesFragment openCourse(Dashboard home, LearnCoursesFragment courses, String title) {
        rowWithText(courses.coursesRecyclerView, R.id.textView11, title).performClick();
        CourseSlidesFragment slides = (CourseSlidesFragment) waitForScreen(home, CourseSlidesFragment.class);
        waitFor(() -> slides.slideCount > 0);
        return slides;
    }

    Fragment current(Dashboard home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment_learn_new);
    }

    Fragment waitForScreen(Dashboard home, Class<? extends Fragment> type) {
        waitFor(() -> type.isInstance(current(home)) && current(home).getView() != null);
        return current(home);
    }

    /** Measures and lays out the window so that lists bind their rows and images get a size. */
    static void layout(Activity activity) {
        View view = activity.getWindow().getDecorView();
        layOut(view);
        view.getViewTreeObserver().dispatchOnPreDraw();
    }

    /**
     * Lays the window out, and the list at screen size when the window gave it no height, so that
     * its rows bind.
     */
    static void bind(Activity activity, RecyclerView list) {
        layout(activity);
        if (list.getHeight() == 0) {
            layOut(list);
        }
    }

    static View rowView(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView.findViewById(id);
    }

    static String row(RecyclerView list, int position, int id) {
        return ((TextView) rowView(list, position, id)).getText().toString();
    }

    static View rowWithText(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (row(list, i, id).equals(text)) {
                return rowView(list, i, id);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
