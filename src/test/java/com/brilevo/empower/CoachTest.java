package com.brilevo.empower;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Steps shared by the coach area's tests: log in as the coach, read lists, tap rows, send chat text.
 */
public abstract class CoachTest extends AppTest {

    /** Logs the coach in and opens the home screen the login leads to, with its inbox loaded. */
    DashboardCoach coachHome() {
        Intent home = loginAs("coach@example.org", "coach-pass", R.id.sign_in1);
        assertEquals(DashboardCoach.class.getName(), home.getComponent().getClassName());
        DashboardCoach dashboard = start(home, DashboardCoach.class);
        waitFor(() -> count(dashboard, R.id.groupList) > 0 || count(dashboard, R.id.studentsList) > 0);
        return dashboard;
    }

    static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps a row the way a finger does, so that the list's touch listener sees it. */
    static void tapRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        View child = row(activity, listId, position);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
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
            if (((TextView) row(activity, listId, i).findViewById(textId)).getText().toString().equals(text)) {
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
        home.findViewById(R.id.forwardStudentList).performClick();
        ListOfStudentsActivity list = start(waitForStarted(home), ListOfStudentsActivity.class);
        waitFor(() -> count(list, R.id.recyclerview) >= 2);
        ((SearchView) list.findViewById(R.id.textView2)).setQuery(search, true);
        waitFor(() -> ((ImageView) row(list, R.id.recyclerview, 0).findViewById(R.id.checkbox)).getDrawable() != null);
        row(list, R.id.recyclerview, 0).findViewById(R.id.textView11).performClick();
        CoachMessagesActivity chat = start(waitForStarted(list), CoachMessagesActivity.class);
        waitFor(() -> count(chat, R.id.recyclerview) > 0);
        return chat;
    }

    Activity fromDrawer(Activity screen, int item) {
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        Intent intent = waitForStarted(screen);
        return startScreen(intent);
    }

    Activity startScreen(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(intent, type);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
