/*
 * An Action whose execute does nothing; the Savings argument is ignored.
 */
package app.ui;

import com.brilevo.empower.Savings;

public class SavingsNoOpAction implements Action {

    public SavingsNoOpAction(Savings savings) {

    }

    @Override
    public void execute() {

    }
}
