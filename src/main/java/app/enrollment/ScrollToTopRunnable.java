package app.enrollment;

import android.widget.ScrollView;

/**
 * Scrolls the fragment's scrollView to its top when run.
 */
public class ScrollToTopRunnable implements Runnable {

    public final DashboardFragment2 fragment;

    public ScrollToTopRunnable(DashboardFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
