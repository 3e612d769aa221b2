/*
 * Checks how push payloads lead to screens by two paths. `push()` hands a bundle to the messaging
 * service's `onMessageReceived` and returns the intent that tapping notification id 1 would start.
 * `openFromTray()` starts `MainActivity` with the same pairs as string extras, and `trayTarget()`
 * returns the activity it starts next. The target depends on both `eventtype_id` and the logged-in
 * role, so every test logs in first except the logged-out case. Another test checks that a new
 * push token is stored and then sent at login.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brilevo.empower.notifications.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.ui.PreferenceStore;

/**
 * Push notifications: one received while the app runs, and the app opened from the tray.
 */
public class PushJobsTest extends AccountSteps {

    /** Delivers a push as the SDK does and returns the intent that a tap on it starts. */
    Intent push(String... pairs) {
        Bundle bundle = new Bundle();
        // Pairs are read as alternating key and value: "eventtype_id","5" puts extra
        // eventtype_id=5. An odd count throws at `pairs[i + 1]`.
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(bundle));
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every call reads notification id 1. In `coachPushOpensStudentChat` the second push finds
        // the newer payload under that id, so a later push takes its place.
        Notification shown = shadowOf(manager).getNotification(1);
        // The saved intent is what the notification's `PendingIntent` wraps, i.e. what a tap would
        // start.
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    /** Opens the app from the tray with the payload's extras. */
    MainActivity openFromTray(String... pairs) {
        Intent intent = new Intent(context(), MainActivity.class);
        for (int i = 0; i < pairs.length; i += 2) {
            intent.putExtra(pairs[i], pairs[i + 1]);
        }
        // `setup()` runs the activity through create, start and resume, so any routing done there
        // has already happened.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    Intent trayTarget(String... pairs) {
        // Returns null when `MainActivity` starts nothing, which is the case
        // `trayRoutesParentAndKeepsUnknownTypeOnStart` checks.
        return shadowOf(openFromTray(pairs)).getNextStartedActivity();
    }

    // ---------- push while the app runs ----------

    @Test
    public void studentPushOpensDashboardTab() {
        loginAs("student@example.org", "student-pass", R.id.sign_in);
        Intent tap = push("eventtype_id", "22");
        assertEquals(Dashboard.class.getName(), name(tap));
        // For a logged-in student, type "22" opens the Dashboard at position 3.
        assertEquals(3, tap.getIntExtra("position", -1));
    }

    @Test
    public void coachPushOpensStudentChat() {
        loginAs("coach@example.org", "coach-pass", R.id.sign_in1);
        // A type "5" push for a coach carries the student's id and name, and these reach the chat
        // as `app_user_id` and `name`.
        Intent tap = push("eventtype_id", "5", "app_user_id", "1", "app_user_name", "Sam Student");
        assertEquals(CoachMessagesActivity.class.getName(), name(tap));
        assertEquals("1", tap.getStringExtra("app_user_id"));
        assertEquals("Sam Student", tap.getStringExtra("name"));
        // A second push for another student, before the first was tapped, opens that student.
        assertEquals("7", push("eventtype_id", "5", "app_user_id", "7", "app_user_name", "Other").getStringExtra("app_user_id"));
        assertEquals(Annouuncements.class.getName(), name(push("eventtype_id", "18")));
    }

    @Test
    public void newTokenIsStoredAndSentAtLogin() throws Exception {
        // A token arriving before login is kept in preferences until there is a user to send it
        // to.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-token-7");
        assertEquals("push-token-7", PreferenceStore.getFcm(context()));
        loginAs("student@example.org", "student-pass", R.id.sign_in);
        // At login the stored token is sent with an "android " prefix as user 1's `device_id`.
        assertEquals("android push-token-7", server.find("users", "id", 1).getString("device_id"));
    }

    // ---------- the app opened from the tray ----------

    @Test
    public void trayWithoutLoginOpensLogin() {
        // With no one logged in, a tray open goes to login whatever the type.
        assertEquals(LoginActivity.class.getName(), name(trayTarget("eventtype_id", "4")));
    }

    @Test
    public void trayRoutesStudentByType() {
        loginAs("student@example.org", "student-pass", R.id.sign_in);
        assertEquals(Hours.class.getName(), name(trayTarget("eventtype_id", "4")));
        assertEquals(AnnouncementStudent.class.getName(), name(trayTarget("eventtype_id", "18")));
        assertEquals(Surveys.class.getName(), name(trayTarget("eventtype_id", "28")));
        Intent chat = trayTarget("eventtype_id", "5", "app_user_id", "2", "app_user_name", "Casey Coach");
        assertEquals(CoachMessagesActivity.class.getName(), name(chat));
        assertEquals("2", chat.getStringExtra("app_user_id"));
        MainActivity opened = openFromTray("eventtype_id", "2");
        // Unlike the other types, the start for type "2" is awaited with `waitForStarted` and not
        // read at once.
        Intent dashboard = waitForStarted(opened);
        assertEquals(Dashboard.class.getName(), name(dashboard));
        assertEquals(4, dashboard.getIntExtra("position", -1));
        Intent unknown = trayTarget("eventtype_id", "3");
        assertEquals(MainActivity.class.getName(), name(unknown));
        // For a student, type "3" restarts `MainActivity` with no extras at all.
        assertNull(unknown.getExtras());
    }

    @Test
    public void trayRoutesCoachByType() {
        loginAs("coach@example.org", "coach-pass", R.id.sign_in1);
        assertEquals(Annouuncements.class.getName(), name(trayTarget("eventtype_id", "18")));
        Intent attendance = trayTarget("eventtype_id", "20");
        assertEquals(DashboardCoach.class.getName(), name(attendance));
        // Type "20" for a coach opens the coach dashboard with a "check" extra equal to "check".
        assertEquals("check", attendance.getStringExtra("check"));
        assertEquals(DashboardCoach.class.getName(), name(trayTarget("eventtype_id", "5")));
    }

    @Test
    public void trayRoutesParentAndKeepsUnknownTypeOnStart() {
        loginAs("parent@example.org", "parent-pass", R.id.sign_in2);
        assertEquals(DashboardParent.class.getName(), name(trayTarget("eventtype_id", "32")));
        MainActivity stays = openFromTray("eventtype_id", "7");
        // For a parent, type "7" starts nothing, and the start screen stays open instead of
        // finishing.
        assertNull(shadowOf(stays).getNextStartedActivity());
        assertFalse(stays.isFinishing());
    }
}
