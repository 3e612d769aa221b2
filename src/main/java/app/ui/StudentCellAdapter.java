/*
 * Binds each BookRecord to a student_cell row. The row shows a text line from author and
 * publisher, a description from language with its HTML markup stripped, an image loaded from isbn,
 * and a count from pages that is hidden when zero. Each bind attaches five click listeners built
 * with this adapter, the holder, the ApplicationController and the position. Each new holder hides
 * the motivation icon unless the motivation preference is true.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.BookRecord;
import app.util.ViewUtils;
import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.R;

import java.util.List;

public class StudentCellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<BookRecord> students;
    public Context context;

    public StudentCellAdapter(List<BookRecord> students, Context context) {
        this.students = students;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.student_cell, parent, false);
        return new StudentCellHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StudentCellHolder studentHolder = (StudentCellHolder)holder;

        BookRecord record = this.students.get(position);
        // dateView shows the author, a space and then the publisher, joined by
        // ViewUtils.appendAndSetText.
        ViewUtils.appendAndSetText(new StringBuilder().append(record.author).append(" "), record.publisher, studentHolder.dateView);
        // Html.fromHtml parses language as HTML and toString drops the markup, so "<b>French</b>"
        // shows as French.
        studentHolder.descriptionView.setText(Html.fromHtml(record.language).toString());
        com.bumptech.glide.Glide.with(context).load(record.isbn).into(studentHolder.checkImage);
        // A zero count is hidden, but "0" is still set so a recycled view does not keep an older
        // number.
        if (record.pages == 0) {
            studentHolder.amountView.setText("0");
            studentHolder.amountView.setVisibility(View.GONE);
        } else {
            // Example: pages 12 shows "12" and makes the view visible again after a recycled zero
            // row hid it.
            studentHolder.amountView.setText(String.valueOf(record.pages));
            studentHolder.amountView.setVisibility(View.VISIBLE);
        }
        // The cast requires the application class to be ApplicationController; any other
        // application type throws ClassCastException here.
        ApplicationController applicationController = (ApplicationController)this.context.getApplicationContext();

        // Each listener keeps the position from bind time, so inserting or removing items without
        // a rebind leaves listeners pointing at the old index.
        studentHolder.amountView.setOnClickListener(new CategoryItemClickListener(this, studentHolder, applicationController, position));
        studentHolder.checkImage.setOnClickListener(new CoachMessageClickListener(this, studentHolder, applicationController, position));
        studentHolder.dateView.setOnClickListener(new CoachMessagesOpenListener(this, studentHolder, applicationController, position));
        studentHolder.descriptionView.setOnClickListener(new CoachMessagesLaunchListener(this, studentHolder, applicationController, position));
        studentHolder.motivationIcon.setOnClickListener(new MotivationOpenListener(this, studentHolder, applicationController, position));
    }

    @Override
    public int getItemCount() {
        return this.students.size();
    }

    public class StudentCellHolder extends RecyclerView.ViewHolder {
        public TextView dateView;
        public ImageView checkImage;
        public TextView descriptionView;
        public TextView amountView;
        public ImageView motivationIcon;

        public StudentCellHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.textView11);
            checkImage = (ImageView) view.findViewById(R.id.checkbox);
            descriptionView = (TextView) view.findViewById(R.id.textView14);
            amountView = (TextView) view.findViewById(R.id.textView10);
            motivationIcon = (ImageView) view.findViewById(R.id.motivation);
            // Each new holder loads the LoginPreferences file again into the shared
            // PreferenceStore.prefs field.
            PreferenceStore.prefs = StudentCellAdapter.this.context.getSharedPreferences("LoginPreferences", Context.MODE_PRIVATE);
            // The flag defaults to false, so a missing key also hides the icon.
            boolean shouldShow = PreferenceStore.prefs.getBoolean("motivation", false);
            // The icon is only ever hidden, and the check runs once per holder rather than on each
            // bind, so a changed preference reaches only newly created holders.
            if (!shouldShow) {
                motivationIcon.setVisibility(View.GONE);
            }
        }
    }
}
