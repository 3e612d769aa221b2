package app.ui;

import android.content.Intent;

import com.brilevo.empower.MainActivity;
import com.brilevo.empower.StudentChecklist;

/**
 * Calls PreferenceStore.clear2 on the checklist, starts MainActivity, then finishes the checklist
 * screen so it leaves the back stack.
 */
public class StudentChecklistToMainAction implements Action {
    public final StudentChecklist checklist;

    public StudentChecklistToMainAction(StudentChecklist checklist) {
        this.checklist = checklist;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.checklist);
        Intent intent = new Intent(this.checklist, MainActivity.class);
        this.checklist.startActivity(intent);
        this.checklist.finish();
    }
}
