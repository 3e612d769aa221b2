package app.ui;

import com.brilevo.empower.Registration;

public class NoOpRegistrationCallback implements Action {

    @Override
    public void execute() {
    }

    /**
     * The Registration argument is ignored, and execute() has no effect.
     */
    public NoOpRegistrationCallback(Registration Registration) {
    }
}
