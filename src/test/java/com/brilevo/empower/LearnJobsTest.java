/*
 * Drives the Learn tab's fragments inside the Dashboard host, found through current(home) and
 * waitForScreen. The first test pages through a course, opens a slide image in the zoom screen and
 * completes the course. The second takes a quiz, reads its results and lists the attempt. Outcomes
 * are checked in the server's course_completions and quiz_attempts arrays. Lists are bound with
 * bind before rows are read, so their view holders exist.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;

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
public class LearnJobsTest extends LearnParentTest {

    /** A category opened, a course paged to its end and completed, a slide image zoomed. */
    @Test
    public void courseSlidesPagedCompletedAndZoomed() throws Exception {
        Dashboard home = learnTab();
        LearnCoursesFragment courses = openCategory(home, "Money Basics");
        // The third course of the category is dated in the future and stays hidden.
        assertEquals(2, courses.filteredCourses.size());
        assertEquals("Saving 101", row(courses.coursesRecyclerView, 0, R.id.textView11));
        assertEquals("Needs and Wants", row(courses.coursesRecyclerView, 1, R.id.textView11));

        CourseSlidesFragment slides = openCourse(home, courses, "Saving 101");
        assertEquals("Pay yourself first", slides.titleView.getText().toString());
        assertEquals(View.VISIBLE, slides.nextButton.getVisibility());
        assertEquals(View.INVISIBLE, slides.finishButton.getVisibility());
        waitFor(() -> {
            // The home screen is laid out on each poll until the image view holds the slide's
            // drawable.
            layout(home);
            return slides.imageView.getDrawable() != null;
        });
        screenshot(home, "learn-slide-1");

        slides.imageView.performClick();
        // Tapping the image starts ImageZoomActivity. The bitmap goes through the application's
        // cachedBitmap field, and assertSame shows that the zoom screen displays that same object.
        ImageZoomActivity zoom = start(shadowOf(home).getNextStartedActivity(), ImageZoomActivity.class);
        ImageView zoomed = zoom.findViewById(R.id.imageView6);
        assertNotNull(((ApplicationController) zoom.getApplication()).cachedBitmap);
        assertSame(((ApplicationController) zoom.getApplication()).cachedBitmap, ((BitmapDrawable) zoomed.getDrawable()).getBitmap());
        screenshot(zoom, "learn-zoom");

        slides.nextButton.performClick();
        assertEquals("Set a goal", slides.titleView.getText().toString());
        // The second slide has no image, and a previous button appears once past the first slide.
        assertEquals(View.GONE, slides.imageView.getVisibility());
        assertEquals(View.VISIBLE, slides.previousButton.getVisibility());
        slides.nextButton.performClick();
        assertEquals("Keep going", slides.titleView.getText().toString());
        // On the last slide, finish replaces next.
        assertEquals(View.VISIBLE, slides.finishButton.getVisibility());
        assertEquals(View.INVISIBLE, slides.nextButton.getVisibility());

        slides.finishButton.performClick();
        tapOk("You completed Saving 101.");
        // Finishing records a completion for course 1, then returns to the course list. The list
        // reloads, so the test waits for it to be filled again.
        assertTrue(server.db.getJSONArray("course_completions").toString().contains("\"course_id\":1"));
        waitFor(() -> current(home) instanceof LearnCoursesFragment && !((LearnCoursesFragment) current(home)).filteredCourses.isEmpty());
        LearnCoursesFragment back = (LearnCoursesFragment) current(home);
        bind(home, back.coursesRecyclerView);
        assertTrue(back.filteredCourses.get(0).completed);
        // After binding, the completed course's checkbox in row 0 is checked.
        assertTrue(((android.widget.CheckBox) rowView(back.coursesRecyclerView, 0, R.id.checkbox)).isChecked());
        screenshot(home, "learn-courses-after-complete");
    }

    /** A quiz answered right and wrong, the results with the stand-in's score, the attempt listed. */
    @Test
    public void quizAnsweredScoredAndListed() throws Exception {
        Dashboard home = learnTab();
        LearnCoursesFragment courses = openCategory(home, "Money Basics");
        CourseSlidesFragment slides = openCourse(home, courses, "Needs and Wants");
        // This course shows finish on its first slide, and finishing it leads to the quiz start
        // screen rather than to a completion.
        assertEquals(View.VISIBLE, slides.finishButton.getVisibility());
        slides.finishButton.performClick();

        StartQuizFragment start = (StartQuizFragment) waitForScreen(home, StartQuizFragment.class);
        start.getView().findViewById(R.id.sign_in).performClick();
        QuizSlidesFragment quiz = (QuizSlidesFragment) waitForScreen(home, QuizSlidesFragment.class);
        // The quiz has two questions. The index reads 2 after the first answer, so it counts from
        // 1.
        waitFor(() -> quiz.questionCount == 2);
        assertEquals("Which of these is a need?", quiz.questionTitle.getText().toString().trim());
        assertEquals("Rent", quiz.optionAText.getText().toString());
        screenshot(home, "learn-quiz-1");
        // Tapping an option answers and moves to the next question without another button.
        quiz.optionALayout.performClick();
        waitFor(() -> quiz.currentQuestionIndex == 2);
        assertEquals("Food", quiz.optionAText.getText().toString());
        quiz.optionALayout.performClick();

        tapOk("You completed Needs and Wants.");
        QuizCompletedFragment completed = (QuizCompletedFragment) waitForScreen(home, QuizCompletedFragment.class);
        JSONObject attempt = server.db.getJSONArray("quiz_attempts").getJSONObject(0);
        assertTrue(attempt.getBoolean("finished"));
        // The finished attempt's id is handed to the completed screen, which later lists that
        // attempt's results.
        assertEquals(attempt.getInt("id"), completed.attemptId);

        completed.getView().findViewById(R.id.sign_in).performClick();
        QuizResultsFragment results = (QuizResultsFragment) waitForScreen(home, QuizResultsFragment.class);
        RecyclerView list = results.getView().findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        bind(home, list);
        assertEquals("A", row(list, 0, R.id.serial_a));
        // Row 0 was answered right, so the second answer line is hidden. Row 1 shows the chosen A
        // next to the right answer C.
        assertEquals(View.INVISIBLE, rowView(list, 0, R.id.textView2_layout).getVisibility());
        assertEquals("A", row(list, 1, R.id.serial_a));
        assertEquals("Food", row(list, 1, R.id.textView1));
        assertEquals("C", row(list, 1, R.id.serial_b));
        assertEquals("Concert tickets", row(list, 1, R.id.textView2));
        screenshot(home, "learn-quiz-results");

        results.getView().findViewById(R.id.sign_in).performClick();
        // The results button returns to the categories, from where the category is opened again.
        waitForScreen(home, CourseCategoriesFragment.class);
        LearnCoursesFragment again = openCategory(home, "Money Basics");
        rowView(again.coursesRecyclerView, 1, R.id.humberger_button).performClick();
        QuizAttemptsFragment attempts = (QuizAttemptsFragment) waitForScreen(home, QuizAttemptsFragment.class);
        waitFor(() -> attempts.recyclerView.getAdapter() != null && attempts.recyclerView.getAdapter().getItemCount() == 1);
        bind(home, attempts.recyclerView);
        assertEquals("1", row(attempts.recyclerView, 0, R.id.correct_numbers).trim());
        assertEquals("2", row(attempts.recyclerView, 0, R.id.total_marks).trim());
        // 1 correct out of 2 gives 50.0%, which matches one answer right and one wrong.
        assertEquals("You got 50.0%.", row(attempts.recyclerView, 0, R.id.textView7).trim());
        screenshot(home, "learn-quiz-attempts");

        // Tapping the attempt opens that past attempt's results, with the same two rows.
        tap(attempts.recyclerView, attempts.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        QuizResultsFragment past = (QuizResultsFragment) waitForScreen(home, QuizResultsFragment.class);
        RecyclerView pastList = past.getView().findViewById(R.id.recyclerview);
        waitFor(() -> pastList.getAdapter() != null && pastList.getAdapter().getItemCount() == 2);
    }
}
