/*
 * Click handler for a message cell. It copies the cell's text to the system clipboard, shows a
 * copied toast and toggles that row's selection in MessageListAdapter.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public class CopyToClipboardListener implements View.OnClickListener {
    public final MessageListAdapter parent;
    public final MessageListAdapter.MessageViewHolder holder;
    public final int position;

    public CopyToClipboardListener(MessageListAdapter parent, MessageListAdapter.MessageViewHolder holder, int position) {
        this.parent = parent;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final ClipboardManager clipboard = (ClipboardManager) parent.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text the holder shows at click time, under a fixed clip label.
        final ClipData clip = ClipData.newPlainText("Copied", holder.messageText.getText());
        clipboard.setPrimaryClip(clip);
        MessageListAdapter.showCopiedToast(parent);
        // Uses the position captured when the listener was built, not the holder's current
        // position.
        MessageListAdapter.toggleSelected(parent, position);
    }
}
