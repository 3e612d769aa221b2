/*
 * Click handler for one document folder row. On click it passes the folder's name, id, program
 * year id, documents JSON and description to openDocumentDetail on its adapter's listener.
 */
package app.enrollment;

import android.view.View;

import app.model.DocumentFolder;

public class DocumentClickListener implements View.OnClickListener {

    public final DocumentFolder document;
    public final ApplicationDocumentAdapter host;

    @Override
    public void onClick(View v) {
        host.listener.openDocumentDetail(document.name,document.id,document.programYearId,document.documentsJson,document.description);
    }

    public DocumentClickListener(ApplicationDocumentAdapter applicationDocumentAdapter, DocumentFolder folder) {
        super();
        host = applicationDocumentAdapter;
        document = folder;
    }

}
