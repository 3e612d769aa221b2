/*
 * Handles a back button on the CheckingHourNew screen: a click runs the activity's back handling
 * and then calls finish on it.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.CheckingHourNew;

public class BackButtonClickListener implements View.OnClickListener {
    public final CheckingHourNew activity;

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
        activity.finish();
    }

    public BackButtonClickListener(CheckingHourNew checkingHourNew) {
        activity = checkingHourNew;
    }
}
