/*
 * An Action that does nothing; its Hours argument is ignored.
 */
package app.ui;

import com.brilevo.empower.Hours;

public class HoursNoOpAction implements Action {

    public HoursNoOpAction(Hours hours) {
    }

    @Override
    public void execute() {
        // do nothing
    }
}
