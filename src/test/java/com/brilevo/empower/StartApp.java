package com.brilevo.empower;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

/**
 * The start command (see README): runs the app against the server stand-in, logs in as the seeded
 * student and writes a screenshot of each screen reached to target/screenshots.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        screenshot(openLogin(), "1-login");
        Intent home = loginAs("student@example.org", "student-pass", R.id.sign_in);
        Activity screen = startNamed(home);
        waitFor(() -> true);
        Thread.sleep(1000);
        waitFor(() -> true);
        screenshot(screen, "2-home");
        assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
    }
}
