package app.ui;

import com.brilevo.empower.SelectProgram;

/**
 * A Action whose execute has no effect on anything.
 */
public class SelectProgramCallback implements Action {

    public SelectProgramCallback(SelectProgram selectProgram) {

    }

    @Override
    public void execute() {

    }
}
