/*
 * Binds each EnrollmentDocument to an enrollment_doc_cell row and picks its icons from the
 * uploaded flag. Each of the three tappable views gets its own listener object that carries the
 * row position and reaches the fragment through the adapter's listener field. The items list is
 * stored as passed in, and both binding and getItemCount read it directly.
 */
package app.ui;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.enrollment.EnrollmentDocsFragment;
import app.model.EnrollmentDocument;
import app.util.ViewUtils;

/**
 * Lists EnrollmentDocument documents. Row taps go to the owning fragment, and each item's message is
 * shown as rich text with clickable links.
 */
public class EnrollmentDocAdapter extends RecyclerView.Adapter {
    /**
     * Holds the four views of one row, looked up once per inflated cell so that rebinding does not
     * search the layout again.
     */
    public class EnrollmentDocViewHolder extends RecyclerView.ViewHolder {
        public TextView checkboxView;
        public TextView descriptionView;
        public ImageView editView;
        public ImageView iconView;

        public EnrollmentDocViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.checkboxView = (TextView) view.findViewById(R.id.checkbox);
            this.editView = (ImageView) view.findViewById(R.id.edit);
            this.descriptionView = (TextView) view.findViewById(R.id.description);
        }
    }

    /**
     * Fragment that receives row actions; the click listeners read it through this field at click
     * time.
     */
    public EnrollmentDocsFragment listener;
    public List<EnrollmentDocument> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new EnrollmentDocViewHolder(ViewUtils.inflate(viewGroup, R.layout.enrollment_doc_cell, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        EnrollmentDocViewHolder enrollmentDocViewHolder = (EnrollmentDocViewHolder) viewHolder;
        EnrollmentDocument document = this.items.get(i);
        enrollmentDocViewHolder.checkboxView.setText(document.name);
        // An uploaded document shows a checked icon with a document icon on its edit button; one
        // not yet uploaded shows an unchecked icon with a camera icon.
        if (document.uploaded) {
            enrollmentDocViewHolder.iconView.setImageResource(R.drawable.checked_new);
            enrollmentDocViewHolder.editView.setImageResource(R.drawable.document_icon);
        } else {
            enrollmentDocViewHolder.iconView.setImageResource(R.drawable.unchecklist_new);
            enrollmentDocViewHolder.editView.setImageResource(R.drawable.camera_icon);
        }
        // Listeners are replaced on every bind, so a recycled row never keeps the position of the
        // item it showed before.
        enrollmentDocViewHolder.editView.setOnClickListener(new ScheduleItemClickListener(this, i));
        enrollmentDocViewHolder.checkboxView.setOnClickListener(new ItemClickListener(this, i));
        enrollmentDocViewHolder.iconView.setOnClickListener(new DocCheckboxClickListener(this, i));
        // The description is parsed as HTML, and LinkMovementMethod makes the links in it respond
        // to taps instead of only being drawn.
        Spanned t = androidx.core.text.HtmlCompat.fromHtml(document.description, 0);
        enrollmentDocViewHolder.descriptionView.setText(t);
        enrollmentDocViewHolder.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public EnrollmentDocAdapter(List<EnrollmentDocument> list, EnrollmentDocsFragment enrollmentDocsFragment) {
        this.items = list;
        this.listener = enrollmentDocsFragment;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
