/*
 * Click handler that turns its stored link into an ACTION_VIEW intent and starts it through the
 * adapter's controller, so the system picks an app to show it.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a checklist item's link. An empty link opens nothing.
 */
public class CheckListHintClickListener implements View.OnClickListener {
    public final CheckListAdapter adapter;
    public final String link;

    public CheckListHintClickListener(CheckListAdapter adapter, String link) {
        this.adapter = adapter;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        // The link must not be null, because equals is called on it directly.
        if (!link.equals("")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            adapter.controller.startActivity(intent);
        }
    }
}
