package com.brilevo.empower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brilevo.empower.helper.LoopView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import app.calendar.util.OnItemSelectedListener;
import app.calendar.util.PickerView;

/**
 * Steps shared by the hours tests: reaching the student's screens, turning the wheel pickers and
 * reading rows and dialogs.
 */
public abstract class HoursTestBase extends AppTest {

    /** Opens Hours from the student's drawer and waits for its list. */
    protected Hours openHours() {
        Hours hours = openFromDrawer(studentHome(), R.id.hours, Hours.class);
        waitFor(() -> hours.adapter != null);
        return hours;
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

    /** Draws one stroke across a view with the finger, zigzagging about the height y (a fraction). */
    protected void draw(View view, float y) {
        long down = SystemClock.uptimeMillis();
        int width = view.getWidth();
        int height = view.getHeight();
        float[][] points = {{0.1f, y}, {0.3f, y - 0.2f}, {0.5f, y + 0.1f}, {0.7f, y - 0.2f}, {0.9f, y}};
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 50, action, points[i][0] * width, points[i][1] * height, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The darkest grey (0 black, 255 white) near a point on the first segment of draw's stroke at y. */
    protected static int stroke(Bitmap image, float y) {
        int x = (int) (0.15f * image.getWidth());
        int h = (int) ((y - 0.05f) * image.getHeight());
        int darkest = 255;
        for (int i = -2; i <= 2; i++) {
            for (int j = -2; j <= 2; j++) {
                int pixel = image.getPixel(x + i, h + j);
                darkest = Math.min(darkest, (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel)) / 3);
            }
        }
        return darkest;
    }
}
