package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.enrollment.CourseCategoriesFragment;
import app.enrollment.CourseSlidesFragment;
import app.enrollment.LearnCoursesFragment;
import app.enrollment.QuizAttemptsFragment;
import app.enrollment.QuizCompletedFragment;
import app.enrollment.QuizResultsFragment;
import app.enrollment.QuizSlidesFragment;
import app.enrollment.StartQuizFragment;

/**
 * The Learn tab of the student's Dashboard: categories, courses, slides, quizzes and results.
 */
public class LearnJobsTest extends AppTest {

    /** C9: a category opened, a course paged to its end and completed, a slide image zoomed. */
    @Test
    public void courseSlidesPagedCompletedAndZoomed() throws Exception {
        Dashboard home = learnTab();
        LearnCoursesFragment courses = openCategory(home, "Money Basics");
        assertEquals(2, courses.filteredCourses.size());
        assertEquals("Saving 101", row(courses.coursesRecyclerView, 0, R.id.textView11));

        CourseSlidesFragment slides = openCourse(home, courses, "Saving 101");
        assertEquals("Pay yourself first", slides.titleView.getText().toString());
        assertEquals(View.VISIBLE, slides.nextButton.getVisibility());
        assertEquals(View.INVISIBLE, slides.finishButton.getVisibility());
        waitFor(() -> {
            layout(home);
            return slides.imageView.getDrawable() != null;
        });
        screenshot(home, "learn-slide-1");

        slides.imageView.performClick();
        ImageZoomActivity zoom = start(shadowOf(home).getNextStartedActivity(), ImageZoomActivity.class);
        ImageView zoomed = zoom.findViewById(R.id.imageView6);
        assertNotNull(((ApplicationController) zoom.getApplication()).cachedBitmap);
        assertSame(((ApplicationController) zoom.getApplication()).cachedBitmap, ((BitmapDrawable) zoomed.getDrawable()).getBitmap());
        screenshot(zoom, "learn-zoom");

        slides.nextButton.performClick();
        assertEquals("Set a goal", slides.titleView.getText().toString());
        assertEquals(View.GONE, slides.imageView.getVisibility());
        assertEquals(View.VISIBLE, slides.previousButton.getVisibility());
        slides.nextButton.performClick();
        assertEquals("Keep going", slides.titleView.getText().toString());
        assertEquals(View.VISIBLE, slides.finishButton.getVisibility());
        assertEquals(View.INVISIBLE, slides.nextButton.getVisibility());

        slides.finishButton.performClick();
        tapOk("You completed Saving 101.");
        assertTrue(server.db.getJSONArray("course_completions").toString().contains("\"course_id\":1"));
        waitFor(() -> current(home) instanceof LearnCoursesFragment && !((LearnCoursesFragment) current(home)).filteredCourses.isEmpty());
        LearnCoursesFragment back = (LearnCoursesFragment) current(home);
        bind(home, back.coursesRecyclerView);
        assertTrue(back.filteredCourses.get(0).vip);
        assertTrue(((android.widget.CheckBox) rowView(back.coursesRecyclerView, 0, R.id.checkbox)).isChecked());
        screenshot(home, "learn-courses-after-complete");
    }

    /** C10: a quiz answered right and wrong, the results with the stand-in's score, the attempt listed. */
    @Test
    public void quizAnsweredScoredAndListed() throws Exception {
        Dashboard home = learnTab();
        LearnCoursesFragment courses = openCategory(home, "Money Basics");
        CourseSlidesFragment slides = openCourse(home, courses, "Needs and Wants");
        assertEquals(View.VISIBLE, slides.finishButton.getVisibility());
        slides.finishButton.performClick();

        StartQuizFragment start = (StartQuizFragment) waitForScreen(home, StartQuizFragment.class);
        start.getView().findViewById(R.id.sign_in).performClick();
        QuizSlidesFragment quiz = (QuizSlidesFragment) waitForScreen(home, QuizSlidesFragment.class);
        waitFor(() -> quiz.questionCount == 2);
        assertEquals("Which of these is a need?", quiz.questionTitle.getText().toString().trim());
        assertEquals("Rent", quiz.optionAText.getText().toString());
        screenshot(home, "learn-quiz-1");
        quiz.optionALayout.performClick();
        waitFor(() -> quiz.currentQuestionIndex == 2);
        assertEquals("Food", quiz.optionAText.getText().toString());
        quiz.optionALayout.performClick();

        tapOk("You completed Needs and Wants.");
        QuizCompletedFragment completed = (QuizCompletedFragment) waitForScreen(home, QuizCompletedFragment.class);
        JSONObject attempt = server.db.getJSONArray("quiz_attempts").getJSONObject(0);
        assertTrue(attempt.getBoolean("finished"));
        assertEquals(attempt.getInt("id"), completed.attemptId);

        completed.getView().findViewById(R.id.sign_in).performClick();
        QuizResultsFragment results = (QuizResultsFragment) waitForScreen(home, QuizResultsFragment.class);
        RecyclerView list = results.getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        bind(home, list);
        assertEquals("A", row(list, 0, R.id.serial_a));
        assertEquals(View.INVISIBLE, rowView(list, 0, R.id.textView2_layout).getVisibility());
        assertEquals("A", row(list, 1, R.id.serial_a));
        assertEquals("Food", row(list, 1, R.id.textView1));
        assertEquals("C", row(list, 1, R.id.serial_b));
        assertEquals("Concert tickets", row(list, 1, R.id.textView2));
        screenshot(home, "learn-quiz-results");

        results.getView().findViewById(R.id.sign_in).performClick();
        waitForScreen(home, CourseCategoriesFragment.class);
        LearnCoursesFragment again = openCategory(home, "Money Basics");
        rowView(again.coursesRecyclerView, 1, R.id.humberger_button).performClick();
        QuizAttemptsFragment attempts = (QuizAttemptsFragment) waitForScreen(home, QuizAttemptsFragment.class);
        waitFor(() -> attempts.recyclerView.getAdapter() != null && attempts.recyclerView.getAdapter().getItemCount() == 1);
        bind(home, attempts.recyclerView);
        assertEquals("1", row(attempts.recyclerView, 0, R.id.correct_numbers).trim());
        assertEquals("2", row(attempts.recyclerView, 0, R.id.total_marks).trim());
        assertEquals("You got 50.0%.", row(attempts.recyclerView, 0, R.id.textView7).trim());
        screenshot(home, "learn-quiz-attempts");

        tap(attempts.recyclerView, 0);
        QuizResultsFragment past = (QuizResultsFragment) waitForScreen(home, QuizResultsFragment.class);
        RecyclerView pastList = past.getView().findViewById(R.id.recyclerview);
        waitFor(() -> pastList.getAdapter() != null && pastList.getAdapter().getItemCount() == 2);
    }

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
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("Learn".contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        waitFor(() -> categories(home).recyclerView.getAdapter() != null && categories(home).recyclerView.getAdapter().getItemCount() > 0);
        return home;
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

