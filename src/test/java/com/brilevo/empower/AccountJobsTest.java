/*
 * Runs the login, sign-up, status-check, password-reset, program-join, drawer and log-out flows
 * through the real activities, using AccountSteps helpers. Each test types into fields, clicks
 * buttons and follows the started intents. It then checks the target class, the stored preferences
 * and the server records that the flow wrote. Screenshots are saved along the way.
 */
package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.PreferenceStore;

/**
 * The start and account jobs, each run from the app's start against the server stand-in.
 */
public class AccountJobsTest extends AccountSteps {

    // ---------- launch routing and log in ----------

    @Test
    public void studentLogsInAndReachesDashboard() throws Exception {
        // Each role signs in through its own button: sign_in for students, sign_in1 for coaches,
        // sign_in2 for parents.
        Intent home = loginAs("student@example.org", "student-pass", R.id.sign_in);
        assertEquals(Dashboard.class.getName(), name(home));
        // The stored role code is 1 for a student, 2 for a coach and 3 for a parent, as the next
        // two tests show.
        assertEquals(1, PreferenceStore.getStudentCoachParent(context()));
        assertEquals("Sam", PreferenceStore.getName(context()));
        screenshot(start(home, Dashboard.class), "student_dashboard");
    }

    @Test
    public void coachLogsInAndReachesDashboardCoach() throws Exception {
        Intent home = loginAs("coach@example.org", "coach-pass", R.id.sign_in1);
        assertEquals(DashboardCoach.class.getName(), name(home));
        assertEquals(2, PreferenceStore.getStudentCoachParent(context()));
        screenshot(start(home, DashboardCoach.class), "coach_dashboard");
    }

    @Test
    public void parentLogsInAndReachesDashboardParent() throws Exception {
        Intent home = loginAs("parent@example.org", "parent-pass", R.id.sign_in2);
        assertEquals(DashboardParent.class.getName(), name(home));
        assertEquals(3, PreferenceStore.getStudentCoachParent(context()));
        screenshot(start(home, DashboardParent.class), "parent_dashboard");
    }

    @Test
    public void launchWithStoredLoginLoadsProgramAndOpensDashboard() {
        // Logging in first leaves a stored login, so MainActivity can route straight to the
        // dashboard without the login screen.
        loginAs("student@example.org", "student-pass", R.id.sign_in);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Dashboard.class.getName(), name(waitForStarted(main)));
        // The launch also saves the program name into LoginPreferences.
        assertEquals("Empower Savings", context().getSharedPreferences("LoginPreferences", 0).getString("program_name", ""));
    }

    // ---------- first-login welcome ----------

    @Test
    public void firstLoginShowsWelcomeThenDashboard() throws Exception {
        Intent splash = loginAs("newcomer@example.org", "newcomer-pass", R.id.sign_in);
        // An account marked as new is sent to the welcome screen instead of a dashboard.
        assertEquals(Splash_screen.class.getName(), name(splash));
        Splash_screen welcome = start(splash, Splash_screen.class);
        assertEquals("Welcome to Empower Savings!", ((TextView) welcome.findViewById(R.id.first_text)).getText().toString().trim());
        screenshot(welcome, "welcome");
        welcome.findViewById(R.id.save).performClick();
        assertEquals(Dashboard.class.getName(), name(shadowOf(welcome).getNextStartedActivity()));
        // After the welcome is saved, the flag read by getYes is false, so the next login goes
        // straight to the dashboard.
        assertFalse(PreferenceStore.getYes(context()));
        assertTrue(welcome.isFinishing());
    }

    // ---------- sign up ----------

    @Test
    public void signUpWithProgramKeyThenLogIn() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.sign_up).performClick();
        SelectProgram select = start(shadowOf(login).getNextStartedActivity(), SelectProgram.class);
        type(select, R.id.program_key, "SAVE2026");
        select.findViewById(R.id.sign_in).performClick();
        Intent next = waitForStarted(select);
        assertEquals(Registration.class.getName(), name(next));
        // SelectProgram passes the extra check with value "check" to the registration form.
        assertEquals("check", next.getStringExtra("check"));

        Registration form = start(next, Registration.class);
        // The form's ids do not match their contents: R.id.email takes the first name and
        // R.id.email_original takes the address.
        type(form, R.id.email, "Rae");
        type(form, R.id.last, "Recruit");
        type(form, R.id.email_original, "rae@example.org");
        type(form, R.id.phone, "555-0199");
        type(form, R.id.password, "rae-pass");
        type(form, R.id.confirm_password, "rae-pass");
        // The number typed into R.id.program_name is stored on the server as hourly_wages, 15.0.
        type(form, R.id.program_name, "15");
        screenshot(form, "registration");
        form.findViewById(R.id.sign_in).performClick();
        tapOk(popupContaining("registered"));
        assertEquals(LoginActivity.class.getName(), name(waitForStarted(form)));

        JSONObject user = server.find("users", "email", "rae@example.org");
        // This program key assigns program year 1.
        assertEquals(1, user.getInt("program_year_id"));
        assertEquals(15.0, user.getDouble("hourly_wages"), 0.001);
        // The new account's first login lands on the welcome screen, as in
        // firstLoginShowsWelcomeThenDashboard.
        assertEquals(Splash_screen.class.getName(), name(loginAs("rae@example.org", "rae-pass", R.id.sign_in)));
    }

    // ---------- apply or check status ----------

    /** Signs up with the key of an OYC-type program, which leads to ApplyOrCheckStatus. */
    ApplyOrCheckStatus openApplyOrCheck() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.sign_up).performClick();
        SelectProgram select = start(shadowOf(login).getNextStartedActivity(), SelectProgram.class);
        type(select, R.id.program_key, "OYC2026");
        select.findViewById(R.id.sign_in).performClick();
        Intent next = waitForStarted(select);
        assertEquals(ApplyOrCheckStatus.class.getName(), name(next));
        return start(next, ApplyOrCheckStatus.class);
    }

    @Test
    public void oycApplicantChecksStatusByNumber() throws Exception {
        ApplyOrCheckStatus choice = openApplyOrCheck();
        // application_status leads to the number lookup, while sign_in on the same screen leads to
        // the OYC form.
        choice.findViewById(R.id.application_status).performClick();
        EnterApplicationNumber lookup = start(shadowOf(choice).getNextStartedActivity(), EnterApplicationNumber.class);
        type(lookup, R.id.program_key, "OYC-1007");
        lookup.findViewById(R.id.sign_in).performClick();
        TextView heading = lookup.findViewById(R.id.titleheading);
        // waitFor keeps re-evaluating the heading test instead of reading the heading once.
        waitFor(() -> heading.getText().toString().startsWith("Your application was accepted"));
        screenshot(lookup, "application_status");
    }

    @Test
    public void oycApplicantAppliesWithTheForm() throws Exception {
        ApplyOrCheckStatus choice = openApplyOrCheck();
        screenshot(choice, "apply_or_check");
        choice.findViewById(R.id.sign_in).performClick();
        RegisterOyc form = start(shadowOf(choice).getNextStartedActivity(), RegisterOyc.class);
        type(form, R.id.email, "Yan");
        type(form, R.id.last, "Youth");
        type(form, R.id.email_original, "yan@example.org");
        type(form, R.id.phone, "555-0177");
        // Calls the date listener directly instead of opening a picker. Month 2 is stored as 03,
        // one higher, and the day is not zero-padded, giving 2010-03-5.
        new app.ui.RegisterDateSetListener(form).onDateSet(null, 2010, 2, 5);
        type(form, R.id.password, "yan-pass");
        type(form, R.id.confirm_password, "yan-pass");
        screenshot(form, "register_oyc");
        form.findViewById(R.id.sign_in).performClick();
        tapOk(popupContaining("registered"));
        assertEquals(LoginActivity.class.getName(), name(waitForStarted(form)));

        JSONObject user = server.find("users", "email", "yan@example.org");
        // This program key assigns program year 11, and the application is also stored in its own
        // oyc_applications table.
        assertEquals(11, user.getInt("program_year_id"));
        assertEquals("2010-03-5", user.getString("date_of_birth"));
        assertNotNull(server.find("oyc_applications", "email", "yan@example.org"));
    }

    // ---------- reset password ----------

    @Test
    public void resetPasswordSendsLinkAndReturnsToLogin() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.reset_password).performClick();
        ResetPassword reset = start(shadowOf(login).getNextStartedActivity(), ResetPassword.class);
        type(reset, R.id.email, "student@example.org");
        reset.findViewById(R.id.sign_in).performClick();
        // The dialog is found by its text, so the screenshot also captures the popup.
        Dialog sent = popupContaining("reset your password");
        screenshot(reset, "reset_password");
        tapOk(sent);
        assertEquals(LoginActivity.class.getName(), name(shadowOf(reset).getNextStartedActivity()));
        assertTrue(reset.isFinishing());
        // User id 1 is the student account, the same row that studentJoinsSecondProgramByKey
        // updates.
        assertEquals(1, server.list("password_resets").getJSONObject(0).getInt("user_id"));
    }

    // ---------- join another program ----------

    @Test
    public void studentJoinsSecondProgramByKey() throws Exception {
        Dashboard home = studentHome();
        Intent next = tapDrawerItem(home, R.id.register);
        RegisterProgram join = start(next, RegisterProgram.class);
        type(join, R.id.program_key, "APPLY2026");
        screenshot(join, "register_program");
        join.findViewById(R.id.sign_in).performClick();
        Intent main = waitForStarted(join);
        assertEquals(MainActivity.class.getName(), name(main));
        // Joining changes the program on the server and in the stored preferences, and restarts
        // MainActivity.
        assertEquals(2, server.find("users", "id", 1).getInt("program_year_id"));
        assertEquals(2, PreferenceStore.getProgramId(context()));

        // Relaunching with the returned intent shows that program year 2 routes to the application
        // dashboard.
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(DashboardApplication.class.getName(), name(waitForStarted(relaunched)));
    }

    // ---------- drawers ----------

    @Test
    public void studentDrawerOpensItsScreens() throws Exception {
        Dashboard home = studentHome();
        // LinkedHashMap keeps the drawer items in the order they are put.
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.profile, Profile.class);
        items.put(R.id.budget, Budget.class);
        items.put(R.id.school, School.class);
        items.put(R.id.bank, Bank.class);
        items.put(R.id.hours, Hours.class);
        items.put(R.id.savings, Savings.class);
        items.put(R.id.pdfs, Documents.class);
        items.put(R.id.contact_us, ContactUs.class);
        items.put(R.id.message_support, SupMessage.class);
        items.put(R.id.change_password, ChangePassword.class);
        items.put(R.id.register, RegisterProgram.class);
        items.put(R.id.tutorial, Tutorial.class);
        items.put(R.id.wages, WagesEnter.class);
        items.put(R.id.group_message, GroupMessage.class);
        items.put(R.id.announcement, AnnouncementStudent.class);
        items.put(R.id.surveys, Surveys.class);
        assertDrawerOpens(home, items);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        // The drawer is opened without animation just before the screenshot, so it is fully shown
        // in the image.
        screenshot(home, "student_drawer");
    }

    @Test
    public void applicantDrawerOpensItsScreens() throws Exception {
        // An applicant signs in through the student button but is routed to DashboardApplication.
        Intent home = loginAs("applicant@example.org", "applicant-pass", R.id.sign_in);
        assertEquals(DashboardApplication.class.getName(), name(home));
        DashboardApplication dashboard = start(home, DashboardApplication.class);
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.profile, ProfileNewark.class);
        items.put(R.id.change_password, ChangePasswordNewark.class);
        assertDrawerOpens(dashboard, items);
        ((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        // The same unanimated drawer opening as in the student test comes before this screenshot.
        screenshot(dashboard, "applicant_drawer");
    }

    @Test
    public void coachDrawerOpensItsScreens() throws Exception {
        // loginTo logs in and starts the dashboard class named as its last argument.
        DashboardCoach home = loginTo("coach@example.org", "coach-pass", R.id.sign_in1, DashboardCoach.class);
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.profile, ProfileCoach.class);
        items.put(R.id.pdfs, DocumentsCoach.class);
        items.put(R.id.change_password, ChangePasswordCoach.class);
        items.put(R.id.message_support, SupMessageCoach.class);
        items.put(R.id.announcement, Annouuncements.class);
        assertDrawerOpens(home, items);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        screenshot(home, "coach_drawer");
    }

    @Test
    public void parentDrawerOpensItsScreens() throws Exception {
        DashboardParent home = loginTo("parent@example.org", "parent-pass", R.id.sign_in2, DashboardParent.class);
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.profile, ProfileParent.class);
        items.put(R.id.change_password, ChangePasswordParent.class);
        items.put(R.id.announcement, AnnouuncementsParent.class);
        assertDrawerOpens(home, items);
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        screenshot(home, "parent_drawer");
    }

    // ---------- log out ----------

    void logOutFrom(Activity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        // The drawer is opened without animation first so the logout item is reachable at once.
        home.findViewById(R.id.logout).performClick();
        Dialog popup = popupContaining("log out");
        for (int button : new int[]{R.id.ok_button, R.id.cancel_button}) {
            // The code paints both buttons white: their words must show on it.
            assertNotEquals(Color.WHITE, ((Button) popup.findViewById(button)).getCurrentTextColor());
        }
        tapOk(popup);
        Intent main = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), name(main));
        assertTrue(home.isFinishing());
        // Logging out empties LoginPreferences.
        assertTrue(context().getSharedPreferences("LoginPreferences", 0).getAll().isEmpty());
        PackageManager pm = context().getPackageManager();
        // Logging out leaves the Empower component enabled and the Miami component disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                pm.getComponentEnabledSetting(new ComponentName(context(), "com.brilevo.empower.Empower")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(context(), "com.brilevo.empower.Miami")));
        // With no stored login, a relaunch goes to the login screen.
        MainActivity relaunched = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(LoginActivity.class.getName(), name(shadowOf(relaunched).getNextStartedActivity()));
    }

    @Test
    public void studentLogsOut() {
        logOutFrom(studentHome());
    }

    @Test
    public void coachLogsOut() {
        logOutFrom(loginTo("coach@example.org", "coach-pass", R.id.sign_in1, DashboardCoach.class));
    }

    // ---------- screens that only show a layout ----------

    @Test
    public void layoutOnlyScreensOpen() throws Exception {
        // The fully qualified name is needed because Test alone here means the JUnit annotation.
        Class<?>[] screens = {com.brilevo.empower.Test.class, OrientationDashboard.class, HoursBackUp.class};
        for (Class<?> screen : screens) {
            Activity activity = startNamed(new Intent(context(), screen));
            assertFalse(activity.isFinishing());
            // Each screenshot is named after the screen's simple class name.
            screenshot(activity, "" + screen.getSimpleName());
        }
    }
}
