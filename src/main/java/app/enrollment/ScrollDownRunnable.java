package app.enrollment;

import android.view.View;

/**
 * Scrolls the dashboard to the bottom. It is posted so that it runs after layout.
 */
public class ScrollDownRunnable implements Runnable {
    private final DashboardFragment2 fragment;
    public ScrollDownRunnable(DashboardFragment2 f) {
        fragment = f;
    }
    @Override
    public void run() {
        fragment.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
