package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import org.json.JSONObject;
import org.junit.Test;

public class ProfileJobsTest extends ProfileTestBase {

    @Test
    public void studentEditsProfileWithPhoto() throws Exception {
        Dashboard home = start(loginAs("student@example.org", "student-pass", R.id.sign_in), Dashboard.class);
        Profile profile = openFromDrawer(home, R.id.profile, Profile.class);
        waitFor(() -> "Sam".equals(profile.firstNameInput.getText().toString()));
        assertEquals("12.5", profile.programNameInput.getText().toString());

        profile.lastNameInput.setText("Saver");
        profile.jobInput.setText("Cashier");
        profile.ageInput.setText("19");
        profile.schoolSpinner.setSelection(3);
        pickPhoto(profile);
        screenshot(profile, "profile_student_edited");
        profile.findViewById(R.id.sign_in).performClick();
        Dialog done = nextDialog(null);
        assertEquals(profile.getString(R.string.successfully_updated_profile), message(done));
        done.findViewById(R.id.ok_button).performClick();
        assertTrue(profile.isFinishing());

        JSONObject user = user("student@example.org");
        assertEquals("Saver", user.getString("last_name"));
        assertEquals("Cashier", user.getString("job_title"));
        assertEquals(19, user.getInt("age"));
        assertEquals(3, user.getInt("school_status"));
        String photo = user.getString("image");
        assertTrue(server.uploads.containsKey(photo));

        Profile again = openFromDrawer(home, R.id.profile, Profile.class);
        waitFor(() -> "Saver".equals(again.lastNameInput.getText().toString()) && showsUpload(again.photoView, photo));
        assertEquals("Cashier", again.jobInput.getText().toString());
        assertEquals("Bachelor's Degree", again.schoolSpinner.getSelectedItem());
        assertTrue(showsUpload(again.navPhotoView, photo));
        screenshot(again, "profile_student_shown_again");
    }

    @Test
    public void studentSwitchesLauncherIcon() throws Exception {
        Dashboard home = start(loginAs("city.student@example.org", "city-pass", R.id.sign_in), Dashboard.class);
        Profile profile = openFromDrawer(home, R.id.profile, Profile.class);
        switchIcon(profile, "Newark");
    }

    @Test
    public void applicantEditsProfileWithPhoto() throws Exception {
        DashboardApplication home = start(loginAs("applicant@example.org", "applicant-pass", R.id.sign_in), DashboardApplication.class);
        ProfileNewark profile = openFromDrawer(home, R.id.profile, ProfileNewark.class);
        waitFor(() -> "Alex".equals(profile.firstNameInput.getText().toString()));

        profile.mobileInput.setText("555-0199");
        profile.worksiteInput.setText("Library");
        profile.goalsInput.setText("Nursing school");
        pickPhoto(profile);
        profile.findViewById(R.id.sign_in).performClick();
        Dialog done = nextDialog(null);
        assertEquals(profile.getString(R.string.successfully_updated_profile), message(done));
        done.findViewById(R.id.ok_button).performClick();
        assertTrue(profile.isFinishing());

        JSONObject user = user("applicant@example.org");
        assertEquals("555-0199", user.getString("contact_no"));
        assertEquals("Nursing school", user.getString("goal_after_graduation"));
        String photo = user.getString("image");
        assertTrue(server.uploads.containsKey(photo));

        ProfileNewark again = openFromDrawer(home, R.id.profile, ProfileNewark.class);
        waitFor(() -> "Library".equals(again.worksiteInput.getText().toString()) && showsUpload(again.mainImage, photo));
        assertEquals("555-0199", again.mobileInput.getText().toString());
        screenshot(again, "profile_applicant_shown_again");
    }

    @Test
    public void applicantSwitchesLauncherIcon() throws Exception {
        DashboardApplication home = start(loginAs("city.applicant@example.org", "city-pass", R.id.sign_in), DashboardApplication.class);
        ProfileNewark profile = openFromDrawer(home, R.id.profile, ProfileNewark.class);
        switchIcon(profile, "Miami");
    }

    /** Turns the icon switch on (the program's alias) and off again (the default alias). */
    private void switchIcon(Activity profile, String alias) {
        androidx.appcompat.widget.SwitchCompat iconSwitch = profile.findViewById(R.id.program_icon);
        assertTrue(!iconSwitch.isChecked());
        iconSwitch.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState(alias));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState("Empower"));
        iconSwitch.performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, aliasState(alias));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, aliasState("Empower"));
    }
}
