package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;

/**
 * The student's drawer tools, each opened from the home screen's drawer after logging in.
 */
public class ToolsJobsTest extends AppTest {

    @Test
    public void bankChosenSavedAndShownAgain() throws Exception {
        Dashboard home = homeOfStudent();
        Bank bank = open(home, R.id.bank, Bank.class);
        waitFor(() -> bank.bankSpinner.getAdapter() != null);
        assertEquals("Union Savings Bank", bank.bankSpinner.getItemAtPosition(2));
        bank.bankSpinner.setSelection(2);
        bank.radioGroup.check(R.id.groupid);
        bank.findViewById(R.id.sign_in).performClick();
        waitFor(() -> bank.getString(R.string.successfully_updated_bank_details).equals(dialogText()));
        JSONObject saved = server.find("user_banks", "user_id", 1);
        assertEquals(2, saved.getInt("bank_id"));
        assertTrue(saved.getBoolean("existing_account"));

        Bank again = open(home, R.id.bank, Bank.class);
        waitFor(() -> again.bankSpinner.getSelectedItemPosition() == 2);
        assertTrue(((RadioButton) again.findViewById(R.id.groupid)).isChecked());
        screenshot(again, "tools_bank");
    }

    @Test
    public void budgetAmountChangedSavedAndTotalRecomputed() throws Exception {
        Budget budget = open(homeOfStudent(), R.id.budget, Budget.class);
        waitFor(() -> budget.adapter != null);
        assertEquals("Total Monthly Budget: $770.50", budget.totalText.getText().toString());
        View housing = row(budget.recyclerView, 0);
        assertEquals("Food", ((TextView) row(budget.recyclerView, 1).findViewById(R.id.heading)).getText().toString());
        housing.findViewById(R.id.heading).performClick();
        View rent = row(row(budget.recyclerView, 0).findViewById(R.id.recyclerview), 0);
        assertEquals("Rent", ((TextView) rent.findViewById(R.id.textView9)).getText().toString());
        ((EditText) rent.findViewById(R.id.editText)).setText("600");
        screenshot(budget, "tools_budget");
        budget.findViewById(R.id.saves_changes).performClick();
        waitFor(() -> budget.totalText.getText().toString().equals("Total Monthly Budget: $870.50"));
        assertEquals(600, server.find("user_budgets", "item_id", 1).getDouble("value"), 0);
    }

    @Test
    public void savingsRowsShown() throws Exception {
        Savings savings = open(homeOfStudent(), R.id.savings, Savings.class);
        waitFor(() -> savings.recyclerView.getAdapter() != null);
        assertEquals(2, savings.recyclerView.getAdapter().getItemCount());
        View first = row(savings.recyclerView, 0);
        assertEquals("Start date: Jan 12, 2026, 09:00 AM", text(first, R.id.one));
        assertEquals("Income: 250.0$", text(first, R.id.five));
        assertEquals("Savings: 50.0$", text(first, R.id.six));
        screenshot(savings, "tools_savings");
    }

    @Test
    public void wagesSent() throws Exception {
        WagesEnter wages = open(homeOfStudent(), R.id.wages, WagesEnter.class);
        wages.wagesInput.setText("125.50");
        wages.findViewById(R.id.add).performClick();
        waitFor(() -> "Your wages were saved.".equals(dialogText()));
        assertEquals("", wages.wagesInput.getText().toString());
        JSONObject stored = server.list("wages_earned").getJSONObject(0);
        assertEquals(1, stored.getInt("user_id"));
        assertEquals(125.5, stored.getDouble("value"), 0);
        screenshot(wages, "tools_wages");
    }

    @Test
    public void schoolSaved() throws Exception {
        School school = open(homeOfStudent(), R.id.school, School.class);
        waitFor(() -> school.schoolSpinner.getAdapter() != null);
        assertEquals("Riverside Community College", school.schoolSpinner.getItemAtPosition(2));
        school.schoolSpinner.setSelection(2);
        school.findViewById(R.id.sign_in).performClick();
        waitFor(() -> school.getString(R.string.successfully_updated_school_details).equals(dialogText()));
        assertEquals(2, server.find("user_schools", "user_id", 1).getInt("school_id"));
        screenshot(school, "tools_school");
    }

    @Test
    public void tutorialPagedToFinish() throws Exception {
        Tutorial tutorial = open(homeOfStudent(), R.id.tutorial, Tutorial.class);
        waitFor(() -> tutorial.recyclerView.getAdapter() != null);
        screenshot(tutorial, "tools_tutorials");
        row(tutorial.recyclerView, 1).findViewById(R.id.textView11).performClick();
        Intent intent = shadowOf(tutorial).getNextStartedActivity();
        assertEquals("Getting Started", intent.getStringExtra("name"));
        TutorialSlides slides = start(intent, TutorialSlides.class);
        waitFor(() -> slides.slideCount == 3);
        assertEquals("Welcome", slides.titleView.getText().toString());
        slides.nextButton.performClick();
        slides.nextButton.performClick();
        assertEquals("Your savings", slides.titleView.getText().toString());
        assertEquals(View.VISIBLE, slides.finishButton.getVisibility());
        screenshot(slides, "tools_tutorial_slides");
        slides.finishButton.performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(slides).getNextStartedActivity().getComponent().getClassName());
        assertTrue(slides.getSharedPreferences("LoginPreferences", 0).getBoolean("tutorial_is_completed", false));
    }

    @Test
    public void surveyAnsweredToThankYou() throws Exception {
        Surveys surveys = open(homeOfStudent(), R.id.surveys, Surveys.class);
        waitFor(() -> surveys.recyclerView.getAdapter() != null);
        View first = row(surveys.recyclerView, 0);
        assertEquals("Program check-in", text(first, R.id.textView11));
        first.findViewById(R.id.full_cell).performClick();
        SurveyQuestions questions = start(shadowOf(surveys).getNextStartedActivity(), SurveyQuestions.class);
        waitFor(() -> questions.questions.size() == 2);
        assertEquals("How useful is the program to you?", questions.courseTitleView.getText().toString().trim());
        questions.option2Layout.performClick();
        waitFor(() -> questions.currentQuestion == 2);
        assertEquals("Every week", questions.option2Text.getText().toString());
        screenshot(questions, "tools_survey_question");
        questions.option2Layout.performClick();
        waitFor(() -> questions.getString(R.string.thank_you).equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
        assertEquals(Surveys.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        JSONArray answers = server.list("survey_answers");
        assertEquals("Useful", answers.getJSONObject(1).getString("answer"));
        assertEquals("Every week", answers.getJSONObject(2).getString("answer"));
    }

    @Test
    public void documentOpensInPdfViewer() throws Exception {
        Documents documents = open(homeOfStudent(), R.id.pdfs, Documents.class);
        waitFor(() -> documents.recyclerView.getAdapter() != null);
        View handbook = row(documents.recyclerView, 0);
        assertEquals("Program handbook", text(handbook, R.id.checkbox));
        assertEquals(View.GONE, handbook.findViewById(R.id.textView14).getVisibility());
        assertEquals("https://www.example.org/savings", text(row(documents.recyclerView, 1), R.id.textView14));
        screenshot(documents, "tools_documents");
        tap(documents.recyclerView, handbook);
        Intent chooser = shadowOf(documents).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        try (InputStream in = new URL(view.getData().toString()).openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void contactUsShowsStoredContactText() throws Exception {
        ContactUs contact = open(homeOfStudent(), R.id.contact_us, ContactUs.class);
        WebView page = contact.findViewById(R.id.textView2);
        assertEquals("Call the program office at 555-0100.", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertEquals("Coach: Casey Coach", text(contact.getWindow().getDecorView(), R.id.textView3));
        screenshot(contact, "tools_contact_us");
    }

    @Test
    public void supportMessageSentAndShown() throws Exception {
        SupMessage support = open(homeOfStudent(), R.id.message_support, SupMessage.class);
        waitFor(() -> support.messages.size() == 1);
        support.messageInput.setText("The hours screen does not open.");
        support.findViewById(R.id.send).performClick();
        waitFor(() -> support.messages.size() == 2);
        assertEquals("", support.messageInput.getText().toString());
        assertEquals("The hours screen does not open.", text(row(support.recyclerView, 1), R.id.message2));
        assertEquals("The hours screen does not open.", server.find("support_messages", "id", 2).getString("message"));
        screenshot(support, "tools_support");
    }

    @Test
    public void groupOpenedAndMessageSent() throws Exception {
        groupsOfParentSeed(server);
        GroupMessage groups = open(homeOfStudent(), R.id.group_message, GroupMessage.class);
        waitFor(() -> groups.groups.size() == 2);
        View first = row(groups.recyclerView, 0);
        screenshot(groups, "tools_groups");
        first.findViewById(R.id.groupName).performClick();
        Intent intent = shadowOf(groups).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("group_id", 0));
        GroupMessagingIndividualActivity chat = start(intent, GroupMessagingIndividualActivity.class);
        waitFor(() -> chat.messages.size() == 2);
        chat.messageInput.setText("See you all on Friday.");
        chat.findViewById(R.id.send).performClick();
        waitFor(() -> chat.messages.size() == 3);
        assertEquals("See you all on Friday.", text(row(chat.recyclerView, 2), R.id.message2));
        JSONObject sent = server.find("group_messages", "message", "See you all on Friday.");
        assertEquals(1, sent.getInt("group_id"));
        assertEquals(1, sent.getInt("sender"));
        screenshot(chat, "tools_group_chat");
    }

    @Test
    public void announcementsListed() throws Exception {
        AnnouncementStudent announcements = open(homeOfStudent(), R.id.announcement, AnnouncementStudent.class);
        waitFor(() -> announcements.announcements.size() == 2);
        assertEquals("Paychecks go out on Friday.", text(row(announcements.recyclerView, 0), R.id.textView14).trim());
        screenshot(announcements, "tools_announcements");
    }

    /**
     * The groups and group messages are seeded by the parent area under "_parent" in
     * stubs/data.json; until that seed is in this branch, the same entries are put in place here.
     */
    static void groupsOfParentSeed(stubs.StubServer server) throws Exception {
        if (!server.db.has("groups")) {
            server.db.put("groups", new JSONArray("[{\"id\": 1, \"name\": \"All Parents and Students\", \"coach_id\": 2, \"members\": [1, 3]},"
                    + "{\"id\": 2, \"name\": \"All Students\", \"coach_id\": 2, \"members\": [1, 4]}]"));
            server.db.put("group_messages", new JSONArray("[{\"id\": 1, \"group_id\": 1, \"sender\": 2, \"message\": \"Welcome to the group!\", \"date\": \"Jan 10, 2024, 10:00 AM\"},"
                    + "{\"id\": 2, \"group_id\": 1, \"sender\": 1, \"message\": \"Thanks, glad to be here.\", \"date\": \"Jan 10, 2024, 11:30 AM\"},"
                    + "{\"id\": 3, \"group_id\": 2, \"sender\": 2, \"message\": \"Remember to log your hours.\", \"date\": \"Jan 12, 2024, 9:00 AM\"}]"));
        }
    }

    /** Logs in as the student and starts the home screen that the login opens. */
    static Dashboard homeOfStudent(AppTest test) {
        return test.start(test.loginAs("student@example.org", "student-pass", R.id.sign_in), Dashboard.class);
    }

    private Dashboard homeOfStudent() {
        return homeOfStudent(this);
    }

    /** Opens the drawer of the home screen, taps the item and starts the screen it opens. */
    static <T extends Activity> T open(AppTest test, Dashboard home, int item, Class<T> type) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END, false);
        NavigationView nav = home.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(item).isVisible());
        nav.getMenu().performIdentifierAction(item, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return test.start(next, type);
    }

    private <T extends Activity> T open(Dashboard home, int item, Class<T> type) {
        return open(this, home, item, type);
    }

    /** The row view at a position, after a layout pass of the list's window. */
    static View row(RecyclerView list, int position) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** A finger tap on a row of the list. */
    static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest popup, if one is showing. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.textView3);
        return text == null ? null : text.getText().toString();
    }
}
