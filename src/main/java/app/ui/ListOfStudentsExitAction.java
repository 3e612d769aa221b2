/*
 * Exit action for the student list screen. It calls PreferenceStore.clear2 with that activity,
 * starts MainActivity from it, and finishes the list activity last, so back navigation does not
 * reopen the student list.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.ListOfStudentsActivity;
import com.brilevo.empower.MainActivity;

public class ListOfStudentsExitAction implements Action {
    public final ListOfStudentsActivity listActivity;

    public ListOfStudentsExitAction(ListOfStudentsActivity listActivity_) {
        this.listActivity = listActivity_;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.listActivity);
        Intent mainActivity = new Intent(this.listActivity, MainActivity.class);
        this.listActivity.startActivity(mainActivity);
        this.listActivity.finish();
    }
}
