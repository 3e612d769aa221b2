/*
 * Lists students as rows, each with a name and a round image taken from a BookRecord in the given
 * list. The image is loaded with Glide from the record's isbn field. Taps on the image and on the
 * name go to two separate listener classes. Each listener gets the adapter, the holder, the
 * ApplicationController and the row position.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.model.BookRecord;
import app.util.ViewUtils;

public class StudentListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<BookRecord> students;

    public class StudentViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public CircleImageView imageView;

        public StudentViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.imageView = (CircleImageView) view.findViewById(R.id.image);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new StudentViewHolder(ViewUtils.inflate(viewGroup, R.layout.student_iteam_view, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        StudentViewHolder studentViewHolder = (StudentViewHolder) viewHolder;
        BookRecord studentMessageItem = this.students.get(i);
        TextView textView = studentViewHolder.nameView;
        // The name text is built from author, a space and publisher through
        // ViewUtils.appendAndSetText.
        ViewUtils.appendAndSetText(new StringBuilder().append(studentMessageItem.author).append(" "), studentMessageItem.publisher, textView);

        // Glide.with(context) ties the request to that context's lifecycle, and loading into a
        // recycled ImageView replaces its earlier request.
        com.bumptech.glide.Glide.with(this.context).load(studentMessageItem.isbn).into(studentViewHolder.imageView);
        // The application context is cast to ApplicationController, so the given context must
        // belong to an application of that class. It is fetched on every bind and handed to both
        // listeners.
        ApplicationController applicationController = (ApplicationController) this.context.getApplicationContext();
        studentViewHolder.imageView.setOnClickListener(new CoachMessagesClickListener(this, studentViewHolder, applicationController, i));
        studentViewHolder.nameView.setOnClickListener(new CoachMessagesClickListener2(this, studentViewHolder, applicationController, i));

    }

    public StudentListAdapter(List<BookRecord> list, Context context2) {
        this.students = list;
        this.context = context2;
    }

    @Override
    public int getItemCount() {
        return this.students.size();
    }
}
