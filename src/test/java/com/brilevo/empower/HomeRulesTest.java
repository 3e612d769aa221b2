/*
 * Checks the branching rules of the student home. Each test picks an account or sets server data
 * with arrange or server.db before logging in, then asserts on tab lists, started intents,
 * dialogs, toasts and stored records. The cases cover which tabs a program gets, where a
 * notification or the Learn tab leads, the update prompt, a partial checklist save, the checks on
 * checklist names and goal amounts, a program without a goal, and resuming an open clock record.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import app.enrollment.CheckListFragment;
import app.enrollment.TrainingDashboardFragment;
import app.enrollment.GoalFragment;

/**
 * The rules the student home rests on: which tabs a program gets, where a notification or the
 * Learn link leads, the update prompt, and what the checklist, goal and clock refuse or follow.
 */
public class HomeRulesTest extends HomeTest {

    @Test
    public void standardsProgramsShowCoreStandardsAndAffirmationsAsTabsOnly() {
        Dashboard home = home("standards@example.org", "standards-pass");
        // The standards program gets three tabs, and the title follows the first one.
        assertEquals(Arrays.asList("Events", "Core Standards", "Affirmations"), home.pagerAdapter.titles);
        assertEquals("Events", text(home.titleText));
        Menu drawer = home.<NavigationView>findViewById(R.id.nav_view).getMenu();
        // Core Standards and Affirmations already have tabs here, so their drawer entries are
        // hidden.
        assertFalse(drawer.findItem(R.id.core_standards).isVisible());
        assertFalse(drawer.findItem(R.id.affirmation).isVisible());
    }

    @Test
    public void learnTabInLinkModeOpensTheLinkAndMovesOn() throws Exception {
        Dashboard home = home("orientation@example.org", "orientation-pass");
        // The pending tutorial opens by itself first.
        assertEquals(TutorialSlides.class.getName(), waitForStarted(home).getComponent().getClassName());
        // The orientation program has five tabs, with Learn at index 2.
        assertEquals(Arrays.asList("Checklist", "Goals", "Learn", "Messages", "Coach"), home.pagerAdapter.titles);
        assertEquals("Checklist", text(home.titleText));

        // In link mode, selecting Learn opens its URL in the browser instead of showing a page.
        home.tabLayout.getTabAt(2).select();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://learn.example.org/start", browser.getDataString());
        // After a short delay the pager moves on to index 3, and the title changes to that tab's
        // coach name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(3, home.viewPager.getCurrentItem());
        assertEquals("Casey Coach", text(home.titleText));
    }

    @Test
    public void checklistNotificationOpensTheChecklistTab() {
        home("home@example.org", "home-pass");
        // eventtype_id "22" marks a checklist notification. MainActivity forwards it to Dashboard
        // as position 3.
        Intent notification = new Intent(context(), MainActivity.class).putExtra("eventtype_id", "22");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, notification).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("position", 0));
        Dashboard home = start(next, Dashboard.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Dashboard resolves the position to the Checklist tab's index in this program's list,
        // which is 2 here.
        assertEquals(home.pagerAdapter.titles.indexOf("Checklist"), home.viewPager.getCurrentItem());
        assertEquals("Checklist", text(home.titleText));
    }

    @Test
    public void newerAppVersionOnTheServerPromptsForAnUpdate() throws Exception {
        // Server version 6.4 triggers the update dialog on login. Its OK button opens this
        // package's market page.
        server.db.put("android_app_version", "6.4");
        Dashboard home = home("home@example.org", "home-pass");
        tapOk("Please update your App to the latest 6.4 version from play store.");
        assertEquals("market://details?id=com.brilevo.empower", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void checklistSavedWithOpenItemsKeepsTheList() throws Exception {
        Dashboard home = home("home@example.org", "home-pass");
        CheckListFragment list = tab(home, "Checklist");
        waitFor(() -> list.recyclerView.getChildCount() == 3);
        // Only row 1 is ticked, so item 3 stays open. The save keeps the list and shows no award.
        list.recyclerView.getChildAt(1).findViewById(R.id.checkbox).performClick();
        home.checkSaveText.performClick();

        popup("Your checklist was saved.");
        assertEquals(View.GONE, list.awardImage.getVisibility());
        assertEquals(View.VISIBLE, list.recyclerView.getVisibility());
        // Stored item 2 is completed and item 3 is not.
        assertTrue(stored("checklist_items", "id", 2).getBoolean("completed"));
        assertFalse(stored("checklist_items", "id", 3).getBoolean("completed"));
    }

    @Test
    public void checklistRefusesAnEmptyNameAndDeletesOnlyWhenConfirmed() throws Exception {
        Dashboard home = home("home@example.org", "home-pass");
        CheckListFragment list = tab(home, "Checklist");
        waitFor(() -> list.recyclerView.getChildCount() == 3);

        home.plusButton.performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        // OK with an empty name only shows a toast and leaves the dialog open.
        add.findViewById(R.id.ok_button).performClick();
        assertEquals("Please enter a checklist item name.", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        // The dialog is dismissed so that the next getLatestDialog returns the confirmation
        // dialog.
        add.dismiss();

        list.recyclerView.getChildAt(0).findViewById(R.id.delete).performClick();
        // Cancel in the confirmation keeps all three rows on screen and on the server.
        popup("Are you sure you want to delete this checklist item?").findViewById(R.id.cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.recyclerView.getChildCount());
        assertEquals(3, entries("checklist_items", "user_id", 41).length());

        // Spaces pass the app's check; the server refuses and the emptied list shows no stale rows.
        home.plusButton.performClick();
        add = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) add.findViewById(R.id.textView3)).setText("   ");
        add.findViewById(R.id.ok_button).performClick();
        // items is the fragment's backing list. The idle that follows lets the adapter redraw
        // before the rows are counted.
        waitFor(() -> list.items.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.recyclerView.getChildCount());
    }

    @Test
    public void goalRefusesAnAmountOverTheLimitAndAMissingReason() throws Exception {
        Dashboard home = home("home@example.org", "home-pass");
        GoalFragment goal = tab(home, "Goals");
        waitFor(() -> text(goal.amountText).equals("$50"));
        home.editAddText.performClick();

        // A lone decimal point leaves monthlySavings at 0 instead of failing to parse.
        goal.amountEdit.setText(".");
        assertEquals(0, goal.monthlySavings, 0);
        // 20000 exceeds the limit of 10000. The field resets to "1" and a toast names the allowed
        // range.
        goal.amountEdit.setText("20000");
        assertEquals("1", text(goal.amountEdit));
        assertEquals("Please enter an amount between 1 and 10000.", ShadowToast.getTextOfLatestToast());

        // An empty reason sets an error on the field. The stored goal keeps its $50 and old
        // purpose, and the save button stays visible.
        goal.educationEdit.setText("");
        goal.saveButton.performClick();
        assertNotNull(goal.educationEdit.getError());
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject saved = stored("savings_goals", "user_id", 41);
        assertEquals(50, saved.getDouble("monthly_savings"), 0);
        assertEquals("a laptop for school", saved.getString("purpose"));
        assertEquals(View.VISIBLE, goal.saveButton.getVisibility());
    }

    @Test
    public void goalTabWithoutAGoalAsksForOne() {
        // The training account has no savings goal on the server.
        Dashboard home = home("training@example.org", "training-pass");
        GoalFragment goal = tab(home, "Goals");
        shadowOf(Looper.getMainLooper()).idle();
        // The progress bar hides when loading ends. Only then is the no-goal title checked, with
        // the amount hidden.
        waitFor(() -> goal.progressBar.getVisibility() == View.GONE);
        assertEquals("You have not defined a savings goal yet.", text(goal.titleText));
        assertEquals(View.GONE, goal.amountText.getVisibility());
    }

    @Test
    public void openClockRecordOnTheServerMakesTheButtonClockOut() throws Exception {
        // An open record, id 9 with end_time 0, is placed on the server before login.
        arrange("clock_records", "{id: 9, user_id: 42, start_time: 1735722000, end_time: 0}");
        Dashboard home = home("training@example.org", "training-pass");
        TrainingDashboardFragment board = (TrainingDashboardFragment) home.pagerAdapter.fragments.get(0);
        // The dashboard resumes the open record: clockRecordId becomes 9 and the button shows the
        // clock-out drawable.
        waitFor(() -> board.clockRecordId == 9);
        assertEquals(R.drawable.dashboard_clock_out, shadowOf(board.clockButton.getBackground()).getCreatedFromResId());

        // Clicking closes record 9 on the server and resets clockRecordId to 0.
        board.clockButton.performClick();
        waitFor(() -> stored("clock_records", "id", 9).optLong("end_time") != 0);
        waitFor(() -> board.clockRecordId == 0);
    }
}
