/*
 * Checks the refusals and edge cases of the student's drawer tools. Each check triggers a refusal
 * and then proves nothing was stored: `server.find` returns null, or a table keeps its count.
 * Where the rule can be met, the check goes on to the saved record. Bank and school follow one
 * rule: saving without a choice gets a popup, and choosing the last spinner entry requires a typed
 * name, which is saved with id 0 and the name under "other". Other tests cover the `save_on`
 * preference, non-numeric wages, completed tutorials and surveys, large groups and empty messages.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The rules the student's drawer tools rest on: the refusals of the forms, the savings list chosen
 * by the stored flag and the items that are not opened again.
 */
public class ToolsRulesTest extends AppTest {

    @Test
    public void bankNeedsAChoiceAndOtherNeedsAName() throws Exception {
        Dashboard home = studentHome();
        Bank bank = openFromDrawer(home, R.id.bank, Bank.class);
        waitFor(() -> bank.bankSpinner.getAdapter() != null);
        // Saving with the spinner's initial choice is refused with the `select_bank` popup.
        bank.findViewById(R.id.sign_in).performClick();
        popup(bank.getString(R.string.select_bank));

        bank.bankSpinner.setSelection(bank.bankSpinner.getCount() - 1);
        shadowOf(bank.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bank.otherBankLayout.getVisibility());
        bank.findViewById(R.id.sign_in).performClick();
        // An empty name marks the name field with an error, and no bank record is created for user
        // 1.
        assertTrue(bank.otherBankLayout.isErrorEnabled());
        assertNull(server.find("user_banks", "user_id", 1));

        bank.bankNameInput.setText("Harbor Bank");
        bank.findViewById(R.id.sign_in).performClick();
        popup(bank.getString(R.string.successfully_updated_bank_details));
        JSONObject saved = server.find("user_banks", "user_id", 1);
        // A typed bank is stored with `bank_id` 0 and its name under "other".
        assertEquals(0, saved.getInt("bank_id"));
        assertEquals("Harbor Bank", saved.getString("other"));

        Bank again = openFromDrawer(home, R.id.bank, Bank.class);
        // When the screen reopens, it sets `otherBankSelected` once it restores the "other"
        // choice. The spinner and name field are checked after that.
        waitFor(() -> again.otherBankSelected);
        assertEquals("Other Bank Name", again.bankSpinner.getSelectedItem());
        assertEquals("Harbor Bank", again.bankNameInput.getText().toString());
    }

    @Test
    public void schoolNeedsAChoiceAndOtherNeedsAName() throws Exception {
        School school = openFromDrawer(studentHome(), R.id.school, School.class);
        waitFor(() -> school.schoolSpinner.getAdapter() != null);
        school.findViewById(R.id.sign_in).performClick();
        popup(school.getString(R.string.select_school));

        school.schoolSpinner.setSelection(school.schoolSpinner.getCount() - 1);
        shadowOf(school.getMainLooper()).idle();
        // Choosing the last school entry without a name puts the error on the `other_school_name`
        // layout and stores nothing.
        school.findViewById(R.id.sign_in).performClick();
        assertTrue(((TextInputLayout) school.findViewById(R.id.other_school_name)).isErrorEnabled());
        assertNull(server.find("user_schools", "user_id", 1));

        school.schoolNameInput.setText("Northside Academy");
        school.findViewById(R.id.sign_in).performClick();
        popup(school.getString(R.string.successfully_updated_school_details));
        JSONObject saved = server.find("user_schools", "user_id", 1);
        // As with banks, a typed school is stored with `school_id` 0 and the name under "other".
        assertEquals(0, saved.getInt("school_id"));
        assertEquals("Northside Academy", saved.getString("other"));
    }

    @Test
    public void savingsOfAnInactiveProgramWhenTheSavingsFlagIsStored() throws Exception {
        Dashboard home = studentHome();
        // save_on is what joining a program by key (RegisterProgram) stores from calculate_savings_on.
        home.getSharedPreferences("LoginPreferences", 0).edit().putBoolean("save_on", true).commit();
        Savings savings = openFromDrawer(home, R.id.savings, Savings.class);
        waitFor(() -> savings.recyclerView.getAdapter() != null);
        View first = row(savings.recyclerView, 0);
        // With `save_on` true the rows use a different layout: the amount in `starttime` as
        // "$50.0", the date in `enddate` as "12 Jan 2026", and the time in `endtime`.
        assertEquals("$50.0", text(first, R.id.starttime));
        assertEquals("12 Jan 2026", text(first, R.id.enddate));
        assertEquals("09:00 AM", text(first, R.id.endtime));
        screenshot(savings, "tools_savings_inactive");
    }

    @Test
    public void wagesMustBeEnteredAsANumber() throws Exception {
        WagesEnter wages = openFromDrawer(studentHome(), R.id.wages, WagesEnter.class);
        // An empty wages field is refused with a popup before any request.
        wages.findViewById(R.id.add).performClick();
        popup("Please enter Wages");

        // A non-numeric value passes the empty check. After the loading dialog is gone, the text
        // is still there and no wages record exists for user 1.
        wages.wagesInput.setText("lots");
        wages.findViewById(R.id.add).performClick();
        waitFor(() -> wages.loading.dialog == null);
        assertEquals("lots", wages.wagesInput.getText().toString());
        assertNull(server.find("wages_earned", "user_id", 1));
    }

    @Test
    public void completedTutorialsAndSurveysAreNotOpenedAgain() throws Exception {
        Dashboard home = studentHome();
        Tutorial tutorial = openFromDrawer(home, R.id.tutorial, Tutorial.class);
        waitFor(() -> tutorial.recyclerView.getAdapter() != null);
        View done = row(tutorial.recyclerView, 0);
        assertEquals("Saving Basics", text(done, R.id.textView11));
        // The first tutorial is already completed, so tapping it only shows a popup and starts
        // nothing.
        done.findViewById(R.id.textView11).performClick();
        popup(tutorial.getString(R.string.you_have_already_completed_tutorial));
        assertNull(shadowOf(tutorial).getNextStartedActivity());

        Surveys surveys = openFromDrawer(home, R.id.surveys, Surveys.class);
        waitFor(() -> surveys.recyclerView.getAdapter() != null);
        // The second survey is the completed one, so the same refusal applies to its row.
        View welcome = row(surveys.recyclerView, 1);
        assertEquals("Welcome survey", text(welcome, R.id.textView11));
        welcome.findViewById(R.id.full_cell).performClick();
        popup(surveys.getString(R.string.you_have_already_completed_survey));
        assertNull(shadowOf(surveys).getNextStartedActivity());
    }

    @Test
    public void aGroupOfMoreThanSevenShowsHowManyAreNotListed() throws Exception {
        // Six more member ids are added to group 1 before the screen loads them.
        org.json.JSONArray members = server.find("groups", "id", 1).getJSONArray("members");
        for (int id : new int[] {4, 31, 21, 5, 6, 41}) {
            members.put(id);
        }
        GroupMessage groups = openFromDrawer(studentHome(), R.id.group_message, GroupMessage.class);
        waitFor(() -> groups.groups.size() == 2);
        // The fifth row of the first group's member list shows the count of members not listed,
        // here "4".
        View more = row(row(groups.recyclerView, 0).findViewById(R.id.dataList), 4).findViewById(R.id.moreText);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals("4", text((android.widget.TextView) more));
    }

    @Test
    public void emptyMessagesAreNotSent() throws Exception {
        Dashboard home = studentHome();
        SupMessage support = openFromDrawer(home, R.id.message_support, SupMessage.class);
        waitFor(() -> support.messages.size() == 1);
        support.findViewById(R.id.send).performClick();
        // An empty send sets the input's error to a single space, which marks the field without
        // showing a message.
        assertEquals(" ", support.messageInput.getError().toString());

        GroupMessage groups = openFromDrawer(home, R.id.group_message, GroupMessage.class);
        waitFor(() -> groups.groups.size() == 2);
        row(groups.recyclerView, 1).findViewById(R.id.groupName).performClick();
        GroupMessagingIndividualActivity chat = start(shadowOf(groups).getNextStartedActivity(), GroupMessagingIndividualActivity.class);
        waitFor(() -> chat.messages.size() == 1);
        chat.findViewById(R.id.send).performClick();
        assertEquals(" ", chat.messageInput.getError().toString());

        // Idling the looper lets any pending send finish before the counts are read.
        shadowOf(chat.getMainLooper()).idle();
        assertEquals(1, server.list("support_messages").length());
        // Three is the first group's two messages plus the second group's one, as loaded above, so
        // neither empty send was stored.
        assertEquals(3, server.list("group_messages").length());
    }
}
