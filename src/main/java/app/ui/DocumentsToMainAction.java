package app.ui;

import android.content.Intent;

import com.brilevo.empower.Documents;
import com.brilevo.empower.MainActivity;

/**
 * Calls PreferenceStore.clear2 on the Documents screen, starts MainActivity, then finishes Documents so
 * it leaves the back stack.
 */
public class DocumentsToMainAction implements Action{
    public final Documents documents;

    public DocumentsToMainAction(Documents documents) {
        this.documents = documents;
    }

    @Override
    public void execute() {
        PreferenceStore.clear2(this.documents);
        Intent intent = new Intent(this.documents, MainActivity.class);
        this.documents.startActivity(intent);
        this.documents.finish();
    }
}
