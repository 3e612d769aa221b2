package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.helper.LoopView;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import app.calendar.util.OnItemSelectedListener;
import app.calendar.util.PickerView;

/**
 * Steps shared by the hours tests: reaching the student's screens, turning the wheel pickers and
 * reading rows and dialogs.
 */
public abstract class HoursTestBase extends AppTest {

    /** Logs in as the student and returns the home screen. */
    protected Dashboard studentHome() {
        Intent home = loginAs("student@example.org", "student-pass", R.id.sign_in);
        assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
        return start(home, Dashboard.class);
    }

    /** Taps a drawer item of the home screen and returns the intent it starts, or null. */
    protected Intent fromDrawer(Dashboard home, int item) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END, false);
        NavigationView nav = home.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    /** Opens Hours from the student's drawer and waits for its list. */
    protected Hours openHours() {
        Intent intent = fromDrawer(studentHome(), R.id.hours);
        assertEquals(Hours.class.getName(), intent.getComponent().getClassName());
        Hours hours = start(intent, Hours.class);
        waitFor(() -> hours.adapter != null);
        return hours;
    }

    protected View row(RecyclerView list, int position) {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The dialog on screen that holds the given view id. */
    protected Dialog dialogWith(int id) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Taps OK on the confirm popup on screen. */
    protected void confirm() {
        dialogWith(R.id.cancel_button).findViewById(R.id.ok_button).performClick();
    }

    /** Waits until a popup on screen shows the message. */
    protected void assertMessage(String expected) {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                View text = dialog.isShowing() ? dialog.findViewById(R.id.textView3) : null;
                if (text instanceof TextView && expected.equals(((TextView) text).getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps OK on the popup that shows the message. */
    protected void dismissMessage(String expected) {
        assertMessage(expected);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View text = dialog.isShowing() ? dialog.findViewById(R.id.textView3) : null;
            if (text instanceof TextView && expected.equals(((TextView) text).getText().toString())) {
                dialog.findViewById(R.id.ok_button).performClick();
                return;
            }
        }
    }

    protected PickerView wheel(Activity activity, int frame) {
        return (PickerView) ((FrameLayout) activity.findViewById(frame)).getChildAt(0);
    }

    protected String shown(Activity activity, int frame) {
        LoopView loop = wheel(activity, frame).loopView;
        return loop.items.get(loop.getSelectedItem());
    }

    /**
     * Drags a wheel slowly (no fling) until the value is in its middle, and waits until the wheel
     * has told its listener.
     */
    protected void spin(Activity activity, int frame, String value) {
        PickerView wheel = wheel(activity, frame);
        LoopView loop = wheel.loopView;
        int target = loop.items.indexOf(value);
        if (target < 0) {
            throw new AssertionError(value + " is not on the wheel");
        }
        int rows = target - loop.getSelectedItem();
        if (rows == 0) {
            return;
        }
        OnItemSelectedListener listener = wheel.loopListener;
        AtomicBoolean told = new AtomicBoolean();
        wheel.loopListener = index -> {
            told.set(true);
            listener.onItemSelected(index);
        };
        float from = 2000;
        float to = from - rows * loop.spacingMultiplier * loop.textHeight;
        long down = SystemClock.uptimeMillis();
        touch(loop, down, down, MotionEvent.ACTION_DOWN, from);
        touch(loop, down, down + 1000, MotionEvent.ACTION_MOVE, to);
        touch(loop, down, down + 2000, MotionEvent.ACTION_MOVE, to);
        touch(loop, down, down + 3000, MotionEvent.ACTION_UP, to);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return told.get();
        });
        wheel.loopListener = listener;
        assertEquals(value, shown(activity, frame));
    }

    private static void touch(View view, long down, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, 50, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws one stroke across a view with the finger. */
    protected void draw(View view) {
        long down = SystemClock.uptimeMillis();
        int width = view.getWidth();
        int height = view.getHeight();
        float[][] points = {{0.1f, 0.5f}, {0.3f, 0.3f}, {0.5f, 0.6f}, {0.7f, 0.3f}, {0.9f, 0.5f}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 50, action, points[i][0] * width, points[i][1] * height, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
