package app.ui;

import android.content.Intent;

import com.brilevo.empower.ListOfParentsActivity;
import com.brilevo.empower.MainActivity;

/**
 * Calls PreferenceStore.clear2 on the activity, starts MainActivity, then finishes the list so it
 * leaves the back stack.
 */
public class ListOfParentsToMainAction implements Action{
    public final ListOfParentsActivity activity;

    public ListOfParentsToMainAction(ListOfParentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.activity);
        Intent intent = new Intent(this.activity, MainActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
