/*
 * Shows message groups as rows. Each row has a name, a color tag for three fixed group names and a
 * horizontal strip of member previews drawn by GroupMembersAdapter. Taps on the name go to
 * CoachGroupClickListener and taps on the forward arrow go to GroupOpenClickListener, and both get
 * the adapter and the group entry. The member count text is set, but its view is hidden in every
 * row.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.List;

import app.calendar.util.ItemSpacingDecoration;
import app.util.ViewUtils;

public class GroupAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<GroupMessagesEntry> groups;

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public View colorView;
        public TextView countView;
        public RecyclerView recyclerView;
        public TextView nameView;
        public ImageView forwardView;

        public GroupViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.groupName);
            countView = (TextView) view.findViewById(R.id.noOfGroups);
            colorView = view.findViewById(R.id.colorView);
            recyclerView = (RecyclerView) view.findViewById(R.id.dataList);
            countView.setVisibility(View.GONE);
            forwardView = (ImageView) view.findViewById(R.id.forward);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows get a minimum width of half the parent's measured width; for example, a 1080-pixel
        // list gives 540. Before the parent has been measured this value is 0.
        View m = ViewUtils.inflate(viewGroup, R.layout.student_parent_view, viewGroup, false);
        int measuredWidth = viewGroup.getMeasuredWidth();
        measuredWidth = measuredWidth / 2;

        viewGroup.getMeasuredHeight();

        m.setMinimumWidth(measuredWidth);
        return new GroupViewHolder(m);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) viewHolder;
        GroupMessagesEntry entry = this.groups.get(i);
        // A null entry is skipped, and its row is not rebound.
        if (entry != null) {
            List<GroupMember> list = entry.members;
            groupViewHolder.nameView.setText(entry.name);
            groupViewHolder.nameView.setOnClickListener(new CoachGroupClickListener(this, entry));

            groupViewHolder.forwardView.setOnClickListener(new GroupOpenClickListener(this, entry));

            groupViewHolder.countView.setText(ViewUtils.newBuilder("").append(list.size()).toString());

            // setBackgroundTintList needs API 21. On older devices, and for any name that does not
            // match one of the three exactly, the color view keeps its layout background.
            if (Build.VERSION.SDK_INT >= 21) {

                if (entry.name.equals("All Students")) {

                    groupViewHolder.colorView.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.green)));
                } else if (entry.name.equals("All Parents")) {

                    groupViewHolder.colorView.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.blue)));

                } else if (entry.name.equals("All Parents and Students")) {

                    groupViewHolder.colorView.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.red)));
                }

            }

            // The strip shows at most the first four members. Above seven members, an extra
            // GroupMember is added whose image field holds the remaining count; for example, ten
            // members give four previews plus a "6" entry. With five to seven members, four
            // previews show and no count entry is added.
            ArrayList<GroupMember> arrayList = new ArrayList<>();
            int size = list.size();
            for (int i2 = 0; i2 < size; i2++) {
                if (i2 < 4) {
                    arrayList.add(list.get(i2));
                }
            }
            if (size > 7) {
                int size2 = list.size() - 4;
                GroupMember groupMember = new GroupMember();
                groupMember.image = String.valueOf(size2);
                arrayList.add(groupMember);
            }
            // A new inner adapter and a new layout manager (orientation 0, horizontal) are made on
            // every bind. The spacing decoration is added only when none exists, because
            // decorations pile up on a reused RecyclerView.
            GroupMembersAdapter groupMembersAdapter = new GroupMembersAdapter(this.context, arrayList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, 0, false);
            if (groupViewHolder.recyclerView.getItemDecorationCount() == 0) {
                groupViewHolder.recyclerView.addItemDecoration(new ItemSpacingDecoration());
            }
            groupViewHolder.recyclerView.setHasFixedSize(true);
            groupViewHolder.recyclerView.setLayoutManager(linearLayoutManager);
            groupViewHolder.recyclerView.setAdapter(groupMembersAdapter);
        }
    }

    public GroupAdapter(Context context2, List<GroupMessagesEntry> list) {
        this.context = context2;
        this.groups = list;
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }
}
