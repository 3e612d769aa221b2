/*
 * Drives the Learn tab through the base class's steps and checks its rules: the category search,
 * the completion checkbox on course rows, the popup for a course the server has no slides for, and
 * a quiz answer the server refuses. Tests that need other data change the server's lists before
 * login or mid-flow.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.SearchView;

import org.json.JSONObject;
import org.junit.Test;

import app.enrollment.CourseCategoriesFragment;
import app.enrollment.CourseSlidesFragment;
import app.enrollment.LearnCoursesFragment;
import app.enrollment.QuizSlidesFragment;
import app.enrollment.StartQuizFragment;

/**
 * Rules of the Learn tab: search, course rows, a course the server can't find, a refused answer.
 */
public class LearnRulesTest extends LearnParentTest {

    @Test
    public void searchKeepsOnlyMatchingCategories() {
        // The seeded data gives two categories, and typing "work" with submit leaves only the one
        // whose row reads "Work Skills".
        Dashboard home = learnTab();
        CourseCategoriesFragment categories = categories(home);
        assertEquals(2, categories.filteredCategories.size());
        SearchView search = categories.getView().findViewById(R.id.textView2);
        search.setQuery("work", true);
        assertEquals(1, categories.filteredCategories.size());
        bind(home, categories.recyclerView);
        assertEquals("Work Skills", row(categories.recyclerView, 0, R.id.textView11));
        // Clearing the query without submitting still brings back both categories, so the filter
        // follows the text and not only submitted queries.
        search.setQuery("", false);
        assertEquals(2, categories.filteredCategories.size());
    }

    /** The checkbox shows completion; the attempts button only a completed course with a quiz. */
    @Test
    public void attemptsButtonOnlyOnCompletedQuizCourses() throws Exception {
        // The completion is added to the server before login, so the course list loads with it
        // already in place.
        server.list("course_completions").put(new JSONObject().put("user_id", 1).put("course_id", 1));
        Dashboard home = learnTab();
        LearnCoursesFragment courses = openCategory(home, "Money Basics");
        assertTrue(((CheckBox) rowView(courses.coursesRecyclerView, 0, R.id.checkbox)).isChecked());
        assertEquals(View.GONE, rowView(courses.coursesRecyclerView, 0, R.id.humberger_button).getVisibility());
        assertFalse(((CheckBox) rowView(courses.coursesRecyclerView, 1, R.id.checkbox)).isChecked());
        assertEquals(View.GONE, rowView(courses.coursesRecyclerView, 1, R.id.humberger_button).getVisibility());
    }

    @Test
    public void courseWithoutSlidesSaysSoAndGoesBack() {
        Dashboard home = learnTab();
        LearnCoursesFragment courses = openCategory(home, "Work Skills");
        // "Interview Tips" opens a slides screen that then raises the "No course found" popup, and
        // tapping OK must return to the course list.
        rowWithText(courses.coursesRecyclerView, R.id.textView11, "Interview Tips").performClick();
        waitForScreen(home, CourseSlidesFragment.class);
        tapOk("No course found");
        waitForScreen(home, LearnCoursesFragment.class);
    }

    @Test
    public void nextWithoutSlidesStaysOnTheFirst() {
        Dashboard home = learnTab();
        LearnCoursesFragment courses = openCategory(home, "Work Skills");
        rowWithText(courses.coursesRecyclerView, R.id.textView11, "Interview Tips").performClick();
        CourseSlidesFragment slides = (CourseSlidesFragment) waitForScreen(home, CourseSlidesFragment.class);
        // Cancelling the popup instead of tapping OK keeps the slides screen open, so Next can be
        // tried with no slides loaded; currentSlide must stay at 1.
        popup("No course found").cancel();
        slides.getView().findViewById(R.id.next).performClick();
        assertEquals(1, slides.currentSlide);
    }

    /** An answer the server refuses keeps the question on screen and shows the server's message. */
    @Test
    public void refusedAnswerKeepsTheQuestion() throws Exception {
        Dashboard home = learnTab();
        CourseSlidesFragment slides = openCourse(home, openCategory(home, "Money Basics"), "Needs and Wants");
        slides.finishButton.performClick();
        waitForScreen(home, StartQuizFragment.class).getView().findViewById(R.id.sign_in).performClick();
        QuizSlidesFragment quiz = (QuizSlidesFragment) waitForScreen(home, QuizSlidesFragment.class);
        waitFor(() -> quiz.questionCount == 2);
        // The program office takes the first question out of the quiz while it is on screen.
        server.db.getJSONArray("quiz_questions").remove(0);
        // Choosing option B sends an answer for the question still on screen, which the server no
        // longer holds, so the server refuses it with the message the popup must show.
        quiz.optionBLayout.performClick();
        tapOk("This question is not part of the quiz.");
        // After OK the quiz keeps index 1 and the same title, and quiz_attempts stays empty, so
        // the refusal records nothing.
        assertEquals(1, quiz.currentQuestionIndex);
        assertEquals("Which of these is a need?", quiz.questionTitle.getText().toString().trim());
        assertEquals(0, server.db.getJSONArray("quiz_attempts").length());
    }
}
