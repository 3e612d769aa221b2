/*
 * Binds a list of LogRecord entries to message cells. Each cell has two text/date pairs, and only
 * one pair is shown at a time. A record with level 2 uses the second pair, and any other level
 * uses the first. The record's flag decides whether that side's date is shown, and the last row
 * always shows its date whatever the flag. toggleExpanded flips the flag and redraws the list, and
 * four click listeners get this adapter and the row position.
 */
package app.ui;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.LogRecord;
import app.util.ViewUtils;

import com.brilevo.empower.R;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps the list it is given, so changes made to it later appear once the adapter
     * is notified. getItemCount needs the list to be non-null.
     */
    public List<LogRecord> items;

    /**
     * Inverts the flag of the record at index i, so true becomes false and false becomes true.
     * notifyDataSetChanged rebinds every visible row rather than only row i. An index outside the
     * list throws from List.get.
     */
    public static void toggleExpanded(MessageAdapter messageAdapter, int i) {
        LogRecord logRecord;
        boolean expanded = true;
        if (messageAdapter.items.get(i).flag) {
            logRecord = messageAdapter.items.get(i);
            expanded = false;
        } else {
            logRecord = messageAdapter.items.get(i);
        }
        logRecord.flag = expanded;
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public MessageAdapter(List<LogRecord> list) {
        this.items = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewUtils.inflate(viewGroup, R.layout.message_cell, viewGroup, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder) holder;
        LogRecord logRecord = items.get(position);
        // Html.fromHtml parses the markup and toString keeps only its plain text. That text is
        // trimmed and put into both text views, so either side can be shown without binding again.
        String s = Html.fromHtml(logRecord.value).toString();
        Log.d("Original", logRecord.value);
        Log.d("Original Html", s);
        viewHolder.messageDate.setText(logRecord.tag);
        viewHolder.secondMessageDate.setText(logRecord.tag);
        String trim = s.trim();
        viewHolder.messageText.setText(trim);
        viewHolder.secondMessageText.setText(trim);
        viewHolder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        viewHolder.secondMessageText.setMovementMethod(LinkMovementMethod.getInstance());
        // When expanded, the side picked by level shows both its text and its date, and the other
        // side is hidden. For example, flag true with level 2 shows message2 and message2_date and
        // hides message and message_date.
        if (logRecord.flag) {
            if (logRecord.level != 2) {
                viewHolder.secondMessageText.setVisibility(View.GONE);
                viewHolder.secondMessageDate.setVisibility(View.GONE);
                viewHolder.messageText.setVisibility(View.VISIBLE);
                viewHolder.messageDate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.secondMessageText.setVisibility(View.VISIBLE);
                viewHolder.secondMessageDate.setVisibility(View.VISIBLE);
                viewHolder.messageText.setVisibility(View.GONE);
                viewHolder.messageDate.setVisibility(View.GONE);
            }
        } else {
            // When collapsed, only the picked side's text is shown and both dates are hidden.
            if (logRecord.level == 2) {
                viewHolder.secondMessageText.setVisibility(View.VISIBLE);
                viewHolder.messageText.setVisibility(View.GONE);
            } else {
                viewHolder.secondMessageText.setVisibility(View.GONE);
                viewHolder.messageText.setVisibility(View.VISIBLE);
            }
            viewHolder.messageDate.setVisibility(View.GONE);
            viewHolder.secondMessageDate.setVisibility(View.GONE);
        }
        // The last item always shows its date
        if (position == getItemCount() - 1) {
            // This runs after the flag branches and overrides them with the expanded layout. For
            // example, with 5 items the row at position 4 shows its date even when its flag is
            // false.
            if (logRecord.level == 2) {
                viewHolder.secondMessageText.setVisibility(View.VISIBLE);
                viewHolder.secondMessageDate.setVisibility(View.VISIBLE);
                viewHolder.messageText.setVisibility(View.GONE);
                viewHolder.messageDate.setVisibility(View.GONE);
            } else {
                viewHolder.secondMessageText.setVisibility(View.GONE);
                viewHolder.secondMessageDate.setVisibility(View.GONE);
                viewHolder.messageText.setVisibility(View.VISIBLE);
                viewHolder.messageDate.setVisibility(View.VISIBLE);
            }
        }
        // Each listener captures the position as it is bound now. Because toggleExpanded rebinds
        // all rows, the captured positions are refreshed on every redraw.
        viewHolder.messageText.setOnClickListener(new PositionClickListener2(this, position));
        viewHolder.secondMessageText.setOnClickListener(new ItemActionClickListener(this, position));
        viewHolder.messageDate.setOnClickListener(new ItemClickListener2(this, position));
        viewHolder.secondMessageDate.setOnClickListener(new ItemClickListener3(this, position));
    }

    /**
     * Looks up the two text/date pairs of message_cell once per cell, so binding does not search
     * the view tree again.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public TextView secondMessageText;
        public TextView messageDate;
        public TextView secondMessageDate;

        public MessageViewHolder(View view) {
            super(view);
            this.messageText = (TextView) view.findViewById(R.id.message);
            this.secondMessageText = (TextView) view.findViewById(R.id.message2);
            this.messageDate = (TextView) view.findViewById(R.id.message_date);
            this.secondMessageDate = (TextView) view.findViewById(R.id.message2_date);
        }
    }
}
