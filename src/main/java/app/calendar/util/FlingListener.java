/*
 * Turns a fling into scrolling: onFling cancels any running scroll task, then schedules a
 * FlingRunnable with velocityY on the LoopView's executor every 10 ms, starting at once; velocityX
 * is ignored.
 */
package app.calendar.util;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.brilevo.empower.helper.LoopView;

import java.util.concurrent.TimeUnit;

public final class FlingListener extends GestureDetector.SimpleOnGestureListener {
    public final LoopView loopView;

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        LoopView loopView = this.loopView;
        loopView.cancelFuture();
        loopView.scheduledFuture = loopView.executor.scheduleWithFixedDelay(new FlingRunnable(loopView, velocityY), 0, 10, TimeUnit.MILLISECONDS);
        return true;
    }

    public FlingListener(LoopView loopView) {
        this.loopView = loopView;
    }
}
