/*
 * Checks the rules the hour screens enforce and what happens when they are broken. Covered are the
 * program's date range, an end before the start, a device in another language, the program not
 * having started, automatic approval, and the server refusing an expired session. Each test edits
 * the seeded program or user row on the test server before the screen that reads it opens, and
 * then checks that nothing was saved or started where a rule refuses.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;

import stubs.HoursApi;

public class HoursRulesTest extends HoursTestBase {

    /**
     * Changes the seeded program row in place. Call it before studentHome or openHours, which load
     * the program.
     */
    private void setProgram(String field, Object value) throws Exception {
        server.find("programs", "program_year_id", 1).put(field, value);
    }

    @Test
    public void entryScreensRefuseADayOutsideTheProgramAndAnEndBeforeTheStart() throws Exception {
        Hours hours = openHours();
        hours.findViewById(R.id.add_new_time).performClick();
        CheckingHourNew entry = start(shadowOf(hours).getNextStartedActivity(), CheckingHourNew.class);
        spin(entry, R.id.startyear, "2026");
        spin(entry, R.id.startmonth, "January");
        spin(entry, R.id.startdates, "02");
        spin(entry, R.id.starttime, "09");
        spin(entry, R.id.startampm, "AM");
        spin(entry, R.id.endtime, "11");
        spin(entry, R.id.endampm, "AM");
        entry.findViewById(R.id.save).performClick();
        // The day is before the program's start. The message lists the program's range in the text
        // the server holds.
        tapOk("Please select date between Jan 05, 2026, 08:00:00 AM - Dec 20, 2030, 08:00:00 AM");

        // The popup leaves the screen open with its wheels as set. Moving the day into range and
        // ending at 08 AM, before the 09 AM start, trips the end-time rule instead.
        spin(entry, R.id.startmonth, "March");
        spin(entry, R.id.startdates, "10");
        spin(entry, R.id.endtime, "08");
        entry.findViewById(R.id.save).performClick();
        tapOk(entry.getString(R.string.end_time_should_be_greater));

        // CheckingHour is started with no id. 10 PM to 9 PM on its wheels fails the same rule.
        CheckingHour older = start(CheckingHour.class);
        spin(older, R.id.starttime, "10");
        spin(older, R.id.startampm, "PM");
        spin(older, R.id.endtime, "09");
        spin(older, R.id.endampm, "PM");
        older.findViewById(R.id.save).performClick();
        tapOk(older.getString(R.string.end_time_should_be_greater));

        // Neither screen started another screen and the server still has four entries, so every
        // refused save stored nothing.
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertNull(shadowOf(older).getNextStartedActivity());
        assertEquals(4, HoursApi.entries(server, 1, 1).length());
    }

    /** A device in another language still reads the wheels' am/pm and the program's dates. */
    @Test
    public void entrySavedOnADeviceInKorean() throws Exception {
        java.util.Locale before = java.util.Locale.getDefault();
        // The default locale applies to the whole process. The finally block restores it so later
        // tests read dates as before.
        java.util.Locale.setDefault(java.util.Locale.KOREA);
        try {
            Hours hours = openHours();
            hours.findViewById(R.id.add_new_time).performClick();
            CheckingHourNew entry = start(shadowOf(hours).getNextStartedActivity(), CheckingHourNew.class);
            spin(entry, R.id.startyear, "2026");
            spin(entry, R.id.startmonth, "March");
            spin(entry, R.id.startdates, "10");
            spin(entry, R.id.starttime, "09");
            spin(entry, R.id.startampm, "AM");
            spin(entry, R.id.endtime, "01");
            spin(entry, R.id.endampm, "PM");
            entry.findViewById(R.id.save).performClick();
            // Returning to Hours shows that the save succeeded despite the Korean default locale.
            assertEquals(Hours.class.getName(), waitForStarted(entry).getComponent().getClassName());
        } finally {
            java.util.Locale.setDefault(before);
        }
    }

    @Test
    public void hoursStayClosedUntilTheProgramStarts() throws Exception {
        setProgram("start_date", "Jan 05, 2099, 08:00:00 AM");
        Dashboard home = studentHome();
        // With the start far ahead, the drawer tap opens no screen (null) and shows the popup
        // instead.
        assertNull(tapDrawerItem(home, R.id.hours));
        popup("This features will be enabled once the program starts.");
    }

    @Test
    public void reviewButtonHiddenWhenHoursAreApprovedAutomatically() throws Exception {
        // Set before openHours so Hours reads the flag when it loads.
        setProgram("hours_tracking_auto_approval", true);
        Hours hours = openHours();
        assertEquals(View.GONE, hours.submitReviewButton.getVisibility());
    }

    @Test
    public void signatureRefusedByTheServerShowsItsMessage() throws Exception {
        studentHome();
        // The session ended on the server (another log in), so the stored token is no longer known.
        server.find("users", "id", 1).put("token", "ended");
        // Started directly after the token change, so the upload carries the stored token, which
        // the server no longer knows.
        SignatureProfileNewark screen = start(SignatureProfileNewark.class);
        View pad = ((LinearLayout) screen.findViewById(R.id.llCanvas)).getChildAt(0);
        waitFor(() -> pad.getWidth() > 0);
        draw(pad, 0.5f);
        screen.findViewById(R.id.btnSave).performClick();
        popup("Invalid token, please log in again.");
        // Nothing is stored and the screen stays open, so the user can try again.
        assertEquals(0, server.list("signatures").length());
        assertFalse(screen.isFinishing());
    }
}
