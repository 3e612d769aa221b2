/*
 * An Action whose execute starts MainActivity from the held RegisterProgram screen and then
 * finishes that screen, so back from MainActivity does not return to it.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.RegisterProgram;

public class RegisterProgramNavigator implements Action {
    public final RegisterProgram program;

    public RegisterProgramNavigator(RegisterProgram program) {
        this.program = program;
    }

    @Override
    public void execute() {
        // route back to a fresh copy of main activity
        program.startActivity(new Intent(program, MainActivity.class));
        program.finish();
    }
}
