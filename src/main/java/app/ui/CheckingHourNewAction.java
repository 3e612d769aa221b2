/*
 * An Action for CheckingHourNew whose execute does nothing; the activity passed in is not stored.
 */
package app.ui;

import com.brilevo.empower.CheckingHourNew;

public class CheckingHourNewAction implements Action {
    public CheckingHourNewAction(CheckingHourNew checkingHourNew) {
    }

    @Override
    public void execute() {
    }
}
