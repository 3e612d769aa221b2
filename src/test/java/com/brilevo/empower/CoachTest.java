package com.brilevo.empower;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps shared by the coach area's tests: log in as the coach, read lists, send chat text.
 */
public abstract class CoachTest extends AppTest {

    /** Logs the coach in and opens the home screen the login leads to, with its inbox loaded. */
    DashboardCoach coachHome() {
        DashboardCoach dashboard = loginTo("coach@example.org", "coach-pass", R.id.sign_in1, DashboardCoach.class);
        waitFor(() -> count(dashboard, R.id.groupList) > 0 || count(dashboard, R.id.studentsList) > 0);
        return dashboard;
    }

    /** Texts of the chat bubbles that show, in order. */
    static List<String> bubbles(Activity activity) {
        List<String> texts = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View cell = row(activity, R.id.recyclerview, i);
            for (int id : new int[]{R.id.message, R.id.message2}) {
                TextView bubble = cell.findViewById(id);
                if (bubble.getVisibility() == View.VISIBLE) {
                    texts.add(bubble.getText().toString());
                }
            }
        }
        return texts;
    }

    static void send(Activity chat, String message) {
        ((EditText) chat.findViewById(R.id.messages)).setText(message);
        chat.findViewById(R.id.send).performClick();
    }

    /** The messages the stand-in holds in a list for one user (field names the user), oldest first. */
    List<String> stored(String list, String field, int userId) throws Exception {
        List<String> texts = new ArrayList<>();
        JSONArray messages = server.db.getJSONArray(list);
        for (int i = 0; i < messages.length(); i++) {
            if (messages.getJSONObject(i).getInt(field) == userId) {
                texts.add(messages.getJSONObject(i).getString("message"));
            }
        }
        return texts;
    }

    /** The position of the row whose text view shows the text, or -1. */
    static int find(Activity activity, int listId, int textId, String text) {
        for (int i = 0; i < count(activity, listId); i++) {
            if (text(row(activity, listId, i), textId).equals(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the chat of the first student in the inbox by tapping the avatar. */
    CoachMessagesActivity studentChat(DashboardCoach home) {
        waitFor(() -> ((ImageView) row(home, R.id.studentsList, 0).findViewById(R.id.image)).getDrawable() != null);
        row(home, R.id.studentsList, 0).findViewById(R.id.image).performClick();
        CoachMessagesActivity chat = start(waitForStarted(home), CoachMessagesActivity.class);
        waitFor(() -> count(chat, R.id.recyclerview) > 0);
        return chat;
    }

    /** From the coach's home, opens a student's chat through the full student list and its search. */
    CoachMessagesActivity studentChatFromList(DashboardCoach home, String search) {
        ListOfStudentsActivity list = studentList(home, search);
        row(list, R.id.recyclerview, 0).findViewById(R.id.textView11).performClick();
        CoachMessagesActivity chat = start(waitForStarted(list), CoachMessagesActivity.class);
        waitFor(() -> count(chat, R.id.recyclerview) > 0);
        return chat;
    }
}
