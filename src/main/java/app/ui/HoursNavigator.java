/*
 * An Action that calls PreferenceStore.clear2 on the Hours activity, starts MainActivity, and then
 * finishes Hours so it leaves the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.Hours;
import com.brilevo.empower.MainActivity;

public class HoursNavigator implements Action {
    public final Hours hours;

    public HoursNavigator(Hours hours) {
        this.hours = hours;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(hours);
        Intent i = new Intent(hours, MainActivity.class);
        hours.startActivity(i);
        hours.finish();
    }
}
