/*
 * RecyclerView adapter that shows InfoItem entries in document_cell rows, one row per list
 * element, each with a title and an optional detail link. The adapter holds the caller's list by
 * reference, so changes to that list show up only after the adapter is notified.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import com.brilevo.empower.R;

import java.util.List;

public class DocumentCellAdapter extends RecyclerView.Adapter {

    public List<InfoItem> documents;
    public Context context;

    /**
     * Caches one row's views: the title comes from the view with id checkbox and the detail from
     * textView14.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView detailText;

        public DocumentViewHolder(View v_) {
            super(v_);
            titleText = (TextView) v_.findViewById(R.id.checkbox);
            detailText = (TextView) v_.findViewById(R.id.textView14);
        }
    }

    public DocumentCellAdapter(List<InfoItem> docs_, Context c_) {
        documents = docs_;
        context = c_;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = ViewUtils.inflate(parent, R.layout.document_cell, parent, false);
        return new DocumentViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        DocumentViewHolder h_ = (DocumentViewHolder) holder;
        // RecyclerView passes an index below getItemCount, which is the current list size.
        InfoItem doc = documents.get(index);
        h_.titleText.setText(doc.title);
        String url = doc.detail;
        // An empty detail hides the view completely. The VISIBLE branch is needed because recycled
        // rows may arrive hidden from an earlier empty item. A null detail would throw here.
        if (url.equals("")) {
            h_.detailText.setVisibility(View.GONE);
        } else {
            h_.detailText.setVisibility(View.VISIBLE);
            h_.detailText.setText(url);
        }
        // The listener is set even when the view is hidden. It receives this adapter and the
        // detail string for the current item, replacing any listener left by a recycled row.
        h_.detailText.setOnClickListener(new DocumentLinkListener(this, url));
    }



    @Override
    public int getItemCount() {
        return documents.size();
    }



}
