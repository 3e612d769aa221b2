/*
 * Checks the parent home's guard rules: a call without CALL_PHONE shows a popup and asks for the
 * permission without calling, an empty message is refused without reaching the server, and Back
 * walks from the chat to the group list and then out of the parent_message container. chatScreen
 * reads whichever fragment that container holds.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import app.ui.MessagesFragment;
import app.ui.ParentContactUsFragment;
import app.ui.ParentMessageFragment;
import app.ui.ParentMessagesFragment;

/**
 * Rules of the parent's home: calling needs the phone permission, an empty message is not sent,
 * Back leaves a chat for the group list and then for the coach list.
 */
public class ParentRulesTest extends LearnParentTest {

    @Test
    public void callWithoutPhonePermissionAsksForIt() {
        DashboardParent home = parentHome();
        selectTab(home, "Coach");
        ParentContactUsFragment contacts = (ParentContactUsFragment) home.pagerAdapter.getItem(2);
        waitFor(() -> contacts.getView() != null);
        bind(home, contacts.recyclerView);
        rowView(contacts.recyclerView, 0, R.id.phone).performClick();
        tapOk("To call, please grant the phone permission");
        // Under Robolectric the permission request shows up as a started activity with this
        // action; the next check proves no call intent follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void emptyMessageIsNotSentAndBackLeavesTheChat() throws Exception {
        DashboardParent home = parentHome();
        selectTab(home, "Messages");
        ParentMessageFragment coaches = (ParentMessageFragment) home.pagerAdapter.getItem(1);
        waitFor(() -> coaches.getView() != null);
        bind(home, coaches.recyclerView);
        rowView(coaches.recyclerView, 0, R.id.right_arrow).performClick();
        waitFor(() -> chatScreen(home) instanceof ParentMessagesFragment);
        ParentMessagesFragment groups = (ParentMessagesFragment) chatScreen(home);
        waitFor(() -> groups.adapter.getItemCount() == 1);
        bind(home, groups.recyclerView);
        // The forward button on the group row opens the chat, as the group name does in
        // ParentJobsTest.
        rowView(groups.recyclerView, 0, R.id.forward).performClick();
        waitFor(() -> chatScreen(home) instanceof MessagesFragment);
        MessagesFragment chat = (MessagesFragment) chatScreen(home);
        waitFor(() -> chat.messages.size() == 2);

        chat.getView().findViewById(R.id.send).performClick();
        waitFor(() -> true);
        // Send with an empty input must set an error on the input field and leave group_messages
        // at its 3 rows.
        assertNotNull(chat.messageInput.getError());
        assertEquals(3, server.db.getJSONArray("group_messages").length());

        // The first Back returns to the group list; the second empties the container, so
        // chatScreen gives null.
        home.onBackPressed();
        waitFor(() -> chatScreen(home) instanceof ParentMessagesFragment);
        home.onBackPressed();
        waitFor(() -> chatScreen(home) == null);
    }

    static Fragment chatScreen(DashboardParent home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.parent_message);
    }
}
