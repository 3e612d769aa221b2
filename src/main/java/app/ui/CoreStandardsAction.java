/*
 * An Action for CoreStandards whose execute does nothing; the activity passed in is not stored.
 */
package app.ui;

import com.brilevo.empower.CoreStandards;

public class CoreStandardsAction implements Action {
    public CoreStandardsAction(CoreStandards coreStandards) {
    }

    @Override
    public void execute() {
    }
}
