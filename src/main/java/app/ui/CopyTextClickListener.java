/*
 * Copies a chat message's text on click. It reads message2Text from the row's holder and stores it
 * as the primary plain-text clip, labelled "Copied", through the adapter's context. It then has
 * MessageListAdapter show its copied toast and toggle selection at the stored position.
 */
package app.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

public class CopyTextClickListener implements View.OnClickListener {
    public final MessageListAdapter owner;
    public final MessageListAdapter.MessageViewHolder holder;
    /**
     * The position is fixed when the listener is created, so the toggle applies to the row index
     * at bind time.
     */
    public final int position;

    public CopyTextClickListener(MessageListAdapter owner, MessageListAdapter.MessageViewHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard =
                (ClipboardManager) owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied", holder.message2Text.getText());
        clipboard.setPrimaryClip(clip);
        MessageListAdapter.showCopiedToast(owner);
        MessageListAdapter.toggleSelected(owner, position);
    }
}
