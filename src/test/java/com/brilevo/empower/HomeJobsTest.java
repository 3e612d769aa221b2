/*
 * Runs the student home's jobs end to end. Each test logs in through HomeTest's home with an
 * account whose program sets the tab list and the dashboard type: HOME for savings, the others for
 * training, youth and standards programs. The test then does the job through real views and
 * clicks, waits with waitFor for the asynchronous requests to land, and checks both what the
 * screen shows and what the server stored. Most tests finish with screenshot to record the
 * resulting screen.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.enrollment.AffirmationsFragment;
import app.enrollment.CheckListFragment;
import app.enrollment.CoreStandardsFragment;
import app.enrollment.TrainingDashboardFragment;
import app.enrollment.SavingsDashboardFragment;
import app.enrollment.OycDashboardFragment;
import app.enrollment.EventsFragment;
import app.enrollment.GoalFragment;
import app.enrollment.MessagesFragment;
import app.model.ArticleRecord;
import app.ui.BankFragment;
import app.ui.CoachInfoFragment;

/**
 * The student home's jobs, each run from the login form against the stand-in.
 */
public class HomeJobsTest extends HomeTest {

    /**
     * Savings-program account used by most tests. The server holds it as user 41, the id that the
     * registration, checklist and goal checks look up.
     */
    static final String HOME = "home@example.org";
    static final String HOME_PASS = "home-pass";

    @Test
    public void homeShowsTheTabsOfItsProgram() throws Exception {
        Dashboard home = home(HOME, HOME_PASS);
        // The program decides the full tab order, and the first tab's fragment is the savings
        // dashboard.
        assertEquals(Arrays.asList("Dashboard", "Events", "Checklist", "Goals", "Learn", "Messages", "Coach", "Bank"),
                home.pagerAdapter.titles);
        assertTrue(home.pagerAdapter.fragments.get(0) instanceof SavingsDashboardFragment);
        assertEquals("Dashboard", text(home.titleText));
        // The percent text is filled only after the dashboard data arrives, so the screenshot
        // waits for it.
        waitFor(() -> home.pagerAdapter.fragments.get(0).getView() != null
                && text(home.pagerAdapter.fragments.get(0).getView(), R.id.percent).length() > 0);
        screenshot(home, "home");
    }

    @Test
    public void pendingTutorialOpensDuringOrientation() {
        Dashboard home = home("orientation@example.org", "orientation-pass");
        // The home starts the tutorial by itself. waitForStarted returns that intent, which
        // carries the tutorial's name and id 5.
        Intent tutorial = waitForStarted(home);
        assertEquals(TutorialSlides.class.getName(), tutorial.getComponent().getClassName());
        assertEquals("Meet your coach", tutorial.getStringExtra("name"));
        assertEquals(5, tutorial.getIntExtra("id", 0));
        // It has no slides yet, so it says so instead of stopping the app.
        start(tutorial, TutorialSlides.class);
        popup("No tutorial found");
    }

    @Test
    public void dashboardShowsSavingsHoursAndBudget() throws Exception {
        Dashboard home = home(HOME, HOME_PASS);
        SavingsDashboardFragment board = (SavingsDashboardFragment) home.pagerAdapter.fragments.get(0);
        waitFor(() -> board.getView() != null && text(board.getView(), R.id.percent).length() > 0);
        View view = board.getView();
        // 60% is the saved $240 over the $400 goal.
        assertEquals("60%", text(view, R.id.percent));
        assertEquals("$240", text(view, R.id.saving_amount));
        assertEquals("$400", text(view, R.id.goal_amount));
        // The hours field shows 12 hrs 30 mins worked against a 40 hr target, with the wages next
        // to it.
        assertEquals("12 hrs 30 mins", text(view, R.id.textView8));
        assertEquals("40 hrs", text(view, R.id.textView821));
        assertEquals("$187.50", text(view, R.id.wages_earned1));
        // The on/off logo is checked by the resource it was created from, here checked_new.
        assertEquals(R.drawable.checked_new, shadowOf(((ImageView) view.findViewById(R.id.on_off_logo)).getDrawable()).getCreatedFromResId());
        screenshot(home, "dashboard");

        // enter_hours opens the Hours screen.
        view.findViewById(R.id.enter_hours).performClick();
        assertEquals(Hours.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the user's first clock record whose end_time is 0 or missing, since optLong gives 0
     * for both, or null when every record is closed.
     */
    JSONObject openClockRecord(int userId) {
        JSONArray records = entries("clock_records", "user_id", userId);
        for (int i = 0; i < records.length(); i++) {
            if (records.optJSONObject(i).optLong("end_time") == 0) {
                return records.optJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void trainingDashboardRecordsClockInThenOut() throws Exception {
        Dashboard home = home("training@example.org", "training-pass");
        TrainingDashboardFragment board = (TrainingDashboardFragment) home.pagerAdapter.fragments.get(0);
        // Three conditions are waited on: percentText is bound, it has text, and both training
        // rows are drawn.
        waitFor(() -> board.percentText != null && text(board.percentText).length() > 0 && board.trainingList.getChildCount() == 2);
        assertEquals("Hello, Toni", text(home.titleText));
        // 3 of 8 trainings is 37.5%, shown as 38%.
        assertEquals("38%", text(board.percentText));
        assertEquals("3 Training", text(board.completedText));
        assertEquals("8 Training", text(board.totalText));
        assertEquals("Next Training: Opening a bank account", text(board.nextTrainingText));
        // The first schedule entry keeps its trailing colon in the time field.
        assertEquals("9:00-10:30 AM:", board.scheduleItems.get(0).time);
        screenshot(home, "training");

        // The first click clocks in. The server creates an open record and clockRecordId takes its
        // id.
        board.clockButton.performClick();
        waitFor(() -> board.clockRecordId != 0);
        JSONObject record = openClockRecord(42);
        assertEquals(record.getInt("id"), board.clockRecordId);

        // The second click clocks out. The record gets an end_time, clockRecordId returns to 0,
        // and no open record remains.
        board.clockButton.performClick();
        waitFor(() -> board.clockRecordId == 0 && record.optLong("end_time") != 0);
        assertEquals(null, openClockRecord(42));
        assertTrue(record.getLong("end_time") >= record.getLong("start_time"));
    }

    @Test
    public void youthDashboardShowsAttendance() throws Exception {
        Dashboard home = home("youth@example.org", "youth-pass");
        OycDashboardFragment board = (OycDashboardFragment) home.pagerAdapter.fragments.get(0);
        waitFor(() -> board.getView() != null && text(board.getView(), R.id.percent).length() > 0);
        View view = board.getView();
        // 75% is 3 of 4 days attended. The day count keeps its trailing space, and the total
        // carries its own "/ " prefix.
        assertEquals("75%", text(view, R.id.percent));
        assertEquals("3 Days ", text(view, R.id.saving_amount));
        assertEquals("/ 4 Days", text(view, R.id.total_days));
        assertEquals("6 hrs 30 mins", text(view, R.id.textView8));
        assertEquals("20 hrs", text(view, R.id.textView821));
        screenshot(home, "youth");
    }

    /**
     * Collects each record's phone field. For events that field holds the name, as the assertions
     * show.
     */
    static List<String> names(List<ArticleRecord> events) {
        List<String> names = new ArrayList<>();
        for (ArticleRecord event : events) {
            names.add(event.phone);
        }
        return names;
    }

    @Test
    public void eventFoundBySearchAndRegistered() throws Exception {
        Dashboard home = home(HOME, HOME_PASS);
        EventsFragment events = tab(home, "Events");
        waitFor(() -> events.eventsView.getChildCount() == 2);
        assertEquals(Arrays.asList("Savings Fair", "Resume Workshop"), names(events.visibleEvents));
        // Before searching, the second event's register icon is already hidden.
        assertEquals(View.GONE, events.eventsView.getChildAt(1).findViewById(R.id.imageView10).getVisibility());

        ((SearchView) events.getView().findViewById(R.id.textView2)).setQuery("fair", true);
        waitFor(() -> events.eventsView.getChildCount() == 1);
        View row = events.eventsView.getChildAt(0);
        assertEquals("Savings Fair", text(row, R.id.textView23));
        // The month, date, weekday and time views are joined with spaces so that the whole date is
        // checked in one comparison.
        assertEquals("Jul 21 Monday 2:00 PM", text(row, R.id.month) + " " + text(row, R.id.date) + " " + text(row, R.id.day) + " " + text(row, R.id.time));

        row.findViewById(R.id.imageView10).performClick();
        // Registration asks first and then confirms. Each dialog is closed with its OK button.
        tapOk("Do you want to register for this event?");
        tapOk("You are registered for Savings Fair.");
        JSONArray registrations = entries("event_registrations", "upcoming_event_id", 1);
        assertEquals(1, registrations.length());
        // Exactly one registration exists for event 1, and it belongs to user 41.
        assertEquals(41, registrations.getJSONObject(0).getInt("user_id"));
        // Once registered, the row hides its register icon.
        waitFor(() -> events.eventsView.getChildAt(0).findViewById(R.id.imageView10).getVisibility() == View.GONE);
        screenshot(home, "events");
    }

    @Test
    public void eventsScreenFindsAndRegistersAnEvent() throws Exception {
        home(HOME, HOME_PASS);
        // The stand-alone Events activity repeats the search and registration flow outside the
        // home tabs.
        Events events = start(new Intent(context(), Events.class), Events.class);
        waitFor(() -> events.recyclerView.getChildCount() == 2);
        ((SearchView) events.findViewById(R.id.textView2)).setQuery("fair", true);
        waitFor(() -> events.recyclerView.getChildCount() == 1);
        assertEquals(View.VISIBLE, events.recyclerView.getChildAt(0).findViewById(R.id.imageView10).getVisibility());
        events.recyclerView.getChildAt(0).findViewById(R.id.imageView10).performClick();
        popup("Do you want to register for this event?").findViewById(R.id.ok_button).performClick();
        popup("You are registered for Savings Fair.").findViewById(R.id.ok_button).performClick();
        assertEquals(41, entries("event_registrations", "upcoming_event_id", 1).getJSONObject(0).getInt("user_id"));
        waitFor(() -> events.recyclerView.getChildAt(0).findViewById(R.id.imageView10).getVisibility() == View.GONE);
        screenshot(events, "events_screen");
    }

    /**
     * Uses drawn child views, so index counts laid-out rows from the top.
     */
    View row(CheckListFragment list, int index) {
        return list.recyclerView.getChildAt(index);
    }

    @Test
    public void checklistTickedAndSavedShowsTheAward() throws Exception {
        Dashboard home = home(HOME, HOME_PASS);
        CheckListFragment list = tab(home, "Checklist");
        waitFor(() -> list.recyclerView.getChildCount() == 3);
        // Rows 1 and 2 are ticked. The later check that every stored item is completed shows that
        // row 0 already was.
        row(list, 1).findViewById(R.id.checkbox).performClick();
        row(list, 2).findViewById(R.id.checkbox).performClick();
        home.checkSaveText.performClick();

        // Once all items are done, saving shows the award, changes the save label to "Done" and
        // hides the list.
        waitFor(() -> list.awardImage.getVisibility() == View.VISIBLE && text(list.saveText).equals("Done"));
        assertEquals(View.GONE, list.recyclerView.getVisibility());
        JSONArray items = entries("checklist_items", "user_id", 41);
        for (int i = 0; i < items.length(); i++) {
            assertTrue(items.getJSONObject(i).getBoolean("completed"));
        }
        screenshot(home, "award");
    }

    @Test
    public void checklistItemAddedRenamedAndDeleted() throws Exception {
        Dashboard home = home(HOME, HOME_PASS);
        CheckListFragment list = tab(home, "Checklist");
        waitFor(() -> list.recyclerView.getChildCount() == 3);

        // The plus button opens the add dialog. Its text field is textView3.
        home.plusButton.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.textView3)).setText("Visit the bank");
        add.findViewById(R.id.ok_button).performClick();
        tapOk("The item was added.");
        // The new item appears as a fourth row, and the server holds one item with that name.
        waitFor(() -> list.recyclerView.getChildCount() == 4);
        assertEquals(1, entries("checklist_items", "name", "Visit the bank").length());

        // The added item is the last row, index 3. Its edit dialog opens filled with the current
        // name.
        row(list, 3).findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.textView3);
        assertEquals("Visit the bank", text(name));
        name.setText("Visit the credit union");
        edit.findViewById(R.id.ok_button).performClick();
        tapOk("The item was renamed.");
        // The row shows the item's name as its checkbox text, so the rename is read from there.
        waitFor(() -> text(row(list, 3), R.id.checkbox).equals("Visit the credit union"));
        assertEquals(1, entries("checklist_items", "name", "Visit the credit union").length());

        // Deleting asks for confirmation, then reports success. The list and the server both drop
        // back to three items.
        row(list, 3).findViewById(R.id.delete).performClick();
        tapOk("Are you sure you want to delete this checklist item?");
        tapOk("The item was deleted.");
        waitFor(() -> list.recyclerView.getChildCount() == 3);
        assertEquals(3, entries("checklist_items", "user_id", 41).length());
        assertEquals(0, entries("checklist_items", "name", "Visit the credit union").length());
    }

    @Test
    public void goalSavedAndShown() throws Exception {
        Dashboard home = home(HOME, HOME_PASS);
        GoalFragment goal = tab(home, "Goals");
        // The existing goal of $50 a month is loaded before editing starts.
        waitFor(() -> text(goal.amountText).equals("$50"));

        // editAddText puts the goal tab into edit mode.
        home.editAddText.performClick();
        goal.amountEdit.setText("75");
        // Spinner positions count from zero, so selection 3 gives months == 4.
        goal.monthsSpinner.setSelection(3);
        waitFor(() -> goal.months == 4);
        goal.educationEdit.setText("a bike");
        goal.saveButton.performClick();
        tapOk("Your goal was saved.");

        JSONObject saved = entries("savings_goals", "user_id", 41).getJSONObject(0);
        // The server stores the new amount, count and purpose as given.
        assertEquals(75, saved.getDouble("monthly_savings"), 0);
        assertEquals(4, saved.getInt("number_of_months"));
        assertEquals("a bike", saved.getString("purpose"));
        assertEquals("$75", text(goal.amountText));
        assertEquals("for 4 weeks ", text(goal.monthsText));
        // The total is 75 × 4 = $300.
        assertEquals("$300", text(goal.dollarsText));
        // The save button hides once the goal is saved.
        assertEquals(View.GONE, goal.saveButton.getVisibility());
        // The savings dashboard also picks up the new goal total.
        View board = home.pagerAdapter.fragments.get(0).getView();
        waitFor(() -> text(board, R.id.goal_amount).equals("$300"));
        screenshot(home, "goal");
    }

    @Test
    public void messageToTheCoachAppears() throws Exception {
        Dashboard home = home(HOME, HOME_PASS);
        // The coach's unread message shows on the tab, though the tab has loaded (and read) the thread.
        int tab = home.pagerAdapter.titles.indexOf("Messages");
        // Waiting for every request lets the unread count reach the tab badge before it is read.
        waitForRequests();
        assertEquals(1, home.tabLayout.getTabAt(tab).getBadge().getNumber());
        MessagesFragment messages = tab(home, "Messages");
        assertEquals("Casey Coach", text(home.titleText));
        EditText input = messages.getView().findViewById(R.id.messages);
        input.setText("Can we meet on Friday?");
        messages.getView().findViewById(R.id.send).performClick();

        // The sent text becomes the thread's last message after the request returns.
        waitFor(() -> !messages.messages.isEmpty() && messages.messages.get(messages.messages.size() - 1).value.equals("Can we meet on Friday?"));
        // The input is cleared after sending, and the server holds exactly one copy of the
        // message.
        assertEquals("", text(input));
        assertEquals(1, entries("messages", "message", "Can we meet on Friday?").length());
        screenshot(home, "student_messages");
    }

    @Test
    public void coachTabShowsTheStoredCoach() throws Exception {
        Dashboard home = home(HOME, HOME_PASS);
        CoachInfoFragment coach = tab(home, "Coach");
        assertEquals("Coach", text(home.titleText));
        View view = coach.getView();
        // The coach tab shows the coach's name, link and trimmed description.
        assertEquals("Casey Coach", text(view, R.id.textView3));
        assertEquals("https://coach.example.org/casey", text(view, R.id.textView2));
        assertEquals("I help students plan their savings and reach their goals.", text(view, R.id.textView5).trim());
        screenshot(home, "coach");
    }

    @Test
    public void bankTabShowsTheProgramsBankPartners() throws Exception {
        // studentHome is used here instead of home with the HOME account.
        Dashboard home = studentHome();
        BankFragment bank = tab(home, "Bank");
        // This program has one bank partner. Its name and description are compared trimmed.
        waitFor(() -> bank.recyclerView.getChildCount() == 1);
        assertEquals("Bank", text(home.titleText));
        View row = bank.recyclerView.getChildAt(0);
        assertEquals("Community Credit Union", text(row, R.id.textView20).trim());
        assertEquals("No fees for student accounts. Learn more", text(row, R.id.textView23).trim());
        screenshot(home, "bank");
    }

    @Test
    public void coreStandardsAndAffirmationsTabsShowTheirTexts() throws Exception {
        // The standards account shows Core Standards and Affirmations as tabs.
        Dashboard home = home("standards@example.org", "standards-pass");
        CoreStandardsFragment standards = tab(home, "Core Standards");
        waitFor(() -> standards.recyclerView.getChildCount() == 2);
        // Each standard's text joins its title and its body with a blank line.
        assertEquals("Show up\n\nBe on time, every time.", text(standards.recyclerView.getChildAt(0), R.id.textView2).trim());
        screenshot(home, "core_standards_tab");

        AffirmationsFragment affirmations = tab(home, "Affirmations");
        waitFor(() -> affirmations.recyclerView.getChildCount() == 1);
        assertEquals("I finish what I start.", text(affirmations.recyclerView.getChildAt(0), R.id.textView2).trim());
    }

    @Test
    public void coreStandardsAndAffirmationsScreensOpenFromTheDrawer() throws Exception {
        Dashboard home = home(HOME, HOME_PASS);
        // From the drawer, both screens load HTML into a WebView. The shadow records the last
        // loadDataWithBaseURL, whose content is searched for a known phrase.
        CoreStandards standards = openFromDrawer(home, R.id.core_standards, CoreStandards.class);
        waitFor(() -> shadowOf(standards.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(standards.webView).getLastLoadDataWithBaseURL().data.contains("Save first"));
        screenshot(standards, "core_standards_screen");

        Affirmations affirmations = openFromDrawer(home, R.id.affirmation, Affirmations.class);
        waitFor(() -> shadowOf(affirmations.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(affirmations.webView).getLastLoadDataWithBaseURL().data.contains("Every dollar I save"));
    }
}
