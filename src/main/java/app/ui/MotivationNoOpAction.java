/*
 * An Action whose execute does nothing; the Motivation argument is ignored.
 */
package app.ui;

import com.brilevo.empower.Motivation;

public class MotivationNoOpAction implements Action {
    public MotivationNoOpAction(Motivation motivation) {
    }

    @Override // app.ui.Action
    public void execute() {
    }
}
