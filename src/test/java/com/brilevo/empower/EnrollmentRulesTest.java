/*
 * Checks the enrollment screens' rules and error branches by changing the server's stored data
 * before or during a flow. Each test then drives the app through the helpers inherited from
 * EnrollmentSteps and asserts on views, started intents, dialogs, toasts and server records. Every
 * test begins with openHome, which logs the applicant in. Work posted to the main looper does not
 * run by itself, so several tests idle it after a click before checking, or poll a condition with
 * waitFor until an asynchronous request has landed.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.enrollment.DocumentListFragment;
import app.enrollment.EnrollmentDashboardFragment;
import app.enrollment.EnrollmentDocsFragment;
import app.ui.ApplicationMessagesFragment;

/**
 * The rules, branches and error paths that the enrollment jobs rest on.
 */
public class EnrollmentRulesTest extends EnrollmentSteps {

    @Test
    public void otherProgramsShowTheLotteryStepsAndOpenTheApplicationUrl() throws Exception {
        // Setting program_id to 0 switches the program to the lottery branch. The URL is stored
        // with an HTML-escaped ampersand, and the last assertion shows the app unescapes it to a
        // plain "&" before opening the browser.
        server.find("programs", "program_year_id", 2).put("program_id", 0)
                .put("css_application_url", "https://apply.example/form?step=1&amp;lang=en");
        // Status 2 drives both the status line and the step flags: the first two steps are marked
        // done and Enrolled is not.
        server.find("applications", "user_id", 4).put("application_status", 2).put("application_status_name", "In lottery");
        DashboardApplication home = openHome();
        EnrollmentDashboardFragment status = (EnrollmentDashboardFragment) home.pagerAdapter.fragments.get(0);
        // The status text is filled only after the request returns, so the test waits for it to be
        // non-empty before comparing.
        waitFor(() -> status.statusText.getText().length() > 0);
        assertEquals("Enrollment Status : In lottery", status.statusText.getText().toString());
        assertEquals(Arrays.asList("Application Complete:true", "In Lottery:true", "Enrolled:false"), steps(status));

        status.linkImage.performClick();
        // getNextStartedActivity takes the intent the link click started, which must be a browser
        // VIEW of the unescaped URL.
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://apply.example/form?step=1&lang=en", browser.getDataString());
    }

    @Test
    public void aHigherServerVersionPromptsAnUpdate() throws Exception {
        // The server reports 6.4, which this test expects to be above the installed version. Login
        // then ends in the update dialog, whose OK button opens the market page for this package.
        server.db.put("android_app_version", "6.4");
        DashboardApplication home = openHome();
        popup("Please update your App to the latest 6.4 version from play store.");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
    }

    @Test
    public void withoutACoachThereIsNoMessagesTabAndPosition2IsIgnored() throws Exception {
        // A coach_id of 0 means the applicant has no coach, so the Messages tab is left out and
        // only three tabs remain.
        server.find("users", "id", 4).put("coach_id", 0);
        DashboardApplication home = openHome();
        assertEquals(Arrays.asList("Dashboard", "Docs", "Bank"), tabTitles(home));

        // An eventtype_id of "2" asks MainActivity to open a given page. Without a Messages tab
        // there is nothing to move to, so the pager must stay on item 0.
        MainActivity main = start(new Intent(context(), MainActivity.class).putExtra("eventtype_id", "2"), MainActivity.class);
        DashboardApplication opened = start(waitForStarted(main), DashboardApplication.class);
        // Idling for a full second lets any delayed page switch run before the position is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, opened.viewPager.getCurrentItem());
    }

    @Test
    public void aSectionWithStepsListsThemAndAnUploadedDocumentOpensInTheBrowser() throws Exception {
        DashboardApplication home = openHome();
        DocumentListFragment list = openDocsTab(home);
        // The second section row is the one whose data carries steps. It shows them in a nested
        // list and hides its arrow.
        android.view.View schoolRecords = list.recyclerView.getChildAt(1);
        androidx.recyclerview.widget.RecyclerView steps = schoolRecords.findViewById(R.id.recyclerview);
        assertEquals(2, steps.getChildCount());
        assertEquals(android.view.View.GONE, schoolRecords.findViewById(R.id.arrow).getVisibility());
        // Clicking the first step's cell opens the documents screen for that step, which
        // shownDocuments waits for.
        steps.getChildAt(0).findViewById(R.id.complete_cell).performClick();

        EnrollmentDocsFragment docs = shownDocuments(home);
        assertEquals("Report card", docs.nameView.getText().toString());
        assertTrue(docs.documents.get(0).uploaded);
        // The document is already uploaded, so its checkbox opens the stored file in the browser
        // instead of starting an upload.
        docs.recyclerView.getChildAt(0).findViewById(R.id.checkbox).performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.fileUrl("document.png"), browser.getDataString());
    }

    @Test
    public void anUploadTheServerRefusesShowsItsMessage() throws Exception {
        EnrollmentDocsFragment docs = openDocuments(openHome(), "Identity");
        // The program stops asking for the birth certificate while the list is open.
        JSONArray asked = server.find("document_sections", "id", 1).getJSONArray("documents");
        // The second document is removed from section 1 on the server only. The screen loaded it
        // earlier and still lists it at row 1.
        asked.remove(1);
        // Granting CAMERA beforehand means choosing the first dialog item needs no runtime
        // permission prompt.
        shadowOf(docs.getActivity().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        docs.recyclerView.getChildAt(1).findViewById(R.id.edit).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The camera result is delivered by hand as request code 2 with a small bitmap in the
        // "data" extra, since no camera answers here.
        docs.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        popup("This document is not part of your enrollment.");
        // No record exists for user 4 and document 2, and the row still reads as not uploaded, so
        // a refused upload leaves no trace.
        assertNull(enrolledDoc(4, 2));
        assertFalse(docs.documents.get(1).uploaded);
    }

    @Test
    public void aRequiredAnswerLeftEmptyIsRefused() throws Exception {
        ApplicationQuestionAnswerActivity question = openCategory(openForm(openHome()), 0, "About you");
        // The star label marks the first question as required.
        assertEquals(android.view.View.VISIBLE, question.starLabel.getVisibility());

        // An empty answer is submitted. Idling lets the toast post before it is read.
        question.submitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter valid information.", ShadowToast.getTextOfLatestToast());
        // The form stays on question 1 and the server holds no answer for it.
        assertEquals(1, question.currentQuestion);
        assertNull(answer(1));
    }

    @Test
    public void backStepsToTheLastQuestionAndFromTheFirstToTheCategories() throws Exception {
        ApplicationQuestionAnswerActivity question = openCategory(openForm(openHome()), 0, "About you");
        question.answerEditText.setText("Alex A.");
        question.submitButton.performClick();
        // currentQuestion reaches 2 only after the save request returns.
        waitFor(() -> question.currentQuestion == 2);

        // editAddButton works as Back here. From question 2 it returns to question 1 with the
        // saved text restored, and from question 1 it starts the category list.
        question.editAddButton.performClick();
        assertEquals(1, question.currentQuestion);
        assertEquals("Alex A.", question.answerEditText.getText().toString());
        question.editAddButton.performClick();
        assertEquals(QuestionCategory.class.getName(), shadowOf(question).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anApplicationWithoutIntroPagesSaysSoAndGoesBack() throws Exception {
        // An empty intro array makes ApplicationIntro show its no-intro dialog. The dialog's OK
        // button finishes the activity.
        server.db.put("application_intro", new JSONArray());
        DashboardApplication home = openHome();
        ((EnrollmentDashboardFragment) home.pagerAdapter.fragments.get(0)).applicationLinkText.performClick();
        ApplicationIntro intro = start(shadowOf(home).getNextStartedActivity(), ApplicationIntro.class);
        popup(intro.getString(R.string.no_intro_found));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        DashboardApplication home = openHome();
        // Tab 2 is Messages because this applicant has a coach.
        home.tabLayout.getTabAt(2).select();
        ApplicationMessagesFragment messages = (ApplicationMessagesFragment) home.pagerAdapter.fragments.get(2);
        // adapterReady is set once the thread has loaded, so the message count taken next is
        // stable.
        waitFor(() -> messages.adapterReady);
        int stored = server.list("messages").length();
        messages.getView().findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The error is a single space. String.valueOf turns a missing error into "null", which
        // would fail this check.
        assertEquals(" ", String.valueOf(messages.messageInput.getError()));
        assertEquals(stored, server.list("messages").length());
        // Neither the server nor the thread gains a message, and the thread still holds its one
        // loaded entry.
        assertEquals(1, messages.messages.size());
    }
}
