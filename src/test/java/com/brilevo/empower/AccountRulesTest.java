/*
 * Drives the login, sign-up, password reset, program joining and drawer screens under Robolectric
 * against the stub server. Before a scenario, a test edits seeded rows through server.find so that
 * one branch is taken. It then taps buttons and reads the started intent, or waits for a popup
 * with the app's or server's message. Last, it checks the stored token, preferences or server
 * tables to show that nothing else changed.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.ui.PreferenceStore;

/**
 * The rules, branches and error paths that the start and account jobs rest on.
 */
public class AccountRulesTest extends AccountSteps {

    /**
     * Starts MainActivity again after a login, so that its start-up routing reads the stored
     * login, and returns the intent of the screen it opens.
     */
    Intent relaunch() {
        return waitForStarted(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /**
     * Reaches SelectProgram through the login screen's sign-up button, so the screen gets the
     * intent the app builds. openResetPassword follows the same path with the reset button.
     */
    SelectProgram openSelectProgram() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.sign_up).performClick();
        return start(shadowOf(login).getNextStartedActivity(), SelectProgram.class);
    }

    ResetPassword openResetPassword() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.reset_password).performClick();
        return start(shadowOf(login).getNextStartedActivity(), ResetPassword.class);
    }

    // ---------- launch and log in ----------

    @Test
    public void launchRoutesApplicantCoachAndParent() {
        // Each role has its own sign-in button. relaunch shows that the stored login alone,
        // without the login screen, sends that role to its own dashboard.
        loginAs("applicant@example.org", "applicant-pass", R.id.sign_in);
        assertEquals(DashboardApplication.class.getName(), name(relaunch()));
        PreferenceStore.clear2(context()); // logged out
        loginAs("coach@example.org", "coach-pass", R.id.sign_in1);
        assertEquals(DashboardCoach.class.getName(), name(relaunch()));
        // Clearing again is needed: openLogin builds the login screen from MainActivity's next
        // intent, and this test shows that intent is a dashboard while a login is stored.
        PreferenceStore.clear2(context());
        loginAs("parent@example.org", "parent-pass", R.id.sign_in2);
        assertEquals(DashboardParent.class.getName(), name(relaunch()));
    }

    @Test
    public void loginMarksEmptyFieldsAndShowsServerRefusal() throws Exception {
        LoginActivity login = openLogin();
        // With both fields empty only the email field is marked. Once it is filled the error moves
        // to the password field, and no token is stored.
        login.findViewById(R.id.sign_in).performClick();
        assertTrue(login.emailLayout.isErrorEnabled());
        login.emailField.setText("student@example.org");
        login.findViewById(R.id.sign_in).performClick();
        assertFalse(login.emailLayout.isErrorEnabled());
        assertTrue(login.passwordLayout.isErrorEnabled());
        assertEquals("", PreferenceStore.getToken(context()));
        screenshot(login, "login_empty_password");

        // The server's refusal shows in a popup, the token stays empty and no screen is started.
        login.passwordField.setText("not-the-password");
        login.findViewById(R.id.sign_in).performClick();
        popupContaining("The password is wrong.");
        assertEquals("", PreferenceStore.getToken(context()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void iconPromptOkSwitchesLauncherAliasThenRoutes() throws Exception {
        // Giving program year 1 the program id 1 makes the login show the app-icon prompt for that
        // program.
        server.find("programs", "program_year_id", 1).put("program_id", 1);
        LoginActivity login = openLogin();
        login.emailField.setText("student@example.org");
        login.passwordField.setText("student-pass");
        login.findViewById(R.id.sign_in).performClick();
        // OK on the prompt enables the alias named Miami, disables the one named Empower and saves
        // the icon flag under LoginPreferences.
        tapOk(popupContaining("app icon for the Empower Savings program"));
        PackageManager pm = context().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(context(), "com.brilevo.empower.Miami")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(context(), "com.brilevo.empower.Empower")));
        assertTrue(context().getSharedPreferences("LoginPreferences", 0).getBoolean("icon", false));
        // Routing is delayed: nothing starts at once, and the Dashboard intent appears only after
        // the main looper runs two seconds on.
        assertNull(shadowOf(login).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Dashboard.class.getName(), name(shadowOf(login).getNextStartedActivity()));
    }

    @Test
    public void studentOutsideApplicationWindowGoesByStatus() throws Exception {
        // With application_status set to 2, the seeded student lands on DashboardApplication, not
        // the Dashboard that studentHome expects.
        server.find("programs", "program_year_id", 1).put("application_status", 2);
        assertEquals(DashboardApplication.class.getName(), name(loginAs("student@example.org", "student-pass", R.id.sign_in)));
    }

    @Test
    public void welcomeOpensApplicationIntroForIntroProgramsInWindow() throws Exception {
        // User 21 moves to program year 2, and that year's program gets id 41. The login then
        // leads to Splash_screen, whose save button opens ApplicationIntro with the extra check
        // set to "check".
        server.find("users", "id", 21).put("program_year_id", 2);
        server.find("programs", "program_year_id", 2).put("program_id", 41);
        Splash_screen welcome = loginTo("newcomer@example.org", "newcomer-pass", R.id.sign_in, Splash_screen.class);
        welcome.findViewById(R.id.save).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ApplicationIntro.class.getName(), name(next));
        assertEquals("check", next.getStringExtra("check"));
    }

    // ---------- sign up ----------

    @Test
    public void selectProgramRefusesUnknownKeyAndRoutesByProgram() {
        SelectProgram select = openSelectProgram();
        // An empty key only marks the key field. An unknown key gets a popup and starts no screen.
        select.findViewById(R.id.sign_in).performClick();
        assertTrue(((TextInputLayout) select.findViewById(R.id.program_key_layout)).isErrorEnabled());

        type(select, R.id.program_key, "NOPE");
        select.findViewById(R.id.sign_in).performClick();
        tapOk(popupContaining("not valid"));
        assertNull(shadowOf(select).getNextStartedActivity());

        type(select, R.id.program_key, "APPLY2026");
        select.findViewById(R.id.sign_in).performClick();
        Intent next = waitForStarted(select);
        assertEquals(Registration.class.getName(), name(next));
        // A known key opens Registration with no extras, and the form keeps its other-program
        // field hidden.
        assertNull(next.getExtras());
        Registration form = start(next, Registration.class);
        assertTrue(form.findViewById(R.id.other_program_name).getVisibility() != View.VISIBLE);
    }

    @Test
    public void registrationRefusesMismatchedConfirmationAndTakenEmail() throws Exception {
        SelectProgram select = openSelectProgram();
        type(select, R.id.program_key, "SAVE2026");
        select.findViewById(R.id.sign_in).performClick();
        Registration form = start(waitForStarted(select), Registration.class);
        type(form, R.id.email, "Sam");
        type(form, R.id.last, "Student");
        type(form, R.id.email_original, "student@example.org");
        type(form, R.id.phone, "555-0101");
        type(form, R.id.password, "one-pass");
        type(form, R.id.confirm_password, "other-pass");
        // Counted before the first tap, so the last check shows that neither refused attempt added
        // a user.
        int users = server.list("users").length();
        form.findViewById(R.id.sign_in).performClick();
        // The mismatched confirmation is caught on the form, and the layout's hint becomes the
        // error text.
        assertTrue(form.confirmPasswordLayout.isErrorEnabled());
        assertEquals("Enter Matching Password", form.confirmPasswordLayout.getHint().toString());

        // With matching passwords, the seeded student's address is refused as taken.
        type(form, R.id.confirm_password, "one-pass");
        form.findViewById(R.id.sign_in).performClick();
        popupContaining("already exists");
        assertEquals(users, server.list("users").length());
    }

    // ---------- applications, password reset, joining ----------

    @Test
    public void unknownApplicationNumberShowsServerMessage() {
        EnterApplicationNumber lookup = start(EnterApplicationNumber.class);
        // The unknown number gets the server's message in a popup, and the heading stays at the
        // entry prompt.
        type(lookup, R.id.program_key, "OYC-0000");
        lookup.findViewById(R.id.sign_in).performClick();
        popupContaining("No application was found");
        assertEquals("Enter your Application Number", lookup.titleHeading.getText().toString());
    }

    @Test
    public void resetPasswordRefusesMalformedEmailAndPicksEndpointByButton() throws Exception {
        ResetPassword reset = openResetPassword();
        type(reset, R.id.email, "not-an-email");
        reset.findViewById(R.id.sign_in).performClick();
        assertTrue(reset.emailLayout.isErrorEnabled());
        assertEquals("Enter Valid Email", reset.emailLayout.getHint().toString());

        type(reset, R.id.email, "student@example.org");
        // Through sign_in1 the student's address is not found and no reset row is written. The
        // coach's address then writes one row for user 2.
        reset.findViewById(R.id.sign_in1).performClick();
        tapOk(popupContaining("No account was found"));
        assertEquals(0, server.list("password_resets").length());

        type(reset, R.id.email, "coach@example.org");
        reset.findViewById(R.id.sign_in1).performClick();
        popupContaining("reset your password");
        assertEquals(2, server.list("password_resets").getJSONObject(0).getInt("user_id"));
    }

    @Test
    public void registerProgramRefusesEmptyAndCurrentKey() throws Exception {
        loginAs("student@example.org", "student-pass", R.id.sign_in);
        RegisterProgram join = start(RegisterProgram.class);
        // An empty key marks the field. The student's own key is refused, nothing starts and the
        // user stays on program year 1.
        join.findViewById(R.id.sign_in).performClick();
        assertTrue(join.keyLayout.isErrorEnabled());
        type(join, R.id.program_key, "SAVE2026");
        join.findViewById(R.id.sign_in).performClick();
        popupContaining("already registered");
        assertNull(shadowOf(join).getNextStartedActivity());
        assertEquals(1, server.find("users", "id", 1).getInt("program_year_id"));
    }

    // ---------- drawer ----------

    @Test
    public void studentDrawerHidesItemsByFlagsAndGatesHoursByStartDate() throws Exception {
        // A start date far ahead means the program has not started. The hours item still shows,
        // but tapping it starts nothing and opens a popup instead.
        server.find("programs", "program_year_id", 1).put("start_date", "Jan 05, 2040, 08:00:00 AM");
        Dashboard home = studentHome();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.core_standards).isVisible());
        assertFalse(menu.findItem(R.id.affirmation).isVisible());
        assertFalse(menu.findItem(R.id.assistant).isVisible());
        assertTrue(menu.findItem(R.id.budget).isVisible());
        assertTrue(menu.findItem(R.id.hours).isVisible());

        assertNull(tapDrawerItem(home, R.id.hours));
        popupContaining("once the program starts");
    }

    @Test
    public void registerProgramDrawerFollowsTheSameFlags() throws Exception {
        // Turning budget and hours tracking off hides the budget, hours and savings items on
        // RegisterProgram too. School stays, and home still leads to Dashboard.
        server.find("programs", "program_year_id", 1).put("budget_on", false).put("hours_tracking_on", false);
        loginAs("student@example.org", "student-pass", R.id.sign_in);
        RegisterProgram join = start(RegisterProgram.class);
        Menu menu = ((NavigationView) join.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.budget).isVisible());
        assertFalse(menu.findItem(R.id.hours).isVisible());
        assertFalse(menu.findItem(R.id.savings).isVisible());
        assertTrue(menu.findItem(R.id.school).isVisible());
        assertEquals(Dashboard.class.getName(), name(tapDrawerItem(join, R.id.home_button)));
    }
}
