/*
 * Binds each ApplicationStep in the list to an inflated application_link_cell row, showing its
 * label in one TextView with a leading icon chosen by the step's done flag.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.enrollment.EnrollmentDashboardFragment;
import app.model.ApplicationStep;
import app.util.ViewUtils;
import com.brilevo.empower.R;

import java.util.List;

/**
 * Lists ApplicationStep labels with a checked or unchecked icon. The fragment argument is not kept.
 */
public class ApplicationLinkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference and read directly by getItemCount and onBindViewHolder, so
     * changes show only after the adapter is notified.
     */
    public List<ApplicationStep> links;

    public ApplicationLinkAdapter(List<ApplicationStep> links, EnrollmentDashboardFragment parent) {
        this.links = links;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.application_link_cell, parent, false);
        return new ApplicationLinkHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ApplicationLinkHolder linkHolder = (ApplicationLinkHolder)holder;
        ApplicationStep link = this.links.get(position);
        linkHolder.linkText.setText(link.label);
        // The done flag picks the icon.
        int resId = link.done ? R.drawable.checklist_new : R.drawable.unchecklist_new;
        // The icon goes in the left drawable slot; the zeros leave the top, right and bottom slots
        // empty.
        linkHolder.linkText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    @Override
    public int getItemCount() {
        return this.links.size();
    }

    public class ApplicationLinkHolder extends RecyclerView.ViewHolder {
        public TextView linkText;

        public ApplicationLinkHolder(View view) {
            super(view);
            // The row's TextView has the id checkbox and shows both the label and the icon.
            linkText = (TextView)view.findViewById(R.id.checkbox);
        }
    }
}
