/*
 * Drives each coach screen end to end under Robolectric. Every test logs in through coachHome,
 * acts on views by id, and then checks two things: what the screen shows and what landed in the
 * server's JSON db. To cross screens, a test taps a control, takes the Intent it started with
 * waitForStarted, checks that Intent's extras, and then starts the next activity from it. waitFor
 * polls until loads and sends settle, so the assertions after it assume the list or request has
 * finished. Each test ends with a named screenshot of the screen it checked.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The coach's jobs, each run from the app's start as coach@example.org against the stand-in.
 */
public class CoachJobsTest extends CoachTest {

    @Test
    public void coachHomeHasMessagesAndAttendanceTabs() throws Exception {
        // Two tabs appear because the seeded program has attendance on; CoachRulesTest shows that
        // turning the flag off leaves one tab.
        DashboardCoach home = coachHome();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // imageView5 holds the screen's title, which follows the selected tab.
        assertEquals("Messages", text(home, R.id.imageView5));
        tabs.getTabAt(1).select();
        // Selecting a tab moves the pager asynchronously, so the test waits for the pager's
        // current item before it reads the title again.
        waitFor(() -> ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem() == 1);
        assertEquals("Attendance", text(home, R.id.imageView5));
        screenshot(home, "coach_home_tabs");
    }

    @Test
    public void inboxShowsStudentParentAndGroupThreadsWithUnreadCounts() throws Exception {
        DashboardCoach home = coachHome();
        // The two group rows serve as the sign that the inbox has loaded; only after that are the
        // student and parent lists read.
        waitFor(() -> count(home, R.id.groupList) == 2);
        assertEquals(1, count(home, R.id.studentsList));
        assertEquals("Riley Reed", text(row(home, R.id.studentsList, 0), R.id.name));
        // The counter reads "2" while the student list has one row, so the counter is a separate
        // value from the number of rows.
        assertEquals("2", text(home, R.id.noOfStudents));
        assertEquals(1, count(home, R.id.parentsList));
        assertEquals("1", text(home, R.id.noOfParents));
        assertEquals("All Parents and Students", text(row(home, R.id.groupList, 0), R.id.groupName));
        screenshot(home, "coach_inbox");
    }

    @Test
    public void messageToStudentAndBroadcastThenInfoOpensDashboard() throws Exception {
        // studentChat opens the first inbox student's chat; the three rows counted next are that
        // thread's seeded messages.
        CoachMessagesActivity chat = studentChat(coachHome());
        assertEquals("Riley Reed", text(chat, R.id.imageView5));
        assertEquals(3, count(chat, R.id.recyclerview));

        send(chat, "See you on Monday.");
        waitFor(() -> count(chat, R.id.recyclerview) == 4);
        // stored filters the server's messages by app_user_id 31, oldest first, so index 3 is the
        // fourth entry, the one just sent after the three seeded ones.
        assertEquals("See you on Monday.", stored("messages", "app_user_id", 31).get(3));
        assertEquals("See you on Monday.", bubbles(chat).get(3));
        // A successful send clears the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.messages)).getText().toString());

        ((CheckBox) chat.findViewById(R.id.checkbox)).setChecked(true);
        // With the checkbox ticked, the same send also reaches user 1's thread, and the following
        // lines check that it lands at the end of that list as well as in student 31's.
        send(chat, "No meeting this Friday.");
        waitFor(() -> count(chat, R.id.recyclerview) == 5);
        assertEquals("No meeting this Friday.", stored("messages", "app_user_id", 31).get(4));
        List<String> sam = stored("messages", "app_user_id", 1);
        assertEquals("No meeting this Friday.", sam.get(sam.size() - 1));
        assertEquals("No meeting this Friday.", bubbles(chat).get(4));
        screenshot(chat, "coach_student_chat");

        chat.findViewById(R.id.info_button).performClick();
        // The info button starts the student dashboard and passes the id as a string extra, not an
        // int.
        Intent dashboard = waitForStarted(chat);
        assertEquals(StudentDashBoard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("31", dashboard.getStringExtra("app_user_id"));
        assertEquals("Riley Reed", dashboard.getStringExtra("name"));
    }

    @Test
    public void messageToParent() throws Exception {
        DashboardCoach home = coachHome();
        // The test waits for the avatar drawable as well as the row, so the row is fully bound
        // before it is tapped.
        waitFor(() -> count(home, R.id.parentsList) == 1
                && ((ImageView) row(home, R.id.parentsList, 0).findViewById(R.id.image)).getDrawable() != null);
        // Unlike the student case, the parent chat opens from a tap on the whole row rather than
        // on the avatar.
        tap(home.findViewById(R.id.parentsList), row(home, R.id.parentsList, 0));
        Intent intent = waitForStarted(home);
        assertEquals("3", intent.getStringExtra("app_user_id"));
        CoachMessagesParentActivity chat = start(intent, CoachMessagesParentActivity.class);
        waitFor(() -> count(chat, R.id.recyclerview) == 1);
        assertEquals("Pat Parent", text(chat, R.id.imageView5));

        send(chat, "Sam is doing well.");
        waitFor(() -> count(chat, R.id.recyclerview) == 2);
        // Parent chats are stored in their own list, coach_parent_messages, keyed by parent_id;
        // index 1 follows the single seeded message.
        assertEquals("Sam is doing well.", stored("coach_parent_messages", "parent_id", 3).get(1));
        assertEquals("Sam is doing well.", bubbles(chat).get(1));
        screenshot(chat, "coach_parent_chat");
    }

    @Test
    public void groupMessage() throws Exception {
        DashboardCoach home = coachHome();
        waitFor(() -> count(home, R.id.groupList) == 2);
        // The forward arrow on the first group row is what opens that group's chat.
        row(home, R.id.groupList, 0).findViewById(R.id.forward).performClick();
        CoachMessagesGroupActivity chat = start(waitForStarted(home), CoachMessagesGroupActivity.class);
        waitFor(() -> count(chat, R.id.recyclerview) == 2);
        assertEquals("All Parents and Students", text(chat, R.id.imageView5));

        send(chat, "Bring your bank card.");
        waitFor(() -> count(chat, R.id.recyclerview) == 3);
        // The newest group_messages entry is read raw: group 1, and sender 2, the same id the
        // support message stores as the coach's user_id.
        JSONArray stored = server.db.getJSONArray("group_messages");
        JSONObject last = stored.getJSONObject(stored.length() - 1);
        assertEquals(1, last.getInt("group_id"));
        assertEquals(2, last.getInt("sender"));
        assertEquals("Bring your bank card.", last.getString("message"));
        assertEquals("Bring your bank card.", bubbles(chat).get(2));
        screenshot(chat, "coach_group_chat");
    }

    @Test
    public void studentListSearchOpensChat() throws Exception {
        // studentList opens the full student list with the given search text, which narrows it to
        // one row.
        ListOfStudentsActivity list = studentList(coachHome(), "riley");
        assertEquals(1, count(list, R.id.recyclerview));
        screenshot(list, "coach_student_list");
        // The row's textView11 is the tap target that opens the chat.
        row(list, R.id.recyclerview, 0).findViewById(R.id.textView11).performClick();
        Intent chat = waitForStarted(list);
        assertEquals(CoachMessagesActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("31", chat.getStringExtra("app_user_id"));
        assertEquals("Riley Reed", chat.getStringExtra("name"));
    }

    @Test
    public void parentListSearchOpensChat() throws Exception {
        DashboardCoach home = coachHome();
        home.findViewById(R.id.forwardParentsList).performClick();
        ListOfParentsActivity list = start(waitForStarted(home), ListOfParentsActivity.class);
        waitFor(() -> count(list, R.id.recyclerview) == 1);
        ((SearchView) list.findViewById(R.id.textView2)).setQuery("nobody", true);
        assertEquals(0, count(list, R.id.recyclerview));
        ((SearchView) list.findViewById(R.id.textView2)).setQuery("pat", true);
        assertEquals(1, count(list, R.id.recyclerview));
        // In this list the checkbox id is an ImageView holding the avatar; the test waits for its
        // image before taking the screenshot.
        waitFor(() -> ((ImageView) row(list, R.id.recyclerview, 0).findViewById(R.id.checkbox)).getDrawable() != null);
        screenshot(list, "coach_parent_list");
        row(list, R.id.recyclerview, 0).findViewById(R.id.textView11).performClick();
        Intent chat = waitForStarted(list);
        assertEquals(CoachMessagesParentActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("app_user_id"));
        assertEquals("Pat Parent", chat.getStringExtra("name"));
    }

    @Test
    public void attendanceMarkedForStudentAndDate() throws Exception {
        DashboardCoach home = coachHome();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // find returns the row whose checkbox-id text is the student's name, or -1; a value of 0
        // or more means the attendance rows have loaded.
        waitFor(() -> find(home, R.id.recyclerview, R.id.checkbox, "Sam Student") >= 0);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The tab opens on today, formatted yyyy-MM-dd in the default locale.
        assertEquals(today, text(home, R.id.textView2));
        // Stepping back three days makes the marks belong to a past day, not to today.
        for (int i = 0; i < 3; i++) {
            step(home, R.id.left_button);
        }
        String day = text(home, R.id.textView2);

        // Each spinner change sends one request, and waitForRequests lets it finish before the
        // next change.
        status(home, "Sam Student").setSelection(1);
        waitForRequests();
        status(home, "Riley Reed").setSelection(2);
        waitForRequests();
        // Going back one more day and then forward again checks two things: that just looking at a
        // day stores nothing, and that returning reloads the saved marks.
        step(home, R.id.left_button);
        String lookedAt = text(home, R.id.textView2);
        step(home, R.id.right_button);

        assertEquals(day, text(home, R.id.textView2));
        // Exactly two "Sending value" logs means one per selection; if the marks reloaded on
        // return had been sent back, the count would be higher.
        assertEquals(2, ShadowLog.getLogsForTag("AttendanceFragment").stream().filter(log -> log.msg.startsWith("Sending value")).count());
        // The looked-at day is searched for in the whole serialized db, so no record in any list
        // may carry it.
        assertFalse(server.db.toString().contains("\"date\":\"" + lookedAt + "\""));
        JSONArray sessions = server.db.getJSONArray("sessions");
        // The last two sessions follow the order of the marks. The second student, at position 2,
        // is stored as present; the first, at position 1, has attendance_value 1.
        JSONObject riley = sessions.getJSONObject(sessions.length() - 1);
        assertEquals(31, riley.getInt("user_id"));
        assertEquals(day, riley.getString("date"));
        assertEquals(true, riley.getBoolean("present"));
        assertEquals(1, sessions.getJSONObject(sessions.length() - 2).getInt("attendance_value"));
        // After leaving the day and coming back, the spinners show the stored marks again.
        assertEquals(1, status(home, "Sam Student").getSelectedItemPosition());
        assertEquals(2, status(home, "Riley Reed").getSelectedItemPosition());
        screenshot(home, "coach_attendance");
    }

    /** Steps the attendance day with an arrow button and waits until its list and any marks are in. */
    private void step(DashboardCoach home, int button) {
        // Requests are awaited before and after the rows appear, so that any load set off once the
        // rows show has also finished before the caller goes on.
        home.findViewById(button).performClick();
        waitForRequests();
        waitFor(() -> count(home, R.id.recyclerview) > 0);
        waitForRequests();
    }

    /**
     * Callers first make sure the student's row exists, because find gives -1 when no row matches.
     */
    private Spinner status(DashboardCoach home, String student) {
        return row(home, R.id.recyclerview, find(home, R.id.recyclerview, R.id.checkbox, student)).findViewById(R.id.edit);
    }

    @Test
    public void infoButtonOpensStudentDashboard() throws Exception {
        CoachMessagesActivity chat = studentChat(coachHome());
        chat.findViewById(R.id.info_button).performClick();
        StudentDashBoard dashboard = start(waitForStarted(chat), StudentDashBoard.class);
        // The percent is savings over goal: 40 / 400 = 0.1, shown as "10%".
        waitFor(() -> text(dashboard, R.id.saving_amount).equals("$40"));
        assertEquals("10%", text(dashboard, R.id.percent));
        assertEquals("$400", text(dashboard, R.id.goal_amount));
        screenshot(dashboard, "coach_student_dashboard");
    }

    @Test
    public void savingsRowsShown() throws Exception {
        // coachHome runs only to put a logged-in coach in place; CoachSavings is then started
        // directly, with the savings passed as a JSON array string in the "data" extra.
        coachHome();
        Intent intent = new Intent(context(), CoachSavings.class)
                .putExtra("name", "Sam Student")
                .putExtra("data", "[{\"id\":1,\"saving_amount\":25,\"saving_entered_utc\":\"Jan 03, 2025\"},"
                        + "{\"id\":2,\"saving_amount\":40,\"saving_entered_utc\":\"Jan 10, 2025\"}]");
        CoachSavings savings = start(intent, CoachSavings.class);
        assertEquals("Sam Student", text(savings, R.id.imageView5));
        assertEquals(2, count(savings, R.id.recyclerview));
        // Row 1 is the second array entry, the one for 40. Its text starts with a space and a
        // dollar amount and ends with " saved on " plus the entry's date string; the middle of the
        // text is not checked.
        String newest = text(row(savings, R.id.recyclerview, 1), R.id.checkbox);
        assertTrue(newest, newest.startsWith(" $40") && newest.endsWith(" saved on Jan 10, 2025"));
        screenshot(savings, "coach_savings");
    }

    @Test
    public void documentsListed() throws Exception {
        // openFromDrawer opens the drawer entry with the given menu id and starts the activity it
        // leads to.
        DocumentsCoach documents = openFromDrawer(coachHome(), R.id.pdfs, DocumentsCoach.class);
        waitFor(() -> count(documents, R.id.recyclerview) == 2);
        assertEquals("Coach handbook", text(row(documents, R.id.recyclerview, 0), R.id.checkbox));
        screenshot(documents, "coach_documents");
    }

    @Test
    public void supportMessageSent() throws Exception {
        SupMessageCoach support = openFromDrawer(coachHome(), R.id.message_support, SupMessageCoach.class);
        waitFor(() -> count(support, R.id.recyclerview) == 1);
        send(support, "The attendance tab is slow.");
        waitFor(() -> count(support, R.id.recyclerview) == 2);
        JSONArray stored = server.db.getJSONArray("coach_support_messages");
        // Index 1 is the new entry after the one seeded message, and user_id 2 is the logged-in
        // coach.
        assertEquals("The attendance tab is slow.", stored.getJSONObject(1).getString("message"));
        assertEquals(2, stored.getJSONObject(1).getInt("user_id"));
        screenshot(support, "coach_support");
    }

    @Test
    public void announcementsListed() throws Exception {
        Annouuncements announcements = openFromDrawer(coachHome(), R.id.announcement, Annouuncements.class);
        waitFor(() -> count(announcements, R.id.recyclerview) == 1);
        // The text is trimmed before comparing, because the row may pad the announcement with
        // whitespace.
        assertEquals("Coaches: timesheets are due on Thursday.", text(row(announcements, R.id.recyclerview, 0), R.id.textView14).trim());
        screenshot(announcements, "coach_announcements");
    }
}
