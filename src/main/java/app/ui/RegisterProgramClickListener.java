/*
 * On click, passes the held RegisterProgram screen to ApiClient.confirmLogout, together with a new
 * RegisterDoneCallback built for that same screen.
 */
package app.ui;

import android.view.View;

import com.brilevo.empower.RegisterProgram;

import app.network.ApiClient;

public final class RegisterProgramClickListener implements View.OnClickListener {

    public final RegisterProgram program;

    public RegisterProgramClickListener(RegisterProgram program) {
        this.program = program;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(program, new RegisterDoneCallback(program));
    }
}
