/*
 * An Action for CheckingHourNew whose execute does nothing; the activity passed in is not stored.
 */
package app.ui;

import com.brilevo.empower.CheckingHourNew;

public class CheckingHourNoOpAction implements Action {
    public CheckingHourNoOpAction(CheckingHourNew checkingHourNew) {
    }

    @Override
    public void execute() {
    }
}
