/*
 * Passes the AnnouncementStudent activity to PreferenceStore.clear2, starts MainActivity from it,
 * then finishes it so Back does not return to this screen.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.AnnouncementStudent;
import com.brilevo.empower.MainActivity;

public class AnnouncementFinishAction implements Action {
    public final AnnouncementStudent student;

    public AnnouncementFinishAction(AnnouncementStudent student) {
        this.student = student;
    }

    @Override
    public void execute() {
        // clear2 runs before MainActivity starts, with the activity as its argument.
        PreferenceStore.clear2(student);
        Intent intent = new Intent(student, MainActivity.class);
        student.startActivity(intent);
        student.finish();
    }
}
