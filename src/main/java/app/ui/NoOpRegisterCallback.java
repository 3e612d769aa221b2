package app.ui;

import com.brilevo.empower.RegisterProgram;

/**
 * Callback that does nothing.
 */
public class NoOpRegisterCallback implements Action {

    /**
     * The program argument is accepted but never stored or used.
     */
    public NoOpRegisterCallback(RegisterProgram program) {
    }

    @Override
    public void execute() {
        //do nothing
    }
}
