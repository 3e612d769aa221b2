/*
 * Action that calls PreferenceStore.clear2 on the held RegisterProgram activity, starts
 * MainActivity and then finishes the RegisterProgram activity.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.RegisterProgram;

public class RegisterDoneCallback implements Action {
    public final RegisterProgram program;

    public RegisterDoneCallback(RegisterProgram program) {
        this.program = program;
    }

    @Override
    public void execute() {

        PreferenceStore.clear2(program);

        Intent i = new Intent(program, MainActivity.class);
        program.startActivity(i);
        // Called last so the register screen leaves the back stack after MainActivity has been
        // requested.
        program.finish();
    }
}
