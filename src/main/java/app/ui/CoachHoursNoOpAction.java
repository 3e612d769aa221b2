/*
 * An Action whose execute does nothing; the CoachHours argument is ignored.
 */
package app.ui;

import com.brilevo.empower.CoachHours;

public class CoachHoursNoOpAction implements Action {

    public CoachHoursNoOpAction(CoachHours hours) {

    }

    @Override
    public void execute() {

    }
}
