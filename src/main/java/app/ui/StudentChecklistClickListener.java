/*
 * On click, passes the StudentChecklist screen and a StudentChecklistToMainAction to
 * ApiClient.confirmLogout. That action calls PreferenceStore.clear2, opens MainActivity and
 * finishes the checklist.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.StudentChecklist;

public final class StudentChecklistClickListener implements View.OnClickListener {

    public final StudentChecklist checklist;

    public StudentChecklistClickListener(StudentChecklist checklist) {
        this.checklist = checklist;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(this.checklist, new StudentChecklistToMainAction(this.checklist));
    }
}
