package com.brilevo.empower;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.os.Looper;


import com.google.firebase.FirebaseApp;

import app.ui.AppContextSingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

/**
 * Starts the server stand-in on a free port, points the app at it and gives the tests their
 * waiting and navigation steps.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        System.setProperty("api.base", server.baseUrl());
    }

    @After
    public void stopServer() {
        // Requests still in flight would deliver into the next test: drop them with the queue.
        if (AppContextSingleton.instance != null) {
            AppContextSingleton.instance.requestManager.cancelAll(request -> true);
            AppContextSingleton.instance.requestManager.stop();
            AppContextSingleton.instance = null;
        }
        server.stop();
        System.clearProperty("api.base");
        FirebaseApp.clearInstancesForTest();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds, while Volley and Glide work. */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected <T extends Activity> T start(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts the app with no stored login, logs in through LoginActivity's form with the given
     * role button, declines the app-icon prompt and returns the intent of the home screen.
     */
    protected Intent loginAs(String email, String password, int button) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = start(shadowOf(main).getNextStartedActivity(), LoginActivity.class);
        login.emailField.setText(email);
        login.passwordField.setText(password);
        login.findViewById(button).performClick();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.cancel_button) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        return waitForStarted(login);
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    protected void screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
