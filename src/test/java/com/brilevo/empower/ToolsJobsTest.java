/*
 * Runs the usual path through each student drawer tool. Every test logs in with `studentHome()`,
 * opens one tool from the drawer and waits for its asynchronous load by polling a field such as an
 * adapter or list size. It then acts on the views and checks both the screen and the rows `server`
 * stored, reading list rows through `row()` and `text()`. Where a tool hands off to another
 * screen, the started intent is taken from the shadow and launched with `start()`, so the extras
 * passed between screens are checked too. Most tests also write a screenshot of the screen they
 * reached.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;

/**
 * The student's drawer tools, each opened from the home screen's drawer after logging in.
 */
public class ToolsJobsTest extends AppTest {

    @Test
    public void bankChosenSavedAndShownAgain() throws Exception {
        Dashboard home = studentHome();
        Bank bank = openFromDrawer(home, R.id.bank, Bank.class);
        // The spinner gets an adapter only once the bank list has loaded, so selecting earlier
        // would have nothing to choose.
        waitFor(() -> bank.bankSpinner.getAdapter() != null);
        assertEquals("Union Savings Bank", bank.bankSpinner.getItemAtPosition(2));
        bank.bankSpinner.setSelection(2);
        // Idling the main looper lets the spinner's selection listener run before the save click
        // reads the choice.
        shadowOf(bank.getMainLooper()).idle();
        bank.radioGroup.check(R.id.groupid);
        bank.findViewById(R.id.sign_in).performClick();
        popup(bank.getString(R.string.successfully_updated_bank_details));
        JSONObject saved = server.find("user_banks", "user_id", 1);
        assertEquals(2, saved.getInt("bank_id"));
        // Checking the `groupid` radio button is stored as `existing_account` true.
        assertTrue(saved.getBoolean("existing_account"));

        Bank again = openFromDrawer(home, R.id.bank, Bank.class);
        // A second Bank screen restores the saved choice. Waiting for position 2 shows the
        // selection comes from the stored `bank_id` of 2.
        waitFor(() -> again.bankSpinner.getSelectedItemPosition() == 2);
        assertTrue(((RadioButton) again.findViewById(R.id.groupid)).isChecked());
        screenshot(again, "tools_bank");
    }

    @Test
    public void budgetAmountChangedSavedAndTotalRecomputed() throws Exception {
        Budget budget = openFromDrawer(studentHome(), R.id.budget, Budget.class);
        waitFor(() -> budget.adapter != null);
        // The seeded budget totals $770.50 before any change.
        assertEquals("Total Monthly Budget: $770.50", budget.totalText.getText().toString());
        View housing = row(budget.recyclerView, 0);
        assertEquals("Food", ((TextView) row(budget.recyclerView, 1).findViewById(R.id.heading)).getText().toString());
        // Tapping the heading of the first group expands it into a nested list of items, which the
        // next line reads.
        housing.findViewById(R.id.heading).performClick();
        View rent = row(row(budget.recyclerView, 0).findViewById(R.id.recyclerview), 0);
        assertEquals("Rent", ((TextView) rent.findViewById(R.id.textView9)).getText().toString());
        ((EditText) rent.findViewById(R.id.editText)).setText("600");
        screenshot(budget, "tools_budget");
        // Saving with Rent at 600 is expected to raise the total by $100, from 770.50 to 870.50,
        // so the stored Rent before the edit was 500.
        budget.findViewById(R.id.saves_changes).performClick();
        waitFor(() -> budget.totalText.getText().toString().equals("Total Monthly Budget: $870.50"));
        // The stored value of item 1 (Rent) is compared as a double with zero tolerance.
        assertEquals(600, server.find("user_budgets", "item_id", 1).getDouble("value"), 0);
    }

    @Test
    public void savingsRowsShown() throws Exception {
        Savings savings = openFromDrawer(studentHome(), R.id.savings, Savings.class);
        waitFor(() -> savings.recyclerView.getAdapter() != null);
        assertEquals(2, savings.recyclerView.getAdapter().getItemCount());
        View first = row(savings.recyclerView, 0);
        // Dates appear as "Jan 12, 2026, 09:00 AM", and amounts carry the dollar sign after a
        // one-decimal number.
        assertEquals("Start date: Jan 12, 2026, 09:00 AM", text(first, R.id.one));
        assertEquals("Income: 250.0$", text(first, R.id.five));
        assertEquals("Savings: 50.0$", text(first, R.id.six));
        screenshot(savings, "tools_savings");
    }

    @Test
    public void wagesSentAddUpOnTheDashboard() throws Exception {
        Dashboard home = studentHome();
        // A student with no stored wages sees "$0".
        assertEquals("$0", wagesShown(home));
        WagesEnter wages = openFromDrawer(home, R.id.wages, WagesEnter.class);
        // Two entries of 125.50 and 74.50 are saved one after the other, each confirmed by its own
        // popup.
        for (String value : new String[]{"125.50", "74.50"}) {
            wages.wagesInput.setText(value);
            wages.findViewById(R.id.add).performClick();
            tapOk("Your wages were saved.");
        }
        // After a save the input is cleared for the next entry.
        assertEquals("", wages.wagesInput.getText().toString());
        // The first entry is looked up by its numeric value 125.5 and belongs to user 1.
        JSONObject stored = server.find("wages_earned", "value", 125.5);
        assertEquals(1, stored.getInt("user_id"));
        screenshot(wages, "tools_wages");
        // A freshly started Dashboard loads the sum again: 125.50 + 74.50 shows as "$200".
        assertEquals("$200", wagesShown(start(Dashboard.class)));
    }

    /** The wages earned that the home's Dashboard tab shows once it has loaded. */
    private String wagesShown(Dashboard home) {
        // The wages figure sits in the view of the pager's first fragment, which fills in after
        // its own load.
        View board = home.pagerAdapter.fragments.get(0).getView();
        waitFor(() -> text(board, R.id.wages_earned1).length() > 0);
        return text(board, R.id.wages_earned1);
    }

    @Test
    public void schoolSaved() throws Exception {
        School school = openFromDrawer(studentHome(), R.id.school, School.class);
        waitFor(() -> school.schoolSpinner.getAdapter() != null);
        assertEquals("Riverside Community College", school.schoolSpinner.getItemAtPosition(2));
        school.schoolSpinner.setSelection(2);
        // As with the bank spinner, the looper is idled so the selection is handled before the
        // save click.
        shadowOf(school.getMainLooper()).idle();
        school.findViewById(R.id.sign_in).performClick();
        popup(school.getString(R.string.successfully_updated_school_details));
        assertEquals(2, server.find("user_schools", "user_id", 1).getInt("school_id"));
        screenshot(school, "tools_school");
    }

    @Test
    public void tutorialPagedToFinish() throws Exception {
        Tutorial tutorial = openFromDrawer(studentHome(), R.id.tutorial, Tutorial.class);
        waitFor(() -> tutorial.recyclerView.getAdapter() != null);
        screenshot(tutorial, "tools_tutorials");
        // The second tutorial row is tapped. Its started intent carries the tutorial's name to the
        // slides screen.
        row(tutorial.recyclerView, 1).findViewById(R.id.textView11).performClick();
        Intent intent = shadowOf(tutorial).getNextStartedActivity();
        assertEquals("Getting Started", intent.getStringExtra("name"));
        TutorialSlides slides = start(intent, TutorialSlides.class);
        // The slides screen loads three slides. Two taps of next reach the last, where the finish
        // button becomes visible.
        waitFor(() -> slides.slideCount == 3);
        assertEquals("Welcome", slides.titleView.getText().toString());
        slides.nextButton.performClick();
        slides.nextButton.performClick();
        assertEquals("Your savings", slides.titleView.getText().toString());
        assertEquals(View.VISIBLE, slides.finishButton.getVisibility());
        screenshot(slides, "tools_tutorial_slides");
        slides.finishButton.performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(slides).getNextStartedActivity().getComponent().getClassName());
        // Finishing goes back to the Dashboard and records completion in the "LoginPreferences"
        // file.
        assertTrue(slides.getSharedPreferences("LoginPreferences", 0).getBoolean("tutorial_is_completed", false));
    }

    @Test
    public void surveyAnsweredToThankYou() throws Exception {
        Surveys surveys = openFromDrawer(studentHome(), R.id.surveys, Surveys.class);
        waitFor(() -> surveys.recyclerView.getAdapter() != null);
        View first = row(surveys.recyclerView, 0);
        assertEquals("Program check-in", text(first, R.id.textView11));
        // Tapping the whole cell of the first survey starts its questions screen.
        first.findViewById(R.id.full_cell).performClick();
        SurveyQuestions questions = start(shadowOf(surveys).getNextStartedActivity(), SurveyQuestions.class);
        waitFor(() -> questions.questions.size() == 2);
        assertEquals("How useful is the program to you?", questions.courseTitleView.getText().toString().trim());
        questions.option2Layout.performClick();
        waitFor(() -> questions.currentQuestion == 2);
        assertEquals("Every week", questions.option2Text.getText().toString());
        screenshot(questions, "tools_survey_question");
        // Answering the last question ends the survey with a thank-you popup, then returns to the
        // survey list.
        questions.option2Layout.performClick();
        tapOk(questions.getString(R.string.thank_you));
        assertEquals(Surveys.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
        JSONArray answers = server.list("survey_answers");
        // The two new answers are read at positions 1 and 2 of the stored answer list, in the
        // order they were given.
        assertEquals("Useful", answers.getJSONObject(1).getString("answer"));
        assertEquals("Every week", answers.getJSONObject(2).getString("answer"));
    }

    @Test
    public void documentOpensInPdfViewer() throws Exception {
        Documents documents = openFromDrawer(studentHome(), R.id.pdfs, Documents.class);
        waitFor(() -> documents.recyclerView.getAdapter() != null);
        View handbook = row(documents.recyclerView, 0);
        assertEquals("Program handbook", text(handbook, R.id.checkbox));
        // A document with no link hides the link text, while the second row shows its URL.
        assertEquals(View.GONE, handbook.findViewById(R.id.textView14).getVisibility());
        assertEquals("https://www.example.org/savings", text(row(documents.recyclerView, 1), R.id.textView14));
        screenshot(documents, "tools_documents");
        // The tap goes through the list so the row's click handling runs as it would for a user.
        tap(documents.recyclerView, handbook);
        Intent chooser = shadowOf(documents).getNextStartedActivity();
        // The document is offered through a chooser that wraps a VIEW intent typed as PDF.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The intent's URL is fetched, and its first four bytes must be the PDF signature "%PDF".
        try (InputStream in = new URL(view.getData().toString()).openStream()) {
            assertEquals("%PDF", new String(in.readNBytes(4), "US-ASCII"));
        }
    }

    @Test
    public void contactUsShowsStoredContactText() throws Exception {
        ContactUs contact = openFromDrawer(studentHome(), R.id.contact_us, ContactUs.class);
        WebView page = contact.findViewById(R.id.textView2);
        // The stored contact text is loaded into the web view as data instead of from a URL.
        assertEquals("Call the program office at 555-0100.", shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The coach line is read from the window's root view, where it is found by its id.
        assertEquals("Coach: Casey Coach", text(contact.getWindow().getDecorView(), R.id.textView3));
        screenshot(contact, "tools_contact_us");
    }

    @Test
    public void supportMessageSentAndShown() throws Exception {
        SupMessage support = openFromDrawer(studentHome(), R.id.message_support, SupMessage.class);
        // The support chat starts with the one seeded message.
        waitFor(() -> support.messages.size() == 1);
        support.messageInput.setText("The hours screen does not open.");
        support.findViewById(R.id.send).performClick();
        // Sending appends the new message as the second row and clears the input. The server keeps
        // it under id 2.
        waitFor(() -> support.messages.size() == 2);
        assertEquals("", support.messageInput.getText().toString());
        assertEquals("The hours screen does not open.", text(row(support.recyclerView, 1), R.id.message2));
        assertEquals("The hours screen does not open.", server.find("support_messages", "id", 2).getString("message"));
        screenshot(support, "tools_support");
    }

    @Test
    public void groupOpenedAndMessageSent() throws Exception {
        GroupMessage groups = openFromDrawer(studentHome(), R.id.group_message, GroupMessage.class);
        // The student belongs to two groups. Tapping the first group's name starts its chat with
        // `group_id` 1.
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
        // The sent message becomes the third of the group's messages and is stored with group 1
        // and sender 1, the logged-in student.
        waitFor(() -> chat.messages.size() == 3);
        assertEquals("See you all on Friday.", text(row(chat.recyclerView, 2), R.id.message2));
        JSONObject sent = server.find("group_messages", "message", "See you all on Friday.");
        assertEquals(1, sent.getInt("group_id"));
        assertEquals(1, sent.getInt("sender"));
        screenshot(chat, "tools_group_chat");
    }

    @Test
    public void announcementsListed() throws Exception {
        AnnouncementStudent announcements = openFromDrawer(studentHome(), R.id.announcement, AnnouncementStudent.class);
        waitFor(() -> announcements.announcements.size() == 2);
        // The first announcement's text is trimmed before comparing, as the view may carry
        // surrounding whitespace.
        assertEquals("Paychecks go out on Friday.", text(row(announcements.recyclerView, 0), R.id.textView14).trim());
        screenshot(announcements, "tools_announcements");
    }
}
