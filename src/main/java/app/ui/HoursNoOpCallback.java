/*
 * Action whose execute does nothing. The Hours instance passed in is dropped.
 */
package app.ui;

import com.brilevo.empower.Hours;

public class HoursNoOpCallback implements Action {
    public HoursNoOpCallback(Hours hours) {}

    @Override
    public void execute() {
        // No-op
    }
}
