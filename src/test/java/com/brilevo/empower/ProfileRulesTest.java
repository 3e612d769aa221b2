/*
 * Tests the profile, password-change and motivation screens of each role against the data that
 * `server` holds. Most tests log in as a seeded user, open a screen from the home drawer, fill or
 * clear its fields and click, then check the screen and the record read back through `user()`,
 * which looks a user up by email. Edits made directly to a stored record, such as the age or the
 * token, show up when the screen loads. `assertRefusals` runs the same two refusal cases over the
 * four password screens.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;

import org.json.JSONObject;
import org.junit.Test;

public class ProfileRulesTest extends ProfileTestBase {

    @Test
    public void profileAsksForOneMissingFieldAtATime() throws Exception {
        Profile profile = openFromDrawer(studentHome(), R.id.profile, Profile.class);
        // The form fills in asynchronously. The fields are cleared only after the seeded first
        // name appears, so the loaded values do not overwrite the edits.
        waitFor(() -> "Sam".equals(profile.firstNameInput.getText().toString()));
        profile.lastNameInput.setText("");
        profile.mobileInput.setText("");
        // Both last name and mobile are empty, but only the first field checked, last name, is
        // reported: a popup and an error on its layout, while the mobile layout stays clean.
        profile.findViewById(R.id.sign_in).performClick();
        tapOk("Enter Last Name");
        assertTrue(profile.lastNameLayout.isErrorEnabled());
        assertFalse(profile.mobileLayout.isErrorEnabled());

        profile.lastNameInput.setText("Student");
        // With last name now filled, the next empty field, contact number, is reported, and the
        // last-name error is cleared on this pass.
        profile.findViewById(R.id.sign_in).performClick();
        tapOk("Enter Contact No");
        assertFalse(profile.lastNameLayout.isErrorEnabled());
        assertTrue(profile.mobileLayout.isErrorEnabled());
        // The stored number is still the seeded one, so a refused form sends nothing.
        assertEquals("555-0101", user("student@example.org").getString("contact_no"));
    }

    @Test
    public void profileWithoutPhotoIsPostedAsFormAndEmptyAgeAsZero() throws Exception {
        // The stored age is set to 17 before the screen opens, so the wait below proves the form
        // loaded it.
        JSONObject user = user("student@example.org").put("age", 17);
        Profile profile = openFromDrawer(studentHome(), R.id.profile, Profile.class);
        waitFor(() -> "17".equals(profile.ageInput.getText().toString()));
        profile.ageInput.setText("");
        profile.worksiteInput.setText("Bakery");
        profile.findViewById(R.id.sign_in).performClick();
        tapOk("Your profile was updated.");
        // A successful save closes the screen once the popup is dismissed.
        assertTrue(profile.isFinishing());
        assertEquals(0, user.getInt("age"));
        assertEquals("Bakery", user.getString("worksite"));
        // No photo was picked, so the save puts nothing in `server.uploads`.
        assertTrue(server.uploads.isEmpty());
    }

    @Test
    public void profileShowsTheServersRefusalOfAnOldSession() throws Exception {
        Dashboard home = studentHome();
        // Replacing the stored token after login means the session the app holds no longer
        // matches, so the server refuses the profile load.
        user("student@example.org").put("token", "signed-in-elsewhere");
        Profile profile = openFromDrawer(home, R.id.profile, Profile.class);
        popup("Invalid token, please log in again.");
        // After the refusal the form stays empty instead of showing the seeded name.
        assertEquals("", profile.firstNameInput.getText().toString());
    }

    @Test
    public void iconSwitchStartsFromTheStoredChoice() {
        Dashboard home = loginTo("city.student@example.org", "city-pass", R.id.sign_in, Dashboard.class);
        Profile profile = openFromDrawer(home, R.id.profile, Profile.class);
        // One click toggles the icon switch. The check after reopening shows the choice was kept
        // and read back when the screen started.
        profile.findViewById(R.id.program_icon).performClick();
        profile.finish();
        Profile again = openFromDrawer(home, R.id.profile, Profile.class);
        assertTrue(((SwitchCompat) again.findViewById(R.id.program_icon)).isChecked());
    }

    @Test
    public void coachProfileNeedsContactButNotAddress() throws Exception {
        ProfileCoach profile = openFromDrawer(loginTo("coach@example.org", "coach-pass", R.id.sign_in1, DashboardCoach.class), R.id.profile, ProfileCoach.class);
        waitFor(() -> "Casey".equals(profile.firstNameInput.getText().toString()));
        profile.contactInput.setText("");
        profile.addressInput.setText("");
        profile.findViewById(R.id.sign_in).performClick();
        tapOk("Enter Contact No");
        // The refused attempt left the seeded contact number in place.
        assertEquals("555-0102", user("coach@example.org").getString("contact_no"));

        profile.contactInput.setText("555-0333");
        profile.findViewById(R.id.sign_in).performClick();
        tapOk("Your profile was updated.");
        assertEquals("555-0333", user("coach@example.org").getString("contact_no"));
        assertEquals("", user("coach@example.org").getString("address"));
        assertTrue(profile.isFinishing());
    }

    @Test
    public void parentProfileWithoutPhotoIsPostedAsForm() throws Exception {
        // Parents log in through the `sign_in2` button, as coaches use `sign_in1`.
        ProfileParent profile = openFromDrawer(loginTo("parent@example.org", "parent-pass", R.id.sign_in2, DashboardParent.class), R.id.profile, ProfileParent.class);
        waitFor(() -> "Pat".equals(profile.firstNameInput.getText().toString()));
        profile.firstNameInput.setText("Patricia");
        profile.findViewById(R.id.sign_in).performClick();
        tapOk("Your profile was updated.");
        assertTrue(profile.isFinishing());
        assertEquals("Patricia", user("parent@example.org").getString("first_name"));
        assertTrue(server.uploads.isEmpty());
    }

    @Test
    public void studentPasswordRefusals() throws Exception {
        ChangePassword screen = openFromDrawer(studentHome(), R.id.change_password, ChangePassword.class);
        // Only the student screen is checked with all fields empty: the click turns the
        // `name_layout` hint into the current-password prompt.
        screen.findViewById(R.id.sign_in).performClick();
        assertEquals("Enter current password", ((TextInputLayout) screen.findViewById(R.id.name_layout)).getHint().toString());
        assertRefusals(screen, "student@example.org", "student-pass");
    }

    @Test
    public void applicantPasswordRefusals() throws Exception {
        ChangePasswordNewark screen = openFromDrawer(loginTo("applicant@example.org", "applicant-pass", R.id.sign_in, DashboardApplication.class), R.id.change_password, ChangePasswordNewark.class);
        assertRefusals(screen, "applicant@example.org", "applicant-pass");
    }

    @Test
    public void coachPasswordRefusals() throws Exception {
        ChangePasswordCoach screen = openFromDrawer(loginTo("coach@example.org", "coach-pass", R.id.sign_in1, DashboardCoach.class), R.id.change_password, ChangePasswordCoach.class);
        assertRefusals(screen, "coach@example.org", "coach-pass");
    }

    @Test
    public void parentPasswordRefusals() throws Exception {
        ChangePasswordParent screen = openFromDrawer(loginTo("parent@example.org", "parent-pass", R.id.sign_in2, DashboardParent.class), R.id.change_password, ChangePasswordParent.class);
        assertRefusals(screen, "parent@example.org", "parent-pass");
    }

    @Test
    public void motivationForSomeoneNotTheCoachsStudentStaysEmpty() {
        loginAs("coach@example.org", "coach-pass", R.id.sign_in1);
        // A coach opens motivations for user id 3. The name passed is the seeded parent's, so the
        // list must stay empty.
        Motivation motivation = start(new Intent(context(), Motivation.class).putExtra("app_user_id", "3").putExtra("name", "Pat Parent"), Motivation.class);
        // The loading dialog's field going back to null marks the end of the request, so the empty
        // list is checked after the load and not before it.
        waitFor(() -> motivation.loadingDialog.dialog == null);
        assertTrue(motivation.motivations.isEmpty());
    }

    /**
     * A confirmation that differs is refused on the screen with nothing sent; a wrong current
     * password is refused by the server, whose message is shown while the fields keep their text.
     */
    private void assertRefusals(Activity screen, String email, String password) throws Exception {
        TextView current = screen.findViewById(R.id.current_password);
        // The correct current password is entered first, so the only thing that can refuse this
        // attempt is the mismatch.
        current.setText(password);
        ((TextView) screen.findViewById(R.id.twitter)).setText("brand-new");
        ((TextView) screen.findViewById(R.id.instagram)).setText("brand-New");
        // The `twitter` field holds "brand-new" and the `instagram` field holds "brand-New". They
        // differ only in the case of one letter, so the comparison is case-sensitive.
        screen.findViewById(R.id.sign_in).performClick();
        TextInputLayout confirmLayout = screen.findViewById(R.id.email_layout);
        assertEquals("Enter Matching Password", confirmLayout.getHint().toString());
        assertTrue(confirmLayout.isErrorEnabled());
        // The progress bar stays hidden, which shows no request was started for the mismatch.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());

        current.setText("not-my-password");
        ((TextView) screen.findViewById(R.id.instagram)).setText("brand-new");
        // The two new values now match ("brand-new" twice), so the request reaches the server,
        // which rejects the wrong current password.
        screen.findViewById(R.id.sign_in).performClick();
        tapOk("The current password is wrong.");
        // The fields are not cleared on refusal, so the user can correct the entry.
        assertEquals("not-my-password", current.getText().toString());
        // The stored password is still the one the user logged in with.
        assertEquals(password, user(email).getString("password"));
    }
}
