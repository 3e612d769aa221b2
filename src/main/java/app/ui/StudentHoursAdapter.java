package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.List;

import app.model.HoursEntry;
import app.util.ViewUtils;

/**
 * Lists HoursEntry rows. Each row shows start and end time and date, parsed from the
 * space-separated startDateTime and endDateTime strings.
 */
public class StudentHoursAdapter extends RecyclerView.Adapter {
  public List<HoursEntry> cells;
  public Context context;

  public StudentHoursAdapter(List<HoursEntry> cells, Context context) {
    this.cells = cells;
    this.context = context;
  }

  @Override @NonNull public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
      int viewType) {
    int layout = R.layout.hours_cell_new;
    View v = ViewUtils.inflate(parent, layout, parent, false);
    return new CellHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    CellHolder cellHolder = (CellHolder) holder;
    HoursEntry setting = cells.get(position);
    // approvalStatus picks the status icon: -1 gives cancel_ic, 0 the yellow check, and any other value the
    // plain check.
    if (setting.approvalStatus == -1) {
      cellHolder.logo.setImageResource(R.drawable.cancel_ic);
    } else if (setting.approvalStatus == 0) {
      cellHolder.logo.setImageResource(R.drawable.ic_checked_yellow);
    } else {
      cellHolder.logo.setImageResource(R.drawable.ic_checked);
    }
    // startDateTime and endDateTime must each split into at least five space-separated fields, or indexing throws
    // ArrayIndexOutOfBoundsException. Field 2 is never read.
    String[] starts = setting.startDateTime.split(" ");
    String[] ends = setting.endDateTime.split(" ");
    // Time uses fields 3 and 4. Each part is handed to ViewUtils.appendAndSetText together with its
    // target view.
    StringBuilder starttime = new StringBuilder().append(starts[3]).append(" ");
    String startfirst = starts[4];
    ViewUtils.appendAndSetText(starttime, startfirst, cellHolder.startTime);
    // Date uses field 1 without its last character, then field 0. For example, "15," becomes "15";
    // an empty field 1 would throw StringIndexOutOfBoundsException.
    StringBuilder startdate =
        new StringBuilder().append(starts[1].substring(0, starts[1].length() - 1)).append(" ");
    String startsecond = starts[0];
    ViewUtils.appendAndSetText(startdate, startsecond, cellHolder.startDate);
    StringBuilder endtime = new StringBuilder().append(ends[3]).append(" ");
    String endfirst = ends[4];
    ViewUtils.appendAndSetText(endtime, endfirst, cellHolder.endTime);
    StringBuilder enddate =
        new StringBuilder().append(ends[1].substring(0, ends[1].length() - 1)).append(" ");
    String endsecond = ends[0];
    ViewUtils.appendAndSetText(enddate, endsecond, cellHolder.endDate);

    // Listeners keep the position as bound, so the list must be rebound after rows change for them
    // to reach the right row.
    cellHolder.editButton.setOnClickListener(new HoursLogoutClickListener(this, position));
    cellHolder.deleteButton.setOnClickListener(new HoursPopupClickListener(this, position));

    cellHolder.arrow.setOnClickListener(new ToggleSecureListener(this, setting, position));
    // expanded hides the icon and the start column and drops the row weight from 10 to 5. The cast
    // requires main_layout's parent to be a LinearLayout.
    if (!setting.expanded) {
      cellHolder.logo.setVisibility(View.VISIBLE);
      cellHolder.startLayout.setVisibility(View.VISIBLE);
      LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) cellHolder.layout.getLayoutParams();
      llp.weight = 10;
    } else {
      cellHolder.logo.setVisibility(View.GONE);
      cellHolder.startLayout.setVisibility(View.GONE);
      LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) cellHolder.layout.getLayoutParams();
      llp.weight = 5;
    }
  }

  @Override public int getItemCount() {
    return cells.size();
  }

  /**
   * Holds views from hours_cell_new. Any id missing from that layout leaves its field null.
   */
  public class CellHolder extends RecyclerView.ViewHolder {
    public TextView endTime, endDate;
    public ConstraintLayout layout;
    public LinearLayout startLayout;
    public ImageView logo, arrow;
    public TextView editButton, deleteButton;
    public TextView startDate;
    public TextView startTime;

    public CellHolder(@NonNull View v) {
      super(v);
      layout = v.findViewById(R.id.main_layout);
      logo = v.findViewById(R.id.logo);
      startLayout = v.findViewById(R.id.startlayout);
      startTime = v.findViewById(R.id.starttime);
      startDate = v.findViewById(R.id.startdate);
      endTime = v.findViewById(R.id.endtime);
      endDate = v.findViewById(R.id.enddate);
      arrow = v.findViewById(R.id.arrow);
      editButton = v.findViewById(R.id.edit);
      deleteButton = v.findViewById(R.id.delete);
    }
  }
}
