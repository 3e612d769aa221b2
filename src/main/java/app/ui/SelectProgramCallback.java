package app.ui;

import com.brilevo.empower.SelectProgram;

/**
 * A DialogCallback whose execute has no effect on anything.
 */
public class SelectProgramCallback implements DialogCallback {

    public SelectProgramCallback(SelectProgram selectProgram) {

    }

    @Override
    public void execute() {

    }
}
