/*
 * Each test changes one input to the coach's flow and checks how the coach screens react. The
 * input is a program flag, an intent extra, an empty send, the date arrows or the device locale.
 * Flags are written into the server's db before coachHome logs in. The three info-button tests
 * share infoButtonTarget, so they differ only in the flag they set and the activity they start
 * from the returned Intent.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/**
 * The rules the coach's jobs rest on: tabs and sections by the program's flags, the `check` extra,
 * the inbox's fallback, refused input, the attendance dates and which dashboard the info button opens.
 */
public class CoachRulesTest extends CoachTest {

    /** Sets a flag of the coach's program before the coach logs in. */
    void programFlag(String flag, boolean value) throws Exception {
        // This edits the first programs entry in place; put overwrites any value the flag already
        // had.
        server.db.getJSONArray("programs").getJSONObject(0).put(flag, value);
    }

    /** From the coach's home, opens Sam's chat from the student list and taps its info button. */
    Intent infoButtonTarget() {
        // The chat is reached through the list search "sam", so it belongs to the student matching
        // that search rather than to the first inbox row.
        CoachMessagesActivity chat = studentChatFromList(coachHome(), "sam");
        chat.findViewById(R.id.info_button).performClick();
        return waitForStarted(chat);
    }

    @Test
    public void attendanceOffLeavesOnlyTheMessagesTab() throws Exception {
        programFlag("attendance", false);
        DashboardCoach home = coachHome();
        assertEquals(1, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        assertEquals("Messages", text(home, R.id.imageView5));
        // Even the "check" extra, which otherwise opens Attendance, leaves the title on Messages
        // once attendance is off.
        DashboardCoach fromPush = start(new Intent(context(), DashboardCoach.class).putExtra("check", "check"), DashboardCoach.class);
        assertEquals("Messages", text(fromPush, R.id.imageView5));
    }

    @Test
    public void checkExtraOpensTheAttendanceTab() throws Exception {
        // loginAs returns the Intent the login would start, and the extra is added before starting
        // it, so the pager opens on item 1.
        Intent home = loginAs("coach@example.org", "coach-pass", R.id.sign_in1);
        DashboardCoach dashboard = start(home.putExtra("check", "check"), DashboardCoach.class);
        assertEquals(1, ((ViewPager) dashboard.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("Attendance", text(dashboard, R.id.imageView5));
    }

    @Test
    public void parentAndGroupSectionsFollowTheProgramFlags() throws Exception {
        programFlag("parents", false);
        programFlag("group_messaging", false);
        DashboardCoach home = coachHome();
        // Both sections are GONE, not INVISIBLE, so they take no space in the layout.
        assertEquals(View.GONE, home.findViewById(R.id.parent_container).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.group_container).getVisibility());
    }

    @Test
    public void inboxListsEveryStudentOnceTheUnreadAreRead() throws Exception {
        DashboardCoach first = coachHome();
        assertEquals(1, count(first, R.id.studentsList));
        // Opening the chat marks the thread read, which the next line checks on messages entry 5.
        studentChat(first);
        assertEquals(true, server.db.getJSONArray("messages").getJSONObject(5).getBoolean("read"));

        DashboardCoach again = start(DashboardCoach.class);
        waitFor(() -> count(again, R.id.groupList) == 2);
        // With nothing unread the counter is hidden, and the reopened inbox lists both students
        // instead of only the one that had unread messages.
        assertEquals(View.GONE, again.findViewById(R.id.noOfStudents).getVisibility());
        assertTrue(find(again, R.id.studentsList, R.id.name, "Sam Student") >= 0);
        assertTrue(find(again, R.id.studentsList, R.id.name, "Riley Reed") >= 0);
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        CoachMessagesActivity chat = studentChat(coachHome());
        // The row count is taken first, so the test can show that an empty send sets an error on
        // the input and stores nothing.
        int stored = server.db.getJSONArray("messages").length();
        send(chat, "");
        assertNotNull(((EditText) chat.findViewById(R.id.messages)).getError());
        assertEquals(stored, server.db.getJSONArray("messages").length());
        assertEquals(3, count(chat, R.id.recyclerview));
    }

    @Test
    public void attendanceStopsAtToday() throws Exception {
        DashboardCoach home = coachHome();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> count(home, R.id.recyclerview) >= 2);
        String today = text(home, R.id.textView2);
        // From today the right arrow is refused with a "Not allowed" toast, and the shown day
        // stays the same.
        home.findViewById(R.id.right_button).performClick();
        assertEquals("Not allowed", ShadowToast.getTextOfLatestToast());
        assertEquals(today, text(home, R.id.textView2));
    }

    /** The day is written and sent with ASCII digits whatever the device's language. */
    @Test
    public void attendanceListedOnADeviceWithArabicDigits() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        // The default locale is swapped for one whose digits are not ASCII, and the finally block
        // restores it so later tests in the same JVM are unaffected.
        java.util.Locale.setDefault(new java.util.Locale("ar", "EG"));
        try {
            DashboardCoach home = coachHome();
            ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
            waitFor(() -> count(home, R.id.recyclerview) >= 2);
            // Java's \d matches only ASCII 0-9 unless the pattern asks for Unicode classes, so
            // localized digits would fail this match.
            assertTrue(text(home, R.id.textView2).matches("\\d{4}-\\d{2}-\\d{2}"));
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void infoButtonOpensTheTrainingDashboardWhenTrainingIsOn() throws Exception {
        programFlag("training_dashboard", true);
        StudentDashBoardTraining dashboard = start(infoButtonTarget(), StudentDashBoardTraining.class);
        // 75% is three done out of four, the same ratio the OYC test shows as days.
        waitFor(() -> text(dashboard, R.id.txtProgress).equals("75%"));
        assertEquals("3 trainings", text(dashboard, R.id.three));
        assertEquals("Next Training: Opening a bank account", text(dashboard, R.id.next_trianing));
        screenshot(dashboard, "coach_student_training");
    }

    @Test
    public void infoButtonOpensTheOycDashboardWhenOycIsOn() throws Exception {
        programFlag("oyc_dashboard", true);
        StudentDashboardOyc dashboard = start(infoButtonTarget(), StudentDashboardOyc.class);
        // The OYC dashboard shows 3 of 4 days; 3 / 4 gives the "75%" awaited here.
        waitFor(() -> text(dashboard, R.id.percent).equals("75%"));
        assertEquals("3 Days ", text(dashboard, R.id.saving_amount));
        assertEquals("/ 4 Days", text(dashboard, R.id.total_days));
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.humberger_button).getVisibility());
        screenshot(dashboard, "coach_student_oyc");
    }

    @Test
    public void infoButtonOpensTheChecklistWhenNoDashboardIsOn() throws Exception {
        // With dashboard_on false and no other dashboard flag set, the info button leads to the
        // checklist.
        programFlag("dashboard_on", false);
        StudentChecklist checklist = start(infoButtonTarget(), StudentChecklist.class);
        waitFor(() -> count(checklist, R.id.recyclerview) == 2);
        // In checklist rows the checkbox id is a TextView that holds the item's text.
        TextView first = row(checklist, R.id.recyclerview, 0).findViewById(R.id.checkbox);
        assertEquals("Open a savings account", first.getText().toString());
        screenshot(checklist, "coach_student_checklist");
    }
}
