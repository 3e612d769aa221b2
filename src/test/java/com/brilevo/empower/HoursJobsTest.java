package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.calendar.CalendarDecorator;

public class HoursJobsTest extends AppTest {

    /** Logs in as the student and opens Hours from the home screen's drawer. */
    private Hours openHours() {
        Dashboard home = start(loginAs("student@example.org", "student-pass", R.id.sign_in), Dashboard.class);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END, false);
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.hours, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Hours.class.getName(), intent.getComponent().getClassName());
        Hours hours = start(intent, Hours.class);
        waitFor(() -> hours.adapter != null);
        return hours;
    }

    private View row(Hours hours, int position) {
        RecyclerView list = hours.recyclerView;
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button).performClick();
    }

    @Test
    public void d5_hoursListedMarkedAndDeleted() throws Exception {
        Hours hours = openHours();
        assertEquals(4, hours.adapter.getItemCount());
        View first = row(hours, 0);
        assertEquals("09:00 AM", text(first, R.id.starttime));
        assertEquals("02 Feb", text(first, R.id.startdate));
        assertEquals("11:30 AM", text(first, R.id.endtime));
        assertEquals(4, hours.calendarView.properties.decorators.size());
        CalendarDecorator rejected = hours.calendarView.properties.decorators.get(2);
        assertEquals(R.drawable.redcolor, rejected.drawable);
        assertEquals(16, rejected.calendar.get(java.util.Calendar.DAY_OF_MONTH));
        screenshot(hours, "D5_hours");

        row(hours, 2).findViewById(R.id.delete).performClick();
        confirm();
        waitFor(() -> hours.adapter.getItemCount() == 3);
        assertEquals(null, server.find("hours", "id", 3));
        assertEquals(3, hours.calendarView.properties.decorators.size());
    }
}
