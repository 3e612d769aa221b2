/*
 * Shows one row per CourseModule with the module's title. A module holding exactly one
 * DocumentFolder is opened directly from its arrow or title. Any other count, including zero, gets
 * a nested list backed by ApplicationDocumentAdapter. The listener fragment is passed on to the
 * click listeners and the child adapter, which call into it to open document details.
 */
package app.enrollment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ViewUtils;
import app.model.DocumentFolder;

import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.List;

public class CourseGroupAdapter extends RecyclerView.Adapter {

    public Context context;

    /**
     * Read by CourseClickListener as adapter.listener to open a document, and handed to each child
     * adapter.
     */
    public DocumentListFragment listener;

    public List<CourseModule> items;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.application_document_parent_cell, parent, false);
        return new ParentViewHolder(view);
    }

    public CourseGroupAdapter(List<CourseModule> items, DocumentListFragment listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParentViewHolder parentViewHolder = (ParentViewHolder) holder;

        // items is used as given; its size and order set the rows.
        CourseModule item = items.get(position);
        parentViewHolder.titleText.setText(item.title);
        List<DocumentFolder> children = new ArrayList<>();

        // The module's own list is passed on by reference to the listeners or the child adapter.
        children = item.documents;

        // A single document opens directly; several are listed in a nested list
        if (children.size() == 1) {
            parentViewHolder.arrowImage.setVisibility(View.VISIBLE);
            parentViewHolder.arrowImage.setOnClickListener(new OptionClickListener(this, item, children));
            parentViewHolder.titleText.setOnClickListener(new CourseClickListener(this, item, children));
            // Holders are recycled, so a holder that last showed a multi-document row would
            // otherwise keep its nested list.
            parentViewHolder.childRecyclerView.setAdapter(null);
        } else {
            parentViewHolder.arrowImage.setVisibility(View.GONE);
            // Clears a title listener left over from a single-document row that this recycled
            // holder may have shown.
            parentViewHolder.titleText.setOnClickListener(null);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            parentViewHolder.childRecyclerView.setLayoutManager(layoutManager);
            parentViewHolder.childRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            // A fresh child adapter is built on every bind, so the nested list always reflects
            // this module's documents.
            ApplicationDocumentAdapter childAdapter = new ApplicationDocumentAdapter(children, listener);
            parentViewHolder.childRecyclerView.setAdapter(childAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the title, nested list and arrow views once per holder so that each bind can reuse
     * them.
     */
    public class ParentViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView childRecyclerView;
        public ImageView arrowImage;

        public ParentViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.textView19);
            childRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerview);
            arrowImage = (ImageView) itemView.findViewById(R.id.arrow);
        }
    }
}
