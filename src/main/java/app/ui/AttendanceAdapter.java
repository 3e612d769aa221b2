package app.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brilevo.empower.R;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.enrollment.AttendanceFragment;
import app.model.AttendanceEntry;

/**
 * Binds AttendanceEntry rows to attendance cells. Each cell shows the name, an avatar and a status
 * spinner.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.AttendanceViewHolder> {

    public List<AttendanceEntry> items;
    public AttendanceFragment fragment;
    public Context context;

    public AttendanceAdapter(List<AttendanceEntry> items, AttendanceFragment fragment, Context context) {
        this.items = items;
        this.fragment = fragment;
        this.context = context;
    }


    @NonNull
    @Override
    public AttendanceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_individual_cell, parent, false);
        return new AttendanceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AttendanceViewHolder holder, int position) {
        final AttendanceEntry item = items.get(position);
        holder.label.setText(item.firstName + " " + item.lastName);
        // attendanceValue is used as the spinner index, so it must stay within 0..2 (0 Absent, 1 Partial,
        // 2 Present).
        final int defaultValue = item.attendanceValue;
        holder.statusSpinner.setSelection(defaultValue, false);
        Log.d("Attendance", "Default" + defaultValue);
        // A new listener is set on every bind because holders are recycled. It carries the current
        // item, its position and its starting selection.
        holder.statusSpinner.setOnItemSelectedListener(new AttendanceSpinnerListener(this,defaultValue,position,item));


        // Loading through the fragment ties each image request to that fragment's lifecycle.
        // The AttendanceEntry constructor puts the image URL in title (url holds app_user_id).
        Glide.with(fragment)
                .load(item.imageUrl)
                .into(holder.avatar);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class, because it needs the adapter's context to build the spinner adapter.
     */
    public class AttendanceViewHolder extends RecyclerView.ViewHolder {

        public TextView label;
        public CircleImageView avatar;
        public Spinner statusSpinner;


        public AttendanceViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.checkbox);
            avatar = itemView.findViewById(R.id.icon);
            statusSpinner = itemView.findViewById(R.id.edit);
            // The order here sets the index meaning of attendanceValue. Reordering changes which status
            // each stored value shows.
            List<String> optionsArray = new ArrayList<>();
            optionsArray.add("Absent");
            optionsArray.add("Partial");
            optionsArray.add("Present");
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context,android.R.layout.simple_spinner_item, optionsArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            statusSpinner.setAdapter(adapter);

        }
    }
}
