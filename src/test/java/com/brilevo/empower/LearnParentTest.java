package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.enrollment.CourseCategoriesFragment;
import app.enrollment.CourseSlidesFragment;
import app.enrollment.LearnCoursesFragment;

/**
 * Steps that the learning and parent tests share: reaching the Learn tab and its screens, laying
 * lists out, reading and tapping rows and answering message dialogs.
 */
public abstract class LearnParentTest extends AppTest {

    /**
     * Logs in as the seeded student, opens the app again (the launch router takes the stored login
     * to the home screen) and selects the Learn tab.
     */
    Dashboard learnTab() {
        loginAs("student@example.org", "student-pass", R.id.sign_in);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = waitForStarted(main);
        assertEquals(Dashboard.class.getName(), intent.getComponent().getClassName());
        Dashboard home = start(intent, Dashboard.class);
        selectTab(home, "Learn");
        waitFor(() -> categories(home).recyclerView.getAdapter() != null && categories(home).recyclerView.getAdapter().getItemCount() > 0);
        return home;
    }

    /** Logs in as the seeded parent and opens the home screen that the login starts. */
    DashboardParent parentHome() {
        Intent intent = loginAs("parent@example.org", "parent-pass", R.id.sign_in2);
        assertEquals(DashboardParent.class.getName(), intent.getComponent().getClassName());
        return start(intent, DashboardParent.class);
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

    /** Waits for the message dialog that says the given text and taps its OK. */
    void tapOk(String message) {
        try {
            waitFor(() -> messageDialog(message) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = dialog.findViewById(R.id.textView3);
                shown.append(text == null ? "(no message)" : text.getText()).append("; ");
            }
            throw new AssertionError("no dialog saying \"" + message + "\"; shown: " + shown);
        }
        messageDialog(message).findViewById(R.id.ok_button).performClick();
    }

    static Dialog messageDialog(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.findViewById(R.id.textView3);
            if (dialog.isShowing() && text != null && message.contentEquals(text.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /** Measures and lays out the window so that lists bind their rows and images get a size. */
    static void layout(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        view.getViewTreeObserver().dispatchOnPreDraw();
    }

    /**
     * Lays the window out, and the list at screen size when the window gave it no height, so that
     * its rows bind.
     */
    static void bind(Activity activity, RecyclerView list) {
        layout(activity);
        if (list.getHeight() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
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

    /** Taps a list row with a down and up touch, as a finger does. */
    static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
