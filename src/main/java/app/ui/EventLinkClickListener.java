/*
 * Opens an event's link: the record's note field is the URL of an ACTION_VIEW intent, which is
 * started through the adapter's presenter.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.model.ArticleRecord;

public class EventLinkClickListener implements View.OnClickListener {
    public final EventAdapter adapter;
    public final ArticleRecord event;

    public EventLinkClickListener(EventAdapter adapter, ArticleRecord event) {
        this.adapter = adapter;
        this.event = event;
    }

    @Override
    public void onClick(View view) {
        String eventUrl = this.event.note;
        // An empty note means there is no link, so the click does nothing.
        if (!eventUrl.equals("")) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(eventUrl));
            this.adapter.presenter.startActivity(intent);
        }
    }
}
