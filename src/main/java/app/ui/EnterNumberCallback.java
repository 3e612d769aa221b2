package app.ui;

import com.brilevo.empower.EnterApplicationNumber;

/**
 * A DialogCallback whose execute has no effect on anything.
 */
public class EnterNumberCallback implements DialogCallback {

    public EnterNumberCallback(EnterApplicationNumber enterApplicationNumber) {

    }

    @Override
    public void execute() {

    }
}
