/*
 * RecyclerView adapter that shows BookRecord entries as rows from the student_iteam_view layout,
 * each with a name text and a circular image. Binding puts author and publisher, joined by a
 * space, into the name view through ViewUtils.appendAndSetText. It loads the row image with Glide
 * using the record's isbn value as the source.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.ApplicationController;
import com.brilevo.empower.R;
import de.hdodenhof.circleimageview.CircleImageView;

import app.model.BookRecord;
import app.util.ViewUtils;

import java.util.List;

public class ParentThreadAdapter extends RecyclerView.Adapter {

    public List<BookRecord> students;
    public Context context;

    public ParentThreadAdapter(List<BookRecord> students, Context context){
        this.students = students;
        this.context = context;
    }

    /**
     * Holds the name text and circular image of one row, looked up once when the row is inflated.
     */
    public class StudentViewHolder extends RecyclerView.ViewHolder{

        public TextView nameView;
        public CircleImageView imageView;

        public StudentViewHolder(@NonNull View v) {
            super(v);

            nameView = v.findViewById(R.id.name);
            imageView = v.findViewById(R.id.image);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = ViewUtils.inflate(parent, R.layout.student_iteam_view, parent, false);
        return new StudentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        StudentViewHolder myViewHolder = (StudentViewHolder) holder;

        BookRecord currentStudent = students.get(position);
        // The builder holds the author plus a space. The publisher and the target view are passed
        // to appendAndSetText.
        ViewUtils.appendAndSetText(new StringBuilder().append(currentStudent.author).append(" "),currentStudent.publisher, myViewHolder.nameView);
        // The row image is loaded from the isbn field.
        com.bumptech.glide.Glide.with(context).load(currentStudent.isbn).into(myViewHolder.imageView);


        ApplicationController applicationController = (ApplicationController) context.getApplicationContext();
        // Both listeners are empty lambdas, so tapping the image or the name does nothing, though
        // setting a listener still makes those views clickable.
        myViewHolder.imageView.setOnClickListener(v -> {
        });
        myViewHolder.nameView.setOnClickListener(v -> {
        });
    }

    @Override
    public int getItemCount() {
        return students.size();
    }
}
