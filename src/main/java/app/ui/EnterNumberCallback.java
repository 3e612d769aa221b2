package app.ui;

import com.brilevo.empower.EnterApplicationNumber;

/**
 * A Action whose execute has no effect on anything.
 */
public class EnterNumberCallback implements Action {

    public EnterNumberCallback(EnterApplicationNumber enterApplicationNumber) {

    }

    @Override
    public void execute() {

    }
}
