/*
 * Handles a tap on an event row's link: when eventUrl is not empty, it parses the text as a URI
 * and starts an ACTION_VIEW intent through the adapter's context.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens an event's link. An empty link opens nothing.
 */
public class EventLinkOpenClickListener implements View.OnClickListener {
    public final EventListAdapter adapter;
    public final String eventUrl;

    public EventLinkOpenClickListener(EventListAdapter adapter, String eventUrl) {
        this.adapter = adapter;
        this.eventUrl = eventUrl;
    }

    @Override
    public void onClick(View view) {
        if (!eventUrl.equals("")) {
            // Android's intent resolution picks the activity that opens the URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(eventUrl));
            adapter.context.startActivity(intent);
        }
    }
}
