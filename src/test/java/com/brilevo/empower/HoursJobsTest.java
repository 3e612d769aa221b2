/*
 * Tests the student's hours screens and the coach's approval screen against the in-process test
 * server. A test drives the app through taps and wheel turns, and then reads the server's "hours",
 * "signatures" and "uploads" data back. The screens covered are listing and deleting entries,
 * calendar markers, adding and editing entries on the wheel pickers, submitting for review once a
 * signature exists, drawing and uploading a signature, and coach approval. The helpers approved
 * and stored turn server entries into plain values, so a single assertion or a wait can check
 * them.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.Calendar;

import app.calendar.CalendarDecorator;
import app.calendar.util.DrawingView;
import app.calendar.view.CalendarModel;
import stubs.HoursApi;

public class HoursJobsTest extends HoursTestBase {

    /**
     * Wraps JSONException as AssertionError so the call can sit inside a waitFor lambda, which
     * can't throw checked exceptions. In these tests 0 means pending, 1 approved and -1
     * disapproved.
     */
    private int approved(int id) {
        try {
            return server.find("hours", "id", id).getInt("approved");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Joins both ends with " - " so that one assertEquals checks the start and the end text as the
     * server keeps them.
     */
    private static String stored(JSONObject entry) throws JSONException {
        return entry.getString("start_time_date") + " - " + entry.getString("end_time_date");
    }

    /** Pages the calendar back to the month of the seeded entries. */
    private static void showFebruary2026(Hours hours) {
        // Year*12+month gives one month count that compares across years, so a page one month past
        // February counts one more and the loop steps back one page. The step uses false so the
        // pager moves at once, with no scroll to animate. If the calendar already shows February
        // or earlier, the loop doesn't run.
        while (hours.calendarView.getCurrentPageDate().get(Calendar.YEAR) * 12 + hours.calendarView.getCurrentPageDate().get(Calendar.MONTH)
                > 2026 * 12 + Calendar.FEBRUARY) {
            hours.calendarView.viewPager.setCurrentItem(hours.calendarView.viewPager.getCurrentItem() - 1, false);
        }
    }

    @Test
    public void hoursListedMarkedAndOneDeleted() throws Exception {
        // openHours waits for the adapter, so the count below reads the seeded list after it has
        // loaded.
        Hours hours = openHours();
        assertEquals(4, hours.adapter.getItemCount());
        View first = row(hours.recyclerView, 0);
        assertEquals("09:00 AM", text(first, R.id.starttime));
        assertEquals("02 Feb", text(first, R.id.startdate));
        assertEquals("11:30 AM", text(first, R.id.endtime));
        CalendarModel calendar = hours.calendarView.properties;
        assertEquals(4, calendar.decorators.size());
        // The third marker belongs to the rejected entry. It is drawn red on day 16, after the
        // green and yellow markers checked next.
        CalendarDecorator rejected = calendar.decorators.get(2);
        assertEquals(R.drawable.redcolor, rejected.drawable);
        assertEquals(16, rejected.calendar.get(Calendar.DAY_OF_MONTH));
        assertEquals(R.drawable.greencolor, calendar.decorators.get(0).drawable);
        assertEquals(R.drawable.yellowcolor, calendar.decorators.get(1).drawable);
        // Pages back before the screenshot so the image shows the marked days rather than the
        // current month.
        showFebruary2026(hours);
        screenshot(hours, "hours");

        // Row 2 holds entry id 3, the one asserted gone below. The delete asks a question first
        // and sends its request only after OK.
        row(hours.recyclerView, 2).findViewById(R.id.delete).performClick();
        tapOk(questionPopup());
        waitFor(() -> hours.adapter.getItemCount() == 3);
        assertNull(server.find("hours", "id", 3));
        // Removing the entry also drops its calendar marker, from four to three.
        assertEquals(3, calendar.decorators.size());
        // The rows rebind after the list reloads, so the test waits until the entry that was
        // fourth moves up to row 2.
        waitFor(() -> "09:15 AM".equals(text(row(hours.recyclerView, 2), R.id.starttime)));
    }

    @Test
    public void entryAddedWithTheWheelPickers() throws Exception {
        Hours hours = openHours();
        hours.findViewById(R.id.add_new_time).performClick();
        // The add button only records an intent under Robolectric, so the test takes it from the
        // shadow and starts the entry screen by hand.
        CheckingHourNew entry = start(shadowOf(hours).getNextStartedActivity(), CheckingHourNew.class);
        spin(entry, R.id.startyear, "2026");
        spin(entry, R.id.startmonth, "March");
        spin(entry, R.id.startdates, "10");
        spin(entry, R.id.starttime, "09");
        spin(entry, R.id.starttimeminute, "00");
        spin(entry, R.id.startampm, "AM");
        // This screen has no end-date wheels. The stored end takes the start's day, as the
        // expected string shows.
        spin(entry, R.id.endtime, "01");
        spin(entry, R.id.endtimeminute, "30");
        spin(entry, R.id.endampm, "PM");
        screenshot(entry, "add_entry");
        entry.findViewById(R.id.save).performClick();

        // After a save, the screen starts Hours and finishes itself. waitForStarted returns that
        // intent.
        Intent back = waitForStarted(entry);
        assertEquals(Hours.class.getName(), back.getComponent().getClassName());
        assertTrue(entry.isFinishing());
        JSONObject added = server.find("hours", "start_time_date", "Mar 10, 2026 09:00 AM");
        assertEquals("Mar 10, 2026 09:00 AM - Mar 10, 2026 13:30 PM", stored(added));
        // A newly added entry is stored unapproved (0).
        assertEquals(0, added.getInt("approved"));
        // A new Hours instance started from the returned intent loads again and shows five rows,
        // with the added entry in the last row.
        Hours after = start(back, Hours.class);
        waitFor(() -> after.adapter != null);
        assertEquals(5, after.adapter.getItemCount());
        assertEquals("10 Mar", text(row(after.recyclerView, 4), R.id.startdate));
    }

    @Test
    public void entryEditedWithTheWheelPickers() throws Exception {
        Hours hours = openHours();
        row(hours.recyclerView, 1).findViewById(R.id.edit).performClick();
        tapOk(questionPopup());
        Intent intent = shadowOf(hours).getNextStartedActivity();
        // The edit question must be confirmed before the screen starts. The intent then carries
        // the id of the entry in row 1.
        assertEquals(2, intent.getIntExtra("id", 0));
        CheckingHourNew entry = start(intent, CheckingHourNew.class);
        // The wheels open on the entry: Feb 09, 2026 10:00 AM to 12:00 PM.
        assertEquals("2026", shown(entry, R.id.startyear));
        assertEquals("February", shown(entry, R.id.startmonth));
        assertEquals("09", shown(entry, R.id.startdates));
        assertEquals("10", shown(entry, R.id.starttime));
        assertEquals("12", shown(entry, R.id.endtime));
        assertEquals("PM", shown(entry, R.id.endampm));
        // Only the start hour and minute change. The end keeps its loaded value.
        spin(entry, R.id.starttime, "08");
        spin(entry, R.id.starttimeminute, "45");
        screenshot(entry, "edit_entry");
        entry.findViewById(R.id.save).performClick();

        assertEquals(Hours.class.getName(), waitForStarted(entry).getComponent().getClassName());
        assertEquals("Feb 09, 2026 08:45 AM - Feb 09, 2026 12:00 PM", stored(server.find("hours", "id", 2)));
        // The list still holds four entries, so the edit replaced entry 2 in place and added
        // nothing.
        assertEquals(4, HoursApi.entries(server, 1, 1).length());
    }

    @Test
    public void checkingHourSavesTheEntryItIsGiven() throws Exception {
        studentHome();
        // CheckingHour is started directly with id 4. Unlike CheckingHourNew, it has its own end
        // month and end day wheels.
        CheckingHour entry = start(new Intent(context(), CheckingHour.class).putExtra("id", 4), CheckingHour.class);
        spin(entry, R.id.startmonth, "March");
        spin(entry, R.id.startdates, "10");
        spin(entry, R.id.endmonth, "March");
        spin(entry, R.id.enddates, "10");
        spin(entry, R.id.starttime, "09");
        spin(entry, R.id.starttimeminute, "00");
        spin(entry, R.id.startampm, "AM");
        spin(entry, R.id.endtime, "10");
        spin(entry, R.id.endtimeminute, "30");
        spin(entry, R.id.endampm, "AM");
        screenshot(entry, "checking_hour");
        entry.findViewById(R.id.save).performClick();

        assertEquals(Hours.class.getName(), waitForStarted(entry).getComponent().getClassName());
        // The year wheel isn't turned, so the expected year is read from the wheel. The assertion
        // then holds in any year the test runs.
        String year = shown(entry, R.id.startyear);
        assertEquals("Mar 10, " + year + " 09:00 AM - Mar 10, " + year + " 10:30 AM", stored(server.find("hours", "id", 4)));
    }

    @Test
    public void reviewRefusedBeforeASignatureAndAcceptedAfter() throws Exception {
        Hours hours = openHours();
        hours.submitReviewButton.performClick();
        // No signature exists yet, so the submit shows this message and flags no entry.
        popup(hours.getString(R.string.to_submit_hours));
        assertFalse(server.find("hours", "id", 2).has("submitted_for_review"));

        // The student uploads a signature, then comes back to Hours.
        server.list("signatures").put(new JSONObject().put("app_user_id", 1).put("program_year_id", 1).put("file", "profile.png"));
        // A new Hours instance loads its data again, now with the signature row added just above.
        Hours again = start(Hours.class);
        waitFor(() -> again.adapter != null);
        again.submitReviewButton.performClick();
        // The count of 2 matches entries 2 and 4, which are flagged. Entry 1 is left without the
        // flag.
        popup("2 hours entries were submitted for review.");
        assertTrue(server.find("hours", "id", 2).getBoolean("submitted_for_review"));
        assertTrue(server.find("hours", "id", 4).getBoolean("submitted_for_review"));
        assertFalse(server.find("hours", "id", 1).has("submitted_for_review"));
    }

    private void drawAndSave(android.app.Activity screen) throws Exception {
        // The pad is the first child of llCanvas. draw scales its points by the pad's size, so the
        // test waits for layout to give the pad a width and height.
        View pad = ((LinearLayout) screen.findViewById(R.id.llCanvas)).getChildAt(0);
        waitFor(() -> pad.getWidth() > 0 && pad.getHeight() > 0);
        draw(pad, 0.3f);
        draw(pad, 0.8f);
        // Both strokes stay on the pad after the finger lifts.
        Bitmap drawn = Bitmap.createBitmap(((DrawingView) pad).bitmap, 0, 0, pad.getWidth(), pad.getHeight());
        // stroke returns the darkest grey near the stroke, where 0 is black and 255 white. Below
        // 100 means ink landed there.
        assertTrue(stroke(drawn, 0.3f) < 100 && stroke(drawn, 0.8f) < 100);
        screen.findViewById(R.id.btnSave).performClick();
        popup(screen.getString(R.string.successfully_updated_signature));
        // Naming the screenshot after the class keeps the two signature screens from writing the
        // same file.
        screenshot(screen, "" + screen.getClass().getSimpleName());
    }

    /** The server holds a JPEG of the pad: white, with both strokes dark. */
    private void assertSignatureStored() throws Exception {
        JSONObject signature = server.find("signatures", "app_user_id", 1);
        byte[] image = server.uploads.get(signature.getString("file"));
        // FF D8 is the JPEG start-of-image marker, which checks that the upload is a JPEG before
        // it is decoded.
        assertEquals(0xFF, image[0] & 0xFF);
        assertEquals(0xD8, image[1] & 0xFF);
        Bitmap picture = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertTrue(stroke(picture, 0.3f) < 100 && stroke(picture, 0.8f) < 100);
        // A sample at 0.55 reads the band around half the height. There, neither stroke's first
        // segment passes at 15% of the width (0.3 reads near 0.25, 0.8 near 0.75). The grey above
        // 200 shows the image isn't dark all over.
        assertTrue(stroke(picture, 0.55f) > 200);
    }

    @Test
    public void signatureDrawnAndUploadedFromProfile() throws Exception {
        Profile profile = openFromDrawer(studentHome(), R.id.profile, Profile.class);
        View link = profile.findViewById(R.id.upload_signature);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(SignatureProfileNewark.class.getName(), intent.getComponent().getClassName());
        SignatureProfileNewark screen = start(intent, SignatureProfileNewark.class);
        drawAndSave(screen);

        // Confirming the success popup closes the screen, which isFinishing checks below.
        tapOk(screen.getString(R.string.successfully_updated_signature));
        assertSignatureStored();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signatureProfileUploadsToo() throws Exception {
        studentHome();
        // This second signature screen is started directly, with no profile link, and must store
        // the same kind of image.
        SignatureProfile screen = start(SignatureProfile.class);
        drawAndSave(screen);

        tapOk(screen.getString(R.string.successfully_updated_signature));
        assertSignatureStored();
    }

    @Test
    public void coachApprovesOneEntryAndDisapprovesAnother() throws Exception {
        // The coach signs in with the second sign-in button. The screen gets the user id as a
        // string, and the entries as JSON text read from the server at that moment.
        loginAs("coach@example.org", "coach-pass", R.id.sign_in1);
        Intent intent = new Intent(context(), CoachHours.class)
                .putExtra("app_user_id", "1")
                .putExtra("name", "Sam Student")
                .putExtra("data", HoursApi.entries(server, 1, 1).toString());
        CoachHours screen = start(intent, CoachHours.class);
        assertEquals("Sam Student", ((TextView) screen.findViewById(R.id.imageView5)).getText().toString());
        assertEquals(4, screen.hoursAdapter.getItemCount());
        screenshot(screen, "coach_hours");

        // On this screen, edit approves and delete disapproves after confirmation. Each wait
        // covers both the server's value and the row's in-memory status.
        row(screen.recyclerView, 1).findViewById(R.id.edit).performClick();
        tapOk(questionPopup());
        waitFor(() -> approved(2) == 1);
        waitFor(() -> screen.hours.get(1).approvalStatus == 1);

        row(screen.recyclerView, 3).findViewById(R.id.delete).performClick();
        tapOk(questionPopup());
        waitFor(() -> approved(4) == -1);
        waitFor(() -> screen.hours.get(3).approvalStatus == -1);
        // Entries 1 and 3 keep their earlier values.
        assertEquals(1, approved(1));
        assertEquals(-1, approved(3));

        // Sam's total: entry 1 (2.5 hours) and now entry 2 (2 hours).
        StudentDashBoard dashboard = start(new Intent(context(), StudentDashBoard.class).putExtra("app_user_id", "1"), StudentDashBoard.class);
        // 4.5 hours is shown as whole hours plus minutes. Entries 3 and 4 are disapproved and add
        // nothing.
        waitFor(() -> text(dashboard, R.id.textView8).equals("4 hrs 30 mins"));
    }
}
