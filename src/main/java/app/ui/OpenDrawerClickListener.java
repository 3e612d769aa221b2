package app.ui;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brilevo.empower.ApplicationQuestionAnswerActivity;
import com.brilevo.empower.R;

/**
 * Opens the drawer at Gravity.END. The activity layout must contain R.id.drawer_layout as a
 * DrawerLayout, or the cast or lookup fails.
 */
public final class OpenDrawerClickListener implements View.OnClickListener {
    public final ApplicationQuestionAnswerActivity activity;

    public OpenDrawerClickListener(ApplicationQuestionAnswerActivity applicationQuestionAnswerActivity) {
        activity = applicationQuestionAnswerActivity;
    }

    @Override
    public final void onClick(View view) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.END);
    }
}
