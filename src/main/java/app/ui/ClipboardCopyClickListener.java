/*
 * Copies the text of a message row's messageText view to the clipboard as plain text labelled
 * "Copied". It then shows the copied toast through the adapter and toggles selection for the row
 * position captured when the listener was created.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public class ClipboardCopyClickListener implements View.OnClickListener {

    public final MessageListAdapter adapter;
    public final MessageListAdapter.MessageViewHolder holder;
    /**
     * This row index is fixed at construction and is not re-read from the holder when the click
     * happens.
     */
    public final int position;

    public ClipboardCopyClickListener(MessageListAdapter adapter, MessageListAdapter.MessageViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied", holder.messageText.getText());
        clipboard.setPrimaryClip(clip);
        MessageListAdapter.showCopiedToast(adapter);
        MessageListAdapter.toggleSelected(adapter, position);
    }
}
