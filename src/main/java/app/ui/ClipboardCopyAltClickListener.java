/*
 * Copies the text of a message row's message2Text view to the system clipboard as plain text
 * labelled "Copied". It then shows the adapter's copied toast and toggles selection for the row
 * position stored in the listener.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public class ClipboardCopyAltClickListener implements View.OnClickListener {

    public final MessageListAdapter adapter;
    public final MessageListAdapter.MessageViewHolder holder;
    /**
     * The position is fixed when the listener is built, so it refers to the row as it was bound at
     * that time.
     */
    public final int position;

    public ClipboardCopyAltClickListener(MessageListAdapter adapter, MessageListAdapter.MessageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied", holder.message2Text.getText());
        clipboard.setPrimaryClip(clip);
        MessageListAdapter.showCopiedToast(adapter);
        MessageListAdapter.toggleSelected(adapter, position);
    }
}
