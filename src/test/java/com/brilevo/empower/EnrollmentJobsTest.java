/*
 * Runs the applicant's enrollment flows, starting from openHome. The tests read the app's own
 * fields directly, such as tabLayout, pagerAdapter.fragments, recyclerView and the fragments'
 * documents and messages lists, and not only views by id. To move between screens, a test takes
 * the next started Intent from the Robolectric shadows and starts it. Dialogs are read through
 * ShadowDialog, and the main looper is idled or polled with waitFor so that async loads settle.
 * Results are checked on both sides: the screen state, and the server's records through
 * server.find, server.uploads, enrolledDoc and answer.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.badge.BadgeDrawable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import app.enrollment.EnrollmentDashboardFragment;
import app.enrollment.EnrollmentDocsFragment;
import app.ui.BankFragment;
import app.ui.ApplicationMessagesFragment;

/**
 * The applicant's enrollment jobs, each run from the login against the server stand-in.
 */
public class EnrollmentJobsTest extends EnrollmentSteps {

    @Test
    public void enrollmentHomeTabsAndPositionExtra() throws Exception {
        DashboardApplication home = openHome();
        // The tab order is fixed, and later indexes depend on it: 2 is Messages and 4 is Bank.
        assertEquals(Arrays.asList("Dashboard", "Docs", "Messages", "Coach", "Bank"), tabTitles(home));

        home.tabLayout.getTabAt(4).select();
        // pagerAdapter.fragments is indexed like the tabs, so entry 4 is the Bank fragment.
        BankFragment bank = (BankFragment) home.pagerAdapter.fragments.get(4);
        waitFor(() -> bank.recyclerView.getChildCount() == 1);
        assertEquals("Bank", home.titleView.getText().toString());
        // HTML tags are stripped from the bank name before comparing, because the stored name
        // carries markup.
        assertEquals("Neighborhood Savings Bank", bank.items.get(0).name.replaceAll("<[^>]*>", ""));
        screenshot(home, "bank_tab");

        // A message notification opens the app on the Messages tab through the position extra.
        MainActivity main = start(new Intent(context(), MainActivity.class).putExtra("eventtype_id", "2"), MainActivity.class);
        Intent next = waitForStarted(main);
        // eventtype_id "2" is forwarded as position 2, the Messages tab's index.
        assertEquals(2, next.getIntExtra("position", -1));
        DashboardApplication opened = start(next, DashboardApplication.class);
        // Idling the main looper for a second runs posted and delayed tasks, so the pager has
        // moved before its current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, opened.viewPager.getCurrentItem());
        // On the Messages tab the title shows the coach's name instead of the tab name.
        assertEquals("Casey Coach", opened.titleView.getText().toString());
        screenshot(opened, "position_messages");
    }

    @Test
    public void applicationStatusSteps() throws Exception {
        DashboardApplication home = openHome();
        EnrollmentDashboardFragment status = (EnrollmentDashboardFragment) home.pagerAdapter.fragments.get(0);
        waitFor(() -> status.statusText.getText().length() > 0);
        assertEquals("Enrollment Status", status.statusText.getText().toString());
        // steps renders each step as "title:done"; right after login only the first step is done.
        assertEquals(Arrays.asList("Pending Approval:true", "Application Complete:false", "Enrolled:false"), steps(status));
        assertEquals("Pending Approval", ((TextView) status.recyclerView.getChildAt(0).findViewById(R.id.checkbox)).getText().toString());
        // shownPopup with a predicate that accepts any message returns null here, so no popup
        // showed at all.
        assertNull(shownPopup(message -> true));
        screenshot(home, "status");
    }

    @Test
    public void photoUploadedMarksDocumentDone() throws Exception {
        EnrollmentDocsFragment docs = openDocuments(openHome(), "Identity");
        assertEquals("Photo ID", docs.documents.get(0).name);
        assertFalse(docs.documents.get(0).uploaded);

        // Granting CAMERA up front lets "Take Photo" start the camera intent directly, with no
        // permission prompt.
        shadowOf(docs.getActivity().getApplication()).grantPermissions(Manifest.permission.CAMERA);
        docs.recyclerView.getChildAt(0).findViewById(R.id.edit).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Take Photo", chooser.getListView().getAdapter().getItem(0).toString());
        chooser.getListView().performItemClick(null, 0, 0);
        Intent camera = shadowOf(docs.getActivity()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        Bitmap photo = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The camera result is fed in by hand, with request code 2 and a 48x32 bitmap under
        // "data", the form in which the upload code reads the photo.
        docs.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        popup(docs.getString(R.string.successfully_updated_document));
        waitFor(() -> docs.documents.get(0).uploaded);

        // enrolledDoc(4, 1) fetches the server record for user 4's document 1; the file it names
        // must have bytes in server.uploads.
        JSONObject stored = enrolledDoc(4, 1);
        assertTrue(server.uploads.get(stored.getString("file")).length > 0);
        // Once uploaded, the row's icon is the checked_new drawable.
        assertEquals(R.drawable.checked_new, shadowOf(((android.widget.ImageView) docs.recyclerView.getChildAt(0)
                .findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
        // The success dialog is dismissed before the screenshot so it does not cover the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        screenshot(docs.getActivity(), "uploaded");
    }

    @Test
    public void fillInTheApplication() throws Exception {
        DashboardApplication home = openHome();
        EnrollmentDashboardFragment status = (EnrollmentDashboardFragment) home.pagerAdapter.fragments.get(0);
        status.applicationLinkText.performClick();
        ApplicationIntro intro = start(shadowOf(home).getNextStartedActivity(), ApplicationIntro.class);
        // The two intro pages load asynchronously, so the test waits for them before pressing
        // next.
        waitFor(() -> intro.introPages.size() == 2);
        intro.nextButton.performClick();
        // The page after "next" loads into the WebView, and the finish button shows only there, on
        // the last page.
        assertTrue(shadowOf(intro.contentWebView).getLastLoadDataWithBaseURL().data.contains("Before you start"));
        assertEquals(android.view.View.VISIBLE, intro.finishButton.getVisibility());
        screenshot(intro, "intro");
        intro.finishButton.performClick();

        QuestionCategory categories = start(shadowOf(intro).getNextStartedActivity(), QuestionCategory.class);
        ApplicationQuestionAnswerActivity about = openCategory(categories, 0, "About you");
        about.answerEditText.setText("Alex Applicant");
        about.submitButton.performClick();
        // currentQuestion moves to 2 only after the first answer is accepted.
        waitFor(() -> about.currentQuestion == 2);
        about.dateTextView.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month index 4 is shown as 5, without zero padding, as
        // the next assert shows.
        picker.updateDate(2008, 4, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper runs the picker's callback, which writes the date into the text view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2008-5-17", about.dateTextView.getText().toString());
        screenshot(about, "date_question");
        about.submitButton.performClick();
        popup("Your answers were saved.");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

        categories = start(shadowOf(about).getNextStartedActivity(), QuestionCategory.class);
        ApplicationQuestionAnswerActivity interests = openCategory(categories, 1, "Your interests");
        // After its questions are saved, the first category is marked selected in the list.
        assertTrue(categories.filteredCategories.get(0).selected);
        RadioGroup radio = interests.radioGroup;
        ((RadioButton) radio.getChildAt(1)).performClick();
        interests.submitButton.performClick();
        waitFor(() -> interests.currentQuestion == 2);
        // Checkboxes 0 and 2 are stored as ",Math,Art": each checked option is added with a
        // leading comma, so the value starts with one.
        interests.checkBoxes[0].performClick();
        interests.checkBoxes[2].performClick();
        screenshot(interests, "checkbox_question");
        interests.submitButton.performClick();
        popup("Your application is complete.");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();

        assertEquals("Alex Applicant", answer(1));
        assertEquals("2008-5-17", answer(2));
        assertEquals("No", answer(3));
        assertEquals(",Math,Art", answer(4));
        // Finishing the last category sets application_status to 1 for user 4.
        assertEquals(1, server.find("applications", "user_id", 4).getInt("application_status"));

        ApplicationConclusion conclusion = start(shadowOf(interests).getNextStartedActivity(), ApplicationConclusion.class);
        waitFor(() -> conclusion.conclusionPages.size() == 1);
        assertEquals(android.view.View.VISIBLE, conclusion.finishButton.getVisibility());
        screenshot(conclusion, "conclusion");
        conclusion.finishButton.performClick();
        DashboardApplication back = start(shadowOf(conclusion).getNextStartedActivity(), DashboardApplication.class);
        EnrollmentDashboardFragment done = (EnrollmentDashboardFragment) back.pagerAdapter.fragments.get(0);
        waitFor(() -> done.statusText.getText().length() > 0);
        // After the application is finished, the second step flips to done and Enrolled stays
        // false.
        assertEquals(Arrays.asList("Pending Approval:true", "Application Complete:true", "Enrolled:false"), steps(done));
    }

    @Test
    public void messageTheCoachDuringEnrollment() throws Exception {
        DashboardApplication home = openHome();
        // The badge is set after an async load, so the test waits for it; 1 is the single unread
        // coach message.
        waitFor(() -> home.tabLayout.getTabAt(2).getBadge() != null);
        BadgeDrawable badge = home.tabLayout.getTabAt(2).getBadge();
        assertTrue(badge.isVisible());
        assertEquals(1, badge.getNumber());

        home.tabLayout.getTabAt(2).select();
        ApplicationMessagesFragment messages = (ApplicationMessagesFragment) home.pagerAdapter.fragments.get(2);
        // The test waits for adapterReady as well as one bound row, so the send below goes to a
        // ready list.
        waitFor(() -> messages.adapterReady && messages.recyclerView.getChildCount() == 1);
        messages.messageInput.setText("When is the application due?");
        messages.getView().findViewById(R.id.send).performClick();
        waitFor(() -> messages.messages.size() == 2 && messages.recyclerView.getChildCount() == 2);
        assertEquals("When is the application due?", messages.messages.get(1).value);
        // The sent message is added to the list with level 1.
        assertEquals(1, messages.messages.get(1).level);
        assertEquals("", messages.messageInput.getText().toString());
        JSONObject sent = server.find("messages", "message", "When is the application due?");
        // The server record links the new message to applicant 4 and coach 2.
        assertEquals(4, sent.getInt("app_user_id"));
        assertEquals(2, sent.getInt("coach_id"));
        screenshot(home, "enrollment_messages");

        // Coming back to the tab once the thread is read clears the badge.
        home.tabLayout.getTabAt(3).select();
        home.tabLayout.getTabAt(2).select();
        waitFor(() -> !badge.isVisible());
        assertTrue(server.find("messages", "id", 3).getBoolean("read"));
    }
}
