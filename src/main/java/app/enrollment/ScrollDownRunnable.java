/*
 * Scrolls the savings dashboard's scroll view fully to the bottom when run, as posted by
 * showExplanations.
 */
package app.enrollment;

import android.view.View;

public class ScrollDownRunnable implements Runnable {
    private final SavingsDashboardFragment fragment;
    public ScrollDownRunnable(SavingsDashboardFragment f) {
        fragment = f;
    }
    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
