/*
 * Action that ignores its RegisterOyc argument and does nothing when executed.
 */
package app.ui;

import com.brilevo.empower.RegisterOyc;

public class RegisterNoOpAction implements Action {
    public RegisterNoOpAction(RegisterOyc registerOyc) {
    }

    @Override
    public void execute() {
    }
}
