package app.ui;

import android.content.Intent;

import com.brilevo.empower.Affirmations;
import com.brilevo.empower.MainActivity;

public class AffirmationsDoneCallback implements Action {
    public final Affirmations affirmations;

    public AffirmationsDoneCallback(Affirmations affirmations) {
        this.affirmations = affirmations;
    }

    @Override
    public void execute() {
        // Runs clear2 on PreferenceStore before opening MainActivity. Finishing Affirmations keeps back
        // from returning to it.
        PreferenceStore.clear2(affirmations);
        Intent intent = new Intent(affirmations, MainActivity.class);
        affirmations.startActivity(intent);
        affirmations.finish();
    }
}
