/*
 * Draws a vertical wheel of text rows and keeps the row under the middle lines as the selection.
 * Touch events change totalScrollY directly while dragging. On release, smoothScroll settles on a
 * row by queuing a repeating step task on one executor shared by every wheel. Each step takes
 * scrollLock and checks the generation it was started with, so any cancelFuture call turns queued
 * runs into no-ops. Steps and settles reach the main thread only as handler messages 1000 and
 * 3000. setItems, setInitialPosition, a new touch and detaching all cancel the running task first.
 */
package com.brilevo.empower.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.calendar.util.FlingListener;
import app.calendar.util.LoopHandler;
import app.calendar.util.PickerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Wheel of text items. The row in the middle is the selection. A drag moves the wheel, a fling
 * keeps it turning (FlingListener, FlingRunnable), and when it stops it settles on the nearest row
 * and LoopHandler reports that row through pickerAdapter.
 *
 * totalScrollY is the scroll in pixels away from initialPosition: one row is spacingMultiplier ×
 * textHeight pixels, and a positive scroll moves towards later items.
 */
public class LoopView extends View {
    /**
     * Only ACTION_CLICK changes how smoothScroll picks its target; ACTION_FLING and ACTION_DRAG
     * both settle on the row nearest the current scroll.
     */
    public static final int ACTION_CLICK = 1;
    public static final int ACTION_FLING = 2;
    public static final int ACTION_DRAG = 3;

    /**
     * Sets the measured height to five rows, while onDraw paints VISIBLE_ROWS / 2 + 1 = 3 rows on
     * each side of the middle, seven in all, so partly scrolled rows at the edges are filled.
     */
    private static final int VISIBLE_ROWS = 5;
    /**
     * One daemon thread runs the fling and settle steps of every wheel.
     */
    private static final ScheduledExecutorService WHEEL_EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "LoopView");
        // A daemon thread never keeps the JVM alive, even while a settle task is still scheduled.
        thread.setDaemon(true);
        return thread;
    });

    /**
     * setItems replaces this with a copy of the caller's list.
     */
    public List<String> items = new ArrayList<>();
    public PickerAdapter pickerAdapter;
    public final Handler handler = new LoopHandler(this);
    public final ScheduledExecutorService executor = WHEEL_EXECUTOR;
    /**
     * Written on the UI thread by smoothScroll and cleared from the wheel thread when a settle
     * task cancels itself.
     */
    public volatile ScheduledFuture<?> scheduledFuture;
    /**
     * Written by touch handling on the UI thread and by settle steps on the wheel thread.
     */
    public volatile int totalScrollY;
    public final Object scrollLock = new Object();
    /**
     * Each cancelFuture increments this; a settle task only acts while the value still equals the
     * one it captured at start.
     */
    public volatile int scrollGeneration;
    /**
     * When true, indexes wrap modulo the list size and scrolling is unbounded; when false, they
     * are clamped to the list and scrolling stops at its ends.
     */
    public boolean loopEnabled;
    public float spacingMultiplier = 2.0F;
    public float textHeight;
    /**
     * The item index shown in the middle when totalScrollY is 0.
     */
    public int initialPosition;

    private final GestureDetector gestureDetector;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * A release closer than this many pixels to the press point counts as a tap.
     */
    private final int touchSlop;
    private float downY;
    /**
     * Also read by smoothScroll after release to find which row a tap hit.
     */
    private float lastY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 16 sp converted to pixels for the current display density.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // The line height from the font metrics sets the row height. Falling back to the text size
        // keeps rowHeight above zero if the metrics give nothing usable.
        textHeight = metrics.descent - metrics.ascent;
        if (textHeight <= 0) {
            textHeight = textSize;
        }
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new FlingListener(this));
        // Without long-press detection, a finger held still and then moved is still handled as a
        // drag.
        gestureDetector.setIsLongpressEnabled(false);
    }

    /**
     * Shows a new list, at its first item.
     */
    public void setItems(List<String> list) {
        // Stops a running settle, and the two lines below drop queued 2000 and 3000 messages, so
        // an old fling or settle cannot move or report on the new list.
        cancelFuture();
        handler.removeMessages(2000);
        handler.removeMessages(3000);
        items = new ArrayList<>(list);
        initialPosition = 0;
        totalScrollY = 0;
        // The measured height depends only on row height, but a new list may still need a fresh
        // layout pass.
        requestLayout();
        invalidate();
    }

    /**
     * Moves the wheel to position without reporting it; an index outside the list is brought
     * inside it.
     */
    public void setInitialPosition(int position) {
        cancelFuture();
        handler.removeMessages(2000);
        handler.removeMessages(3000);
        // An empty list must skip normalize: with looping on, it would take a modulo by zero.
        initialPosition = items.isEmpty() ? 0 : normalize(position);
        totalScrollY = 0;
        invalidate();
    }

    /**
     * The index of the row in the middle, or -1 for an empty list.
     */
    public int getSelectedItem() {
        if (items == null || items.isEmpty()) {
            return -1;
        }
        float rowHeight = rowHeight();
        // Rounds the scroll to whole rows. With rowHeight 40 and totalScrollY 70, 1.75 becomes 2,
        // so initialPosition 3 gives index 5, or index 1 if looping on a list of four.
        int offset = rowHeight > 0 ? Math.round(totalScrollY / rowHeight) : 0;
        return normalize(initialPosition + offset);
    }

    private int normalize(int index) {
        int size = items.size();
        if (loopEnabled) {
            // Java's % keeps the sign of the dividend, so -1 % 5 is -1; adding size maps it to 4.
            index %= size;
            return index < 0 ? index + size : index;
        }
        // Without looping, an index past either end becomes the first or last item.
        return Math.max(0, Math.min(size - 1, index));
    }

    private float rowHeight() {
        return spacingMultiplier * textHeight;
    }

    public void cancelFuture() {
        // Holding the lock means a step that is already running finishes first, and every later
        // run sees the new generation. The lock is reentrant, so the task can call this on itself.
        synchronized (scrollLock) {
            scrollGeneration++;
            ScheduledFuture<?> future = scheduledFuture;
            if (future != null && !future.isCancelled()) {
                // No interrupt is needed: the generation check already makes later runs return at
                // once.
                future.cancel(false);
            }
            scheduledFuture = null;
        }
    }

    /**
     * Scrolls to the nearest row, or after a tap (ACTION_CLICK) to the tapped row, then reports the
     * selection (message 3000).
     */
    public void smoothScroll(int action) {
        cancelFuture();
        float rowHeight = rowHeight();
        // There is nothing to settle on, and a zero row height would make the row division below
        // meaningless.
        if (items.isEmpty() || rowHeight <= 0) {
            return;
        }
        int rows = Math.round(totalScrollY / rowHeight);
        if (action == ACTION_CLICK) {
            // Adds the tapped row's distance from the middle. In a 200-pixel view with 40-pixel
            // rows, a tap at y 190 is 90 pixels below centre, so round(2.25) moves two rows
            // further.
            rows += Math.round((lastY - getHeight() / 2f) / rowHeight);
        }
        if (!loopEnabled) {
            // Keeps initialPosition + rows inside 0 to size - 1, so the target is a real item.
            rows = Math.max(-initialPosition, Math.min(items.size() - 1 - initialPosition, rows));
        }
        final int target = (int) (rows * rowHeight);
        // Captured after cancelFuture has incremented the generation, so only this task matches
        // it.
        final int generation = scrollGeneration;
        // The first step runs after 10 ms. Later steps each start 10 ms after the previous one
        // ends.
        scheduledFuture = executor.scheduleWithFixedDelay(new Runnable() {
            private boolean settled;

            @Override
            public void run() {
                synchronized (scrollLock) {
                    // A run of a cancelled task does nothing.
                    if (generation != scrollGeneration) {
                        return;
                    }
                    // A run after the settle only stops the task, so the selection is reported once.
                    if (settled) {
                        cancelFuture();
                        return;
                    }
                    int remaining = target - totalScrollY;
                    if (remaining == 0) {
                        settled = true;
                        cancelFuture();
                        handler.sendEmptyMessage(1000);
                        // The redraw message goes before the selection report, and settled stops
                        // any later run from reporting again.
                        handler.sendEmptyMessage(3000);
                    } else {
                        // Each step covers a fifth of the way left, at least one pixel.
                        int step = remaining / 5;
                        // Integer division gives 0 once fewer than 5 pixels remain; the sign then
                        // moves one pixel so the target is always reached. For example, 23
                        // remaining moves 4, then 19 moves 3.
                        totalScrollY += step != 0 ? step : Integer.signum(remaining);
                        handler.sendEmptyMessage(1000);
                    }
                }
            }
        }, 10, 10, TimeUnit.MILLISECONDS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first. On an up event, its result is true when the
        // fling listener handled a fling.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running settle so the finger takes over the scroll.
                cancelFuture();
                downY = event.getY();
                lastY = downY;
                // Stops scrolling parents from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up increases the scroll, bringing later items towards the
                // middle.
                totalScrollY += (int) (lastY - event.getY());
                lastY = event.getY();
                if (!loopEnabled) {
                    float rowHeight = rowHeight();
                    int min = (int) (-initialPosition * rowHeight);
                    int max = (int) ((items.size() - 1 - initialPosition) * rowHeight);
                    // Clamps the scroll the same way smoothScroll clamps rows, so the first and
                    // last items can reach the middle but not pass it.
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = event.getY();
                // A fling settles by itself when it runs out (message 2000).
                if (!flung) {
                    // Whether this is a tap or a drag depends on the total travel since the press,
                    // not on the last move.
                    smoothScroll(Math.abs(event.getY() - downY) < touchSlop ? ACTION_CLICK : ACTION_DRAG);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows of spacingMultiplier × textHeight plus vertical padding; resolveSize then fits
        // this to the parent's limit.
        int height = (int) (VISIBLE_ROWS * rowHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines sit half a row above and below centre, framing the selected row.
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        if (items.isEmpty() || rowHeight <= 0) {
            return;
        }
        float scrolledRows = totalScrollY / rowHeight;
        int firstRow = (int) Math.floor(scrolledRows);
        // Splits the scroll into whole rows and a pixel remainder. Scroll 100 with 40-pixel rows
        // gives firstRow 2 and shift 20. Scroll -10 gives floor(-0.25) = -1 and shift 30, so the
        // remainder is never negative.
        float shift = (scrolledRows - firstRow) * rowHeight;
        int half = VISIBLE_ROWS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initialPosition + firstRow + i;
            // Without looping, slots before the first item or after the last stay empty.
            if (!loopEnabled && (index < 0 || index >= items.size())) {
                continue;
            }
            float y = centerY + i * rowHeight - shift;
            // Only a row whose centre lies within half a row of the middle uses the selected
            // paint.
            Paint paint = Math.abs(y - centerY) < rowHeight / 2 ? selectedPaint : textPaint;
            // Moves the baseline so the glyphs are centred vertically on y instead of resting on
            // it.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(items.get(normalize(index)), centerX, baseline, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached view would otherwise keep its settle task queued on the shared thread.
        cancelFuture();
        super.onDetachedFromWindow();
    }
}
