/*
 * On execute, calls the static Hours.deleteHours with the Hours screen given at construction.
 */
package app.ui;

import com.brilevo.empower.Hours;

public class HoursRefreshAction implements Action {
    public final Hours hours;

    public HoursRefreshAction(Hours hoursList) {
        hours = hoursList;
    }

    @Override
    public void execute() {
        Hours.deleteHours(hours);
    }
}
