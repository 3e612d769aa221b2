/*
 * Shows LogRecord messages in message_cell rows, each holding two message/date TextView pairs. A
 * record's level picks the pair: level 1 uses message2 and its date, and every other level uses
 * the first pair. The flag field decides whether the date is shown, except on the last row, which
 * always shows it. toggleSelected flips a record's flag and refreshes the list, so each bind
 * reapplies these rules.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LogRecord;
import app.util.ViewUtils;
import com.brilevo.empower.R;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter {
    public List<LogRecord> items;
    public Context context;

    public MessageListAdapter(List<LogRecord> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent, R.layout.message_cell, parent, false);
        return new MessageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder vh = (MessageViewHolder) holder;
        LogRecord item = this.items.get(position);
        // Html.fromHtml parses the markup in item.value and toString keeps only its text, so tags
        // are gone before trimming. Both the raw and the parsed text are logged.
        String htmlText = Html.fromHtml(item.value).toString();
        Log.d("Original", item.value);
        Log.d("Original Html", htmlText);
        // Both pairs get the same text and date. Only visibility decides which pair the user sees.
        vh.dateText.setText(item.tag);
        vh.date2Text.setText(item.tag);
        String plainText = htmlText.trim();
        vh.messageText.setText(plainText);
        vh.message2Text.setText(plainText);
        vh.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        vh.message2Text.setMovementMethod(LinkMovementMethod.getInstance());

        // Each branch sets the visibility of every view it controls because holders are recycled.
        // For example, flag true with level 3 shows messageText and dateText, while flag false
        // with level 1 shows only message2Text and hides both dates.
        if (item.flag) {
            if (item.level != 1) {
                vh.message2Text.setVisibility(View.GONE);
                vh.date2Text.setVisibility(View.GONE);
                vh.messageText.setVisibility(View.VISIBLE);
                vh.dateText.setVisibility(View.VISIBLE);
            } else {
                vh.message2Text.setVisibility(View.VISIBLE);
                vh.date2Text.setVisibility(View.VISIBLE);
                vh.messageText.setVisibility(View.GONE);
                vh.dateText.setVisibility(View.GONE);
            }
        } else {
            if (item.level == 1) {
                vh.message2Text.setVisibility(View.VISIBLE);
                vh.messageText.setVisibility(View.GONE);
            }
            if (item.level != 1) {
                vh.message2Text.setVisibility(View.GONE);
                vh.messageText.setVisibility(View.VISIBLE);
            }
            vh.dateText.setVisibility(View.GONE);
            vh.date2Text.setVisibility(View.GONE);
        }

        // The last message always shows its date.
        if (position == getItemCount() - 1) {
            if (item.level != 1) {
                vh.message2Text.setVisibility(View.GONE);
                vh.date2Text.setVisibility(View.GONE);
                vh.messageText.setVisibility(View.VISIBLE);
                vh.dateText.setVisibility(View.VISIBLE);
            } else {
                vh.message2Text.setVisibility(View.VISIBLE);
                vh.date2Text.setVisibility(View.VISIBLE);
                vh.messageText.setVisibility(View.GONE);
                vh.dateText.setVisibility(View.GONE);
            }
        }

        // Four separate listener classes are attached, each given the adapter, the holder and the
        // position at bind time.
        vh.messageText.setOnClickListener(new CopyToClipboardListener(this, vh, position));
        vh.message2Text.setOnClickListener(new CopyTextClickListener(this, vh, position));
        vh.dateText.setOnClickListener(new ClipboardCopyClickListener(this, vh, position));
        vh.date2Text.setOnClickListener(new ClipboardCopyAltClickListener(this, vh, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public TextView message2Text;
        public TextView dateText;
        public TextView date2Text;

        public MessageViewHolder(View view) {
            super(view);
            messageText = (TextView) view.findViewById(R.id.message);
            message2Text = (TextView) view.findViewById(R.id.message2);
            dateText = (TextView) view.findViewById(R.id.message_date);
            date2Text = (TextView) view.findViewById(R.id.message2_date);
        }
    }

    /**
     * Static helper that shows a short "Copied" toast using the adapter's context.
     */
    public static void showCopiedToast(MessageListAdapter adapter) {
        Toast.makeText(adapter.context, "Copied", Toast.LENGTH_SHORT).show();
    }

    /**
     * Flips the flag of the record at position and calls notifyDataSetChanged, which rebinds every
     * row. With 5 items, flipping position 4 changes nothing visible, since the last-row rule
     * shows its date either way.
     */
    public static void toggleSelected(MessageListAdapter adapter, int position) {
        LogRecord item = adapter.items.get(position);
        if (item.flag) {
            adapter.items.get(position).flag = false;
        } else {
            adapter.items.get(position).flag = true;
        }
        adapter.notifyDataSetChanged();
    }
}
