/*
 * Binds a list of document folders into recycler rows. Each row shows the folder's name as its
 * title and its description with HTML markup reduced to plain text. Clicking anywhere in the row
 * goes to a listener built from this adapter and that folder.
 */
package app.enrollment;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import app.model.DocumentFolder;

import app.util.ViewUtils;

import java.util.List;

/**
 * Lists a module's documents, showing each entry's name as the title and its description as the
 * description.
 */
public class ApplicationDocumentAdapter extends RecyclerView.Adapter {

    public List<DocumentFolder> items;
    public DocumentListFragment listener;

    /**
     * Keeps the caller's list itself, not a copy, so the row count and every bind read its current
     * contents.
     */
    public ApplicationDocumentAdapter(List<DocumentFolder> items, DocumentListFragment listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View result = ViewUtils.inflate(parent, R.layout.application_document_cell, parent, false);
        return new ApplicationDocumentViewHolder(result);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApplicationDocumentViewHolder adholder = (ApplicationDocumentViewHolder) holder;

        DocumentFolder item = items.get(position);
        adholder.titleView.setText(item.name);
        // fromHtml parses the markup and toString drops its styling spans, so tags vanish and
        // entities are decoded.
        adholder.descriptionView.setText(Html.fromHtml(item.description).toString());

        // A new listener is made on every bind, so a recycled row never keeps the folder it showed
        // before.
        adholder.completeCell.setOnClickListener(new DocumentClickListener(this, item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ApplicationDocumentViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout completeCell;
        public TextView titleView;
        public TextView descriptionView;

        public ApplicationDocumentViewHolder(View itemView) {
            super(itemView);
            this.completeCell = (ConstraintLayout) itemView.findViewById(R.id.complete_cell);
            this.titleView = (TextView) itemView.findViewById(R.id.textView11);
            this.descriptionView = (TextView) itemView.findViewById(R.id.description);

        }
    }
}
