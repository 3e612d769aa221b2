package app.enrollment;

import android.view.View;

import app.model.ContactEntry;

/**
 * Forwards a tapped entry to the adapter's listener to open its detail view.
 */
public class DocumentClickListener implements View.OnClickListener {

    public final ContactEntry document;
    public final ApplicationDocumentAdapter host;

    @Override
    public void onClick(View v) {
        // Argument order matches openDocumentDetail(name, id, program_year_id, documents,
        // description).
        host.listener.openDocumentDetail(document.icon,document.count,document.size,document.summary,document.color);
    }

    public DocumentClickListener(ApplicationDocumentAdapter applicationDocumentAdapter, ContactEntry contactEntry) {
        super();
        host = applicationDocumentAdapter;
        document = contactEntry;
    }

}
