/*
 * One step of a decelerating fling, run every 10 ms by the task FlingListener schedules. Each step
 * moves loopView.totalScrollY by the distance for one tick, lowers the speed by 20 toward zero,
 * and asks the handler for a redraw with 1000; once the speed is 20 or less it cancels the task
 * and sends 2000 so the view settles. All work happens under scrollLock.
 */
package app.calendar.util;

import com.brilevo.empower.helper.LoopView;

public final class FlingRunnable implements Runnable {
    public final LoopView loopView;
    public float speed;
    public final float initialVelocity;
    public final int generation;

    public FlingRunnable(LoopView loopView, float velocityY) {
        this.loopView = loopView;
        // Captures the generation at creation so run can tell when this fling has been replaced.
        this.generation = loopView.scrollGeneration;
        this.initialVelocity = velocityY;
        // Integer.MAX_VALUE marks a speed not yet taken from the fling velocity
        this.speed = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        synchronized (this.loopView.scrollLock) {
            // A run of a cancelled fling does nothing.
            if (this.generation != this.loopView.scrollGeneration) {
                return;
            }
            int MAX_SPEED = 1500;
            int SPEED_INCREMENT = 20;

            if (this.speed == Integer.MAX_VALUE) {
                // The first run clamps the velocity to ±1500: -3000 becomes -1500, while 800 stays
                // 800.
                if ((double) Math.abs(this.initialVelocity) > (double) MAX_SPEED) {
                    if ((double) this.initialVelocity > (double) 0) {
                        this.speed = (float) MAX_SPEED;
                    } else {
                        this.speed = (float) (-MAX_SPEED);
                    }
                } else {
                    this.speed = this.initialVelocity;
                }
            }

            if ((double) Math.abs(this.speed) >= (double) 0 && (double) Math.abs(this.speed) <= (double) 20) {
                this.loopView.cancelFuture();
                this.loopView.handler.sendEmptyMessage(2000);
            } else {
                // Pixels for one 10 ms tick at speed px/s: a speed of 1500 gives 15, which is
                // subtracted from totalScrollY.
                int scrollDelta = (int) (this.speed * (float) 10 / (float) 1000);
                this.loopView.totalScrollY -= scrollDelta;

                if (!this.loopView.loopEnabled) {
                    float itemHeight = this.loopView.spacingMultiplier * this.loopView.textHeight;

                    // Without looping, scrolling stops at the first and last item; at either end
                    // speed becomes ±40, drops to ±20 in this run, and the next run settles.
                    if (this.loopView.totalScrollY <= (int) ((float) (-this.loopView.initialPosition) * itemHeight)) {
                        this.speed = (float) (SPEED_INCREMENT * 2);
                        this.loopView.totalScrollY = (int) ((float) (-this.loopView.initialPosition) * itemHeight);
                    } else if (this.loopView.totalScrollY >= (int) ((float) (this.loopView.items.size() - 1 - this.loopView.initialPosition) * itemHeight)) {
                        this.loopView.totalScrollY = (int) ((float) (this.loopView.items.size() - 1 - this.loopView.initialPosition) * itemHeight);
                        this.speed = (float) (-SPEED_INCREMENT * 2);
                    }
                }

                if (this.speed < (float) 0) {
                    this.speed += (float) SPEED_INCREMENT;
                } else {
                    this.speed -= (float) SPEED_INCREMENT;
                }

                this.loopView.handler.sendEmptyMessage(1000);
            }
        }
    }
}
