package app.ui;

import com.brilevo.empower.Registration;

public class NoOpRegistrationCallback implements Action {

    @Override
    public void run() {
    }

    /**
     * The Registration argument is ignored, and run() has no effect.
     */
    public NoOpRegistrationCallback(Registration Registration) {
    }
}
