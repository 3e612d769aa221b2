/*
 * Close-button listener that runs the CheckingHour screen's back handling and then calls finish on
 * that screen.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.CheckingHour;

public class CloseHourClickListener implements View.OnClickListener {
    public final CheckingHour hour;

    public CloseHourClickListener(CheckingHour hour) {
        this.hour = hour;
    }

    @Override
    public void onClick(View v) {

        hour.onBackPressed();
        hour.finish();
    }
}
