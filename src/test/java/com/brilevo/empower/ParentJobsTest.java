/*
 * Exercises the parent's home screen after a parent login: the Dashboard tab's meeting and session
 * figures, the Messages tab's path from coach to group to chat with a sent message, the Coach
 * tab's call to the coach's number, and the announcements opened from the drawer. Each list is
 * laid out with bind before its rows are read, and sent data is checked both on screen and in the
 * server's stored lists.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import app.ui.MessagesFragment;
import app.ui.ParentContactUsFragment;
import app.ui.ParentDashboardFragment;
import app.ui.ParentMessageFragment;
import app.ui.ParentMessagesFragment;

/**
 * The parent's home: the child's progress, group chats with the coach, calling the coach and the
 * announcements.
 */
public class ParentJobsTest extends LearnParentTest {

    /** The parent's tabs and the meetings and the child's sessions the stand-in counts. */
    @Test
    public void dashboardShowsTheChildsProgress() throws Exception {
        DashboardParent home = parentHome();
        // The pager's titles fix the tab order that the later getItem(0), getItem(1) and
        // getItem(2) casts rely on.
        assertEquals("Dashboard", home.pagerAdapter.getPageTitle(0));
        assertEquals("Messages", home.pagerAdapter.getPageTitle(1));
        assertEquals("Coach", home.pagerAdapter.getPageTitle(2));

        ParentDashboardFragment dashboard = (ParentDashboardFragment) home.pagerAdapter.getItem(0);
        // The summary texts are read only after the child list holds its one row.
        waitFor(() -> dashboard.recyclerView.getAdapter().getItemCount() == 1);
        // The expected figures agree with each other: 2 of 3 meetings is 66.67%, and the bar shows
        // that rounded to 67.
        assertEquals("2 Meetings", dashboard.savingAmountText.getText().toString());
        assertEquals("/ 3 Meetings", dashboard.totalDaysText.getText().toString());
        assertEquals("66.67%", dashboard.percentText.getText().toString());
        assertEquals(67, dashboard.progressBar.getProgress());
        bind(home, dashboard.recyclerView);
        assertEquals("Sam Student", row(dashboard.recyclerView, 0, R.id.your_aci));
        // Likewise the child's row shows 3 and 4 sessions, and its bar expects 75, which is 3
        // divided by 4 as a percentage.
        assertEquals("3 Sessions", row(dashboard.recyclerView, 0, R.id.textView8));
        assertEquals("4 Sessions", row(dashboard.recyclerView, 0, R.id.textView821));
        assertEquals(75, ((ProgressBar) rowView(dashboard.recyclerView, 0, R.id.progressBar)).getProgress());
        screenshot(home, "parent-dashboard");
    }

    /** Coach list, the coach's groups, a group chat where a message is sent and shown. */
    @Test
    public void groupMessageSentToTheCoachsGroup() throws Exception {
        DashboardParent home = parentHome();
        selectTab(home, "Messages");
        ParentMessageFragment coaches = (ParentMessageFragment) home.pagerAdapter.getItem(1);
        waitFor(() -> coaches.getView() != null);
        bind(home, coaches.recyclerView);
        assertEquals("Ms. Casey Coach", row(coaches.recyclerView, 0, R.id.name));
        // The arrow on the coach's row puts the group list into the parent_message container.
        rowView(coaches.recyclerView, 0, R.id.right_arrow).performClick();

        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.parent_message) instanceof ParentMessagesFragment);
        ParentMessagesFragment groups = (ParentMessagesFragment) home.getSupportFragmentManager().findFragmentById(R.id.parent_message);
        waitFor(() -> groups.adapter.getItemCount() == 1);
        bind(home, groups.recyclerView);
        assertEquals("All Parents and Students", row(groups.recyclerView, 0, R.id.groupName));
        screenshot(home, "parent-groups");
        // Tapping the group name swaps the same container to the chat, which starts with the two
        // stored messages.
        rowView(groups.recyclerView, 0, R.id.groupName).performClick();

        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.parent_message) instanceof MessagesFragment);
        MessagesFragment chat = (MessagesFragment) home.getSupportFragmentManager().findFragmentById(R.id.parent_message);
        waitFor(() -> chat.messages.size() == 2);
        // The screen's imageView5 view carries the chosen group's name as text.
        assertEquals("All Parents and Students", ((TextView) home.findViewById(R.id.imageView5)).getText().toString());
        chat.messageInput.setText("See you at family night.");
        chat.getView().findViewById(R.id.send).performClick();

        // Waiting until the chat holds a third message makes sure the send has been handled before
        // the store is read.
        waitFor(() -> chat.messages.size() == 3);
        JSONArray stored = server.db.getJSONArray("group_messages");
        // The sent message is taken as the last row of group_messages.
        JSONObject sent = stored.getJSONObject(stored.length() - 1);
        assertEquals(1, sent.getInt("group_id"));
        assertEquals(3, sent.getInt("sender"));
        assertEquals("See you at family night.", sent.getString("message"));
        // The input must be empty again after a successful send.
        assertEquals("", chat.messageInput.getText().toString());
        bind(home, chat.recyclerView);
        // The parent's own message is expected in the message2 view of row 2, while the first
        // message in the chat uses the message view.
        assertEquals(View.VISIBLE, rowView(chat.recyclerView, 2, R.id.message2).getVisibility());
        assertEquals("See you at family night.", row(chat.recyclerView, 2, R.id.message2));
        assertEquals("Welcome to the group!", row(chat.recyclerView, 0, R.id.message));
        screenshot(home, "parent-group-chat");
    }

    /** With CALL_PHONE granted, tapping the coach's number calls it. */
    @Test
    public void coachsNumberIsCalled() throws Exception {
        DashboardParent home = parentHome();
        selectTab(home, "Coach");
        ParentContactUsFragment contacts = (ParentContactUsFragment) home.pagerAdapter.getItem(2);
        waitFor(() -> contacts.getView() != null);
        bind(home, contacts.recyclerView);
        assertEquals("555-0102", row(contacts.recyclerView, 0, R.id.phone));
        screenshot(home, "parent-coach");

        // CALL_PHONE is granted before the tap, so the click starts the call directly instead of
        // asking for the permission.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        rowView(contacts.recyclerView, 0, R.id.phone).performClick();
        // The started intent must be ACTION_CALL with a tel: URI built from the shown number.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0102", call.getDataString());
    }

    /** The drawer's announcements list those the program office posted for parents. */
    @Test
    public void announcementsForParentsListed() throws Exception {
        AnnouuncementsParent announcements = openFromDrawer(parentHome(), R.id.announcement, AnnouuncementsParent.class);
        waitFor(() -> !announcements.announcements.isEmpty());
        RecyclerView list = announcements.announcementsList;
        // bind also lays the list out at screen size when the window gave it no height, so the
        // rows read in the loop have view holders.
        bind(announcements, list);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.append(row(list, i, R.id.textView14)).append('\n');
        }
        // The joined text is passed as the failure message, so a failing check shows every
        // announcement that was listed; the family night notice must appear and the paycheck
        // notice must not.
        assertTrue(shown.toString(), shown.toString().contains("Parents are invited to the family night on the 20th."));
        assertFalse(shown.toString(), shown.toString().contains("Paychecks go out on Friday."));
        screenshot(announcements, "parent-announcements");
    }
}
