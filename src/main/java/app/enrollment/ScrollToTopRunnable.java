/*
 * When run, scrolls the given SavingsDashboardFragment's scrollView to its top with
 * fullScroll(FOCUS_UP).
 */
package app.enrollment;

import android.widget.ScrollView;

public class ScrollToTopRunnable implements Runnable {

    public final SavingsDashboardFragment fragment;

    public ScrollToTopRunnable(SavingsDashboardFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }
}
