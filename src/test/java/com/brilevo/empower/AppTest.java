package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.android.volley.RequestQueue;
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
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.StubServer;

/**
 * Starts the server stand-in on a free port, points the app at it and gives the tests their
 * waiting and navigation steps: logging in, drawers, popups, list rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected StubServer server;

    /** The app's requests that are sent and not yet answered. */
    private final AtomicInteger requestsInFlight = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0);
        System.setProperty("api.base", server.baseUrl());
        // The queue the app would make on its first request, made now so that its requests are counted.
        AppContextSingleton.instance = new AppContextSingleton(context());
        AppContextSingleton.instance.requestQueue.addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                requestsInFlight.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                requestsInFlight.decrementAndGet();
            }
        });
    }

    @After
    public void stopServer() {
        // Requests still in flight would deliver into the next test: drop them with the queue.
        if (AppContextSingleton.instance != null) {
            AppContextSingleton.instance.requestQueue.cancelAll(request -> true);
            AppContextSingleton.instance.requestQueue.stop();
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

    /** Waits until every request the app has sent is answered and its answer handled. */
    protected void waitForRequests() {
        waitFor(() -> requestsInFlight.get() == 0);
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected Intent waitForStarted(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    protected <T extends Activity> T start(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(new Intent(context(), type), type);
    }

    /** Starts the activity that the intent names. */
    protected Activity startNamed(Intent intent) {
        try {
            return start(intent, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app with no stored login and returns the login screen it opens. */
    protected LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return start(shadowOf(main).getNextStartedActivity(), LoginActivity.class);
    }

    /**
     * Starts the app with no stored login, logs in through LoginActivity's form with the given
     * role button, declines the app-icon prompt and returns the intent of the home screen.
     */
    protected Intent loginAs(String email, String password, int button) {
        LoginActivity login = openLogin();
        login.emailField.setText(email);
        login.passwordField.setText(password);
        login.findViewById(button).performClick();
        questionPopup().findViewById(R.id.cancel_button).performClick();
        return waitForStarted(login);
    }

    /** Logs in and starts the home screen that the login leads to, which must be of the type. */
    protected <T extends Activity> T loginTo(String email, String password, int button, Class<T> type) {
        Intent home = loginAs(email, password, button);
        assertEquals(type.getName(), home.getComponent().getClassName());
        return start(home, type);
    }

    /** Logs in as the seeded student and starts the home screen. */
    protected Dashboard studentHome() {
        return loginTo("student@example.org", "student-pass", R.id.sign_in, Dashboard.class);
    }

    /** Opens the screen's end drawer, taps the item and returns the intent it starts, or null. */
    protected Intent tapDrawerItem(Activity screen, int item) {
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        ((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the screen's end drawer, taps the (shown) item and starts the screen of the type it opens. */
    protected <T extends Activity> T openFromDrawer(Activity screen, int item, Class<T> type) {
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        NavigationView drawer = screen.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(item).isVisible());
        drawer.getMenu().performIdentifierAction(item, 0);
        Intent next = waitForStarted(screen);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(next, type);
    }

    /** Waits for a question popup (the latest dialog, with a cancel button) and returns it. */
    protected Dialog questionPopup() {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.cancel_button) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The showing popup whose message passes the test, or null. */
    protected static Dialog shownPopup(Predicate<String> message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView text = dialog.isShowing() ? dialog.findViewById(R.id.textView3) : null;
            if (text != null && message.test(text.getText().toString())) {
                return dialog;
            }
        }
        return null;
    }

    private Dialog waitForPopup(Predicate<String> message, String wanted) {
        try {
            waitFor(() -> shownPopup(message) != null);
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = dialog.findViewById(R.id.textView3);
                shown.append(text == null ? "(no message)" : text.getText()).append("; ");
            }
            throw new AssertionError("no popup " + wanted + "; shown: " + shown);
        }
        return shownPopup(message);
    }

    /** Waits for the popup with this message and returns it. */
    protected Dialog popup(String message) {
        return waitForPopup(message::equals, "saying \"" + message + "\"");
    }

    /** Waits for a popup whose message contains the words and returns it. */
    protected Dialog popupContaining(String words) {
        return waitForPopup(text -> text.contains(words), "with \"" + words + "\"");
    }

    protected static void tapOk(Dialog popup) {
        popup.findViewById(R.id.ok_button).performClick();
    }

    /** Waits for the popup with this message and taps its OK. */
    protected void tapOk(String message) {
        tapOk(popup(message));
    }

    protected static String text(TextView view) {
        return view.getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Measures and lays out a view at the screenshots' size, 720 x 1280. */
    protected static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
    }

    /** The row view at a position, once a layout pass of the list's window has bound it. */
    protected View row(RecyclerView list, int position) {
        waitFor(() -> {
            layOut(list.getRootView());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The number of rows of the activity's list. */
    protected static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row view at a position, after laying the list out on its own at the screen's width. */
    protected static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps a row of the list the way a finger does, so that the list's touch listener sees it. */
    protected static void tap(RecyclerView list, View row) {
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From the coach's home, opens the full student list and searches it; returns the list once
     * the first row's photo shows.
     */
    protected ListOfStudentsActivity studentList(DashboardCoach home, String search) {
        home.findViewById(R.id.forwardStudentList).performClick();
        ListOfStudentsActivity list = start(waitForStarted(home), ListOfStudentsActivity.class);
        waitFor(() -> count(list, R.id.recyclerview) >= 2);
        ((SearchView) list.findViewById(R.id.textView2)).setQuery(search, true);
        waitFor(() -> ((ImageView) row(list, R.id.recyclerview, 0).findViewById(R.id.checkbox)).getDrawable() != null);
        return list;
    }

    /** Draws the activity's window into target/screenshots/NAME.png. */
    protected void screenshot(Activity activity, String name) throws IOException {
        View view = activity.getWindow().getDecorView();
        layOut(view);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
