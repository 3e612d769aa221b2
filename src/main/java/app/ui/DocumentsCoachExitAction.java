/*
 * Exit action for the coach documents screen. It calls PreferenceStore.clear2 on the coach
 * activity, launches MainActivity with it as context, and then finishes it so it is removed from
 * the back stack.
 */
package app.ui;

import android.content.Intent;

import com.brilevo.empower.DocumentsCoach;
import com.brilevo.empower.MainActivity;

public class DocumentsCoachExitAction implements Action {
    public final DocumentsCoach coach;

    public DocumentsCoachExitAction(DocumentsCoach coach_) {
        this.coach = coach_;
    }

    @Override
    public void execute() {
        final DocumentsCoach coach = this.coach;
        PreferenceStore.clear2(coach);
        Intent mainActivity = new Intent(coach, MainActivity.class);
        this.coach.startActivity(mainActivity);
        this.coach.finish();
    }
}
