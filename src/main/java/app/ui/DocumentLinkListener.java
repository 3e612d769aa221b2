package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a document's link, shown under its title, in the browser.
 */
public class DocumentLinkListener implements View.OnClickListener {
    public final DocumentCellAdapter adapter;
    public final String url;

    public DocumentLinkListener(DocumentCellAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // An empty link opens nothing. Any other text is parsed as a URI and sent as an
        // ACTION_VIEW intent.
        if (!url.equals("")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            adapter.context.startActivity(intent);
        }
    }
}
