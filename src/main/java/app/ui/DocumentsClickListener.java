/*
 * On click, passes the Documents screen and a DocumentsToMainAction to ApiClient.confirmLogout.
 * That action calls PreferenceStore.clear2, opens MainActivity and finishes Documents.
 */
package app.ui;

import android.view.View;

import app.network.ApiClient;
import com.brilevo.empower.Documents;

public final class DocumentsClickListener implements View.OnClickListener {

    public final Documents documents;

    public DocumentsClickListener(Documents documents) {
        this.documents = documents;
    }

    @Override
    public final void onClick(View view) {
        ApiClient.confirmLogout(this.documents, new DocumentsToMainAction(this.documents));
    }
}
