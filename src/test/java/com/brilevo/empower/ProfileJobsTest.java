/*
 * Tests profile edits, password changes, the launcher icon switch and motivational images across
 * the student, applicant, coach and parent accounts. A profile test logs in, opens the role's
 * profile screen from the drawer, edits fields and a photo, saves, checks the stored user on the
 * server, then reopens the screen to see the saved values loaded back. Password tests keep the
 * intent of the first login and compare it with a login using the new password, so both must reach
 * the same screen. The private helpers count image links, drive the password screen, log out and
 * flip the icon switch.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class ProfileJobsTest extends ProfileTestBase {

    @Test
    public void studentEditsProfileWithPhoto() throws Exception {
        Dashboard home = studentHome();
        Profile profile = openFromDrawer(home, R.id.profile, Profile.class);
        // The fields fill only after the user is fetched, so the test waits for the first name
        // before editing anything.
        waitFor(() -> "Sam".equals(profile.firstNameInput.getText().toString()));
        assertEquals("12.5", profile.programNameInput.getText().toString());

        profile.lastNameInput.setText("Saver");
        profile.jobInput.setText("Cashier");
        profile.ageInput.setText("19");
        // Spinner position 3 is stored as school_status 3, and on reopening that value selects
        // "Bachelor's Degree" again.
        profile.schoolSpinner.setSelection(3);
        // Idling the main looper lets posted work, such as the spinner's selection callback, run
        // before the save reads the choice.
        shadowOf(profile.getMainLooper()).idle();
        pickPhoto(profile);
        screenshot(profile, "profile_student_edited");
        profile.findViewById(R.id.sign_in).performClick();
        // OK on the success popup closes the profile, which the isFinishing check confirms.
        tapOk(profile.getString(R.string.successfully_updated_profile));
        assertTrue(profile.isFinishing());

        JSONObject user = user("student@example.org");
        assertEquals("Saver", user.getString("last_name"));
        assertEquals("Cashier", user.getString("job_title"));
        assertEquals(19, user.getInt("age"));
        assertEquals(3, user.getInt("school_status"));
        String photo = user.getString("image");
        // The user's image value must name a file the server received, which ties the saved record
        // to the uploaded photo.
        assertTrue(server.uploads.containsKey(photo));

        Profile again = openFromDrawer(home, R.id.profile, Profile.class);
        // The reopened screen is a new activity; the wait covers both the reloaded text and the
        // photo showing the same upload.
        waitFor(() -> "Saver".equals(again.lastNameInput.getText().toString()) && showsUpload(again.photoView, photo));
        assertEquals("Cashier", again.jobInput.getText().toString());
        assertEquals("Bachelor's Degree", again.schoolSpinner.getSelectedItem());
        // navPhotoView must show the same upload as the main photo view.
        assertTrue(showsUpload(again.navPhotoView, photo));
        screenshot(again, "profile_student_shown_again");
    }

    @Test
    public void studentSwitchesLauncherIcon() throws Exception {
        // A second student account is used here, and its profile switches the icon to the "Newark"
        // alias.
        Dashboard home = loginTo("city.student@example.org", "city-pass", R.id.sign_in, Dashboard.class);
        Profile profile = openFromDrawer(home, R.id.profile, Profile.class);
        switchIcon(profile, "Newark");
    }

    @Test
    public void applicantEditsProfileWithPhoto() throws Exception {
        // Applicants log in with the same sign_in button as students but land on
        // DashboardApplication, and their profile screen is ProfileNewark.
        DashboardApplication home = loginTo("applicant@example.org", "applicant-pass", R.id.sign_in, DashboardApplication.class);
        ProfileNewark profile = openFromDrawer(home, R.id.profile, ProfileNewark.class);
        waitFor(() -> "Alex".equals(profile.firstNameInput.getText().toString()));

        profile.mobileInput.setText("555-0199");
        profile.worksiteInput.setText("Library");
        profile.goalsInput.setText("Nursing school");
        pickPhoto(profile);
        profile.findViewById(R.id.sign_in).performClick();
        tapOk(profile.getString(R.string.successfully_updated_profile));
        assertTrue(profile.isFinishing());

        JSONObject user = user("applicant@example.org");
        assertEquals("555-0199", user.getString("contact_no"));
        assertEquals("Nursing school", user.getString("goal_after_graduation"));
        String photo = user.getString("image");
        assertTrue(server.uploads.containsKey(photo));

        ProfileNewark again = openFromDrawer(home, R.id.profile, ProfileNewark.class);
        // Waiting on the worksite text and the photo together covers both parts of the reload
        // before the mobile number is checked.
        waitFor(() -> "Library".equals(again.worksiteInput.getText().toString()) && showsUpload(again.mainImage, photo));
        assertEquals("555-0199", again.mobileInput.getText().toString());
        screenshot(again, "profile_applicant_shown_again");
    }

    @Test
    public void applicantSwitchesLauncherIcon() throws Exception {
        DashboardApplication home = loginTo("city.applicant@example.org", "city-pass", R.id.sign_in, DashboardApplication.class);
        ProfileNewark profile = openFromDrawer(home, R.id.profile, ProfileNewark.class);
        switchIcon(profile, "Miami");
    }

    @Test
    public void coachEditsProfileWithPhoto() throws Exception {
        // Coaches log in through sign_in1 and parents through sign_in2; each test first waits for
        // a field filled from the stored user before editing.
        DashboardCoach home = loginTo("coach@example.org", "coach-pass", R.id.sign_in1, DashboardCoach.class);
        ProfileCoach profile = openFromDrawer(home, R.id.profile, ProfileCoach.class);
        waitFor(() -> "1 Main Street".equals(profile.addressInput.getText().toString()));
        assertEquals("coach@example.org", profile.emailInput.getText().toString());

        profile.contactInput.setText("555-0222");
        profile.addressInput.setText("2 Side Street");
        pickPhoto(profile);
        profile.findViewById(R.id.sign_in).performClick();
        tapOk(profile.getString(R.string.successfully_updated_profile));
        assertTrue(profile.isFinishing());

        JSONObject user = user("coach@example.org");
        assertEquals("2 Side Street", user.getString("address"));
        String photo = user.getString("image");

        ProfileCoach again = openFromDrawer(home, R.id.profile, ProfileCoach.class);
        waitFor(() -> "555-0222".equals(again.contactInput.getText().toString()) && showsUpload(again.profileImage, photo));
        assertEquals("2 Side Street", again.addressInput.getText().toString());
        screenshot(again, "profile_coach_shown_again");
    }

    @Test
    public void parentEditsProfileWithPhoto() throws Exception {
        DashboardParent home = loginTo("parent@example.org", "parent-pass", R.id.sign_in2, DashboardParent.class);
        ProfileParent profile = openFromDrawer(home, R.id.profile, ProfileParent.class);
        waitFor(() -> "Pat".equals(profile.firstNameInput.getText().toString()));

        profile.lastNameInput.setText("Guardian");
        profile.addressInput.setText("3 Elm Road");
        pickPhoto(profile);
        profile.findViewById(R.id.sign_in).performClick();
        tapOk(profile.getString(R.string.successfully_updated_profile));
        assertTrue(profile.isFinishing());

        JSONObject user = user("parent@example.org");
        assertEquals("Guardian", user.getString("last_name"));
        String photo = user.getString("image");

        ProfileParent again = openFromDrawer(home, R.id.profile, ProfileParent.class);
        waitFor(() -> "3 Elm Road".equals(again.addressInput.getText().toString()) && showsUpload(again.photoView, photo));
        assertEquals("Guardian", again.lastNameInput.getText().toString());
        screenshot(again, "profile_parent_shown_again");
    }

    @Test
    public void studentChangesPassword() throws Exception {
        // The intent from the first login is kept so the later login with the new password can be
        // compared with it by component.
        Intent first = loginAs("student@example.org", "student-pass", R.id.sign_in);
        Dashboard home = start(first, Dashboard.class);
        changePassword(home, ChangePassword.class, "student-pass", "new-student-pass");
        // Only the student test reads the stored password directly; the other roles rely on the
        // second login alone.
        assertEquals("new-student-pass", user("student@example.org").getString("password"));
        logOut(home);
        assertEquals(first.getComponent(), loginAs("student@example.org", "new-student-pass", R.id.sign_in).getComponent());
    }

    @Test
    public void applicantChangesPassword() throws Exception {
        Intent first = loginAs("applicant@example.org", "applicant-pass", R.id.sign_in);
        DashboardApplication home = start(first, DashboardApplication.class);
        changePassword(home, ChangePasswordNewark.class, "applicant-pass", "new-applicant-pass");
        logOut(home);
        assertEquals(first.getComponent(), loginAs("applicant@example.org", "new-applicant-pass", R.id.sign_in).getComponent());
    }

    @Test
    public void coachChangesPassword() throws Exception {
        Intent first = loginAs("coach@example.org", "coach-pass", R.id.sign_in1);
        DashboardCoach home = start(first, DashboardCoach.class);
        changePassword(home, ChangePasswordCoach.class, "coach-pass", "new-coach-pass");
        logOut(home);
        assertEquals(first.getComponent(), loginAs("coach@example.org", "new-coach-pass", R.id.sign_in1).getComponent());
    }

    @Test
    public void parentChangesPassword() throws Exception {
        Intent first = loginAs("parent@example.org", "parent-pass", R.id.sign_in2);
        DashboardParent home = start(first, DashboardParent.class);
        changePassword(home, ChangePasswordParent.class, "parent-pass", "new-parent-pass");
        logOut(home);
        assertEquals(first.getComponent(), loginAs("parent@example.org", "new-parent-pass", R.id.sign_in2).getComponent());
    }

    @Test
    public void coachAssignsAndRemovesMotivationalImage() throws Exception {
        DashboardCoach home = loginTo("coach@example.org", "coach-pass", R.id.sign_in1, DashboardCoach.class);
        // studentList reaches the coach's student list using "sam", and the first row's motivation
        // button starts Motivation for that student.
        ListOfStudentsActivity students = studentList(home, "sam");
        row(students, R.id.recyclerview, 0).findViewById(R.id.motivation).performClick();
        Motivation motivation = start(waitForStarted(students), Motivation.class);
        assertEquals("Sam Student", motivation.titleView.getText().toString());
        // The wait needs all three images and a bound view holder at position 1, since the
        // checkbox below is read from it.
        waitFor(() -> motivation.motivations.size() == 3 && motivation.recyclerView.findViewHolderForAdapterPosition(1) != null);
        // Image 0 starts selected and image 1 does not, so the count for app_user_id 1 begins at
        // 1.
        assertTrue(motivation.motivations.get(0).selected);
        CheckBox saveFirst = motivation.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit);
        assertFalse(saveFirst.isChecked());

        saveFirst.performClick();
        waitFor(() -> motivation.motivations.get(1).selected);
        // Tapping adds a link: 1 existing plus 1 new gives 2 for app_user_id 1.
        assertEquals(2, assignedTo(1));
        screenshot(motivation, "motivation_assigned");

        // The checkbox is looked up again from the holder instead of reusing saveFirst, since the
        // row may have been bound anew after the change.
        CheckBox again = motivation.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.edit);
        again.performClick();
        waitFor(() -> !motivation.motivations.get(1).selected);
        // Tapping again removes only the new link, so the count goes back from 2 to 1.
        assertEquals(1, assignedTo(1));
    }

    /**
     * Counts the rows of assigned_motivational_images whose app_user_id equals the given id; an
     * empty list gives 0.
     */
    private int assignedTo(int studentId) throws Exception {
        int count = 0;
        JSONArray links = server.list("assigned_motivational_images");
        for (int i = 0; i < links.length(); i++) {
            count += links.getJSONObject(i).getInt("app_user_id") == studentId ? 1 : 0;
        }
        return count;
    }

    /** Opens the password screen from the drawer, changes the password and confirms the reply. */
    private void changePassword(Activity home, Class<? extends Activity> type, String current, String next) throws Exception {
        // The new password is typed into both the twitter and instagram fields before the sign_in
        // button submits.
        Activity screen = openFromDrawer(home, R.id.change_password, type);
        ((TextView) screen.findViewById(R.id.current_password)).setText(current);
        ((TextView) screen.findViewById(R.id.twitter)).setText(next);
        ((TextView) screen.findViewById(R.id.instagram)).setText(next);
        screen.findViewById(R.id.sign_in).performClick();
        // The current password field is checked while the popup is still open, so it must already
        // be cleared when the reply is shown, not only when the screen closes.
        Dialog done = popup("Your password was changed.");
        assertEquals("", ((TextView) screen.findViewById(R.id.current_password)).getText().toString());
        screenshot(screen, "password_" + type.getSimpleName());
        // Tapping OK on the popup closes the password screen.
        done.findViewById(R.id.ok_button).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Logs out from the home screen's drawer. */
    private void logOut(Activity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        // The drawer is opened at the end side without animation before the logout item is tapped;
        // the confirm popup's OK must then start MainActivity.
        home.findViewById(R.id.logout).performClick();
        tapOk(home.getString(R.string.are_you_sure_you_to_exit));
        assertEquals(MainActivity.class.getName(), waitForStarted(home).getComponent().getClassName());
    }

    /** Turns the icon switch on (the program's alias) and off again (the default alias). */
    private void switchIcon(Activity profile, String alias) {
        androidx.appcompat.widget.SwitchCompat iconSwitch = profile.findViewById(R.id.program_icon);
        // The switch must start off; the first tap enables the named alias and disables "Empower",
        // and the second tap reverses both.
        assertTrue(!iconSwitch.isChecked());
        iconSwitch.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState(alias));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState("Empower"));
        iconSwitch.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState(alias));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState("Empower"));
    }
}
