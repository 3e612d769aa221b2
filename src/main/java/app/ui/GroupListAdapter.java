/*
 * Binds each GroupMessagesEntry to a student_parent_view row: its group name, a member count, a
 * green color swatch, a horizontal strip of member images and three click targets. The strip gets
 * its own GroupMembersAdapter, built from at most the first four members plus a count entry for
 * large groups. Each of the three listeners is built with this adapter and the entry.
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

import app.calendar.util.ItemSpacingDecoration;
import app.util.ViewUtils;
import com.brilevo.empower.R;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<GroupMessagesEntry> groups;
    public ParentMessagesFragment helper;

    public GroupListAdapter(Context context, List<GroupMessagesEntry> groups, ParentMessagesFragment helper) {
        this.context = context;
        this.groups = groups;
        this.helper = helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflate(parent, R.layout.student_parent_view, parent, false);
        return new GroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder)holder;

        GroupMessagesEntry entry = this.groups.get(position);
        // A null entry leaves the recycled row with the text and listeners from its last binding.
        if (entry != null) {
            List<GroupMember> members = entry.members;
            groupHolder.groupName.setText(entry.name);
            groupHolder.groupName.setOnClickListener(new GroupMessagesClickListener(this, entry));
            groupHolder.forwardIcon.setOnClickListener(new GroupMessageClickListener(this, entry));
            // noOfGroups is hidden in the holder constructor and never shown again, so this count
            // is set but not displayed.
            groupHolder.noOfGroups.setText(ViewUtils.newBuilder("").append(members.size()).toString());
            // setBackgroundTintList exists only from API 21, so older devices keep the layout's
            // own background.
            if (Build.VERSION.SDK_INT >= 21) {
                int color = this.context.getResources().getColor(R.color.green);
                groupHolder.colorView.setBackgroundTintList(ColorStateList.valueOf(color));
            }
            List<GroupMember> members2 = new ArrayList<>();
            int len = members.size();
            // The loop walks every member but keeps only indices 0 to 3.
            for (int i = 0; i < len; i++) {
                if (i < 4) {
                    members2.add(members.get(i));
                }
            }
            // Example: with 10 members the strip holds members 0 to 3 plus an entry whose image is
            // "6". With 5 to 7 members only the first four show and no count entry is added.
            if (len > 7) {
                int size = members.size() - 4;
                GroupMember member = new GroupMember();
                // The hidden count is stored as text in image; GroupMembersAdapter shows any
                // all-digit image as a number instead of loading it.
                member.image = String.valueOf(size);
                members2.add(member);
            }
            GroupMembersAdapter adapter = new GroupMembersAdapter(this.context, members2);
            // Orientation 0 is horizontal, and the layout is not reversed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, 0, false);
            // Rows are recycled, so the spacing decoration is added only once per list; without
            // this check the gaps would stack on each rebind.
            if (groupHolder.membersList.getItemDecorationCount() == 0) {
                groupHolder.membersList.addItemDecoration(new ItemSpacingDecoration());
            }
            groupHolder.membersList.setHasFixedSize(true);
            groupHolder.membersList.setLayoutManager(layoutManager);
            groupHolder.membersList.setAdapter(adapter);
            groupHolder.fullView.setOnClickListener(new GroupMessageSecondClickListener(this, entry));
        }
    }

    @Override
    public int getItemCount() {
        return this.groups.size();
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupName;
        public TextView noOfGroups;
        public View colorView;
        public RecyclerView membersList;
        public ImageView forwardIcon;
        public View fullView;

        public GroupViewHolder(View view) {
            super(view);
            this.groupName = (TextView) view.findViewById(R.id.groupName);
            this.noOfGroups = (TextView) view.findViewById(R.id.noOfGroups);
            this.colorView = view.findViewById(R.id.colorView);
            this.membersList = (RecyclerView) view.findViewById(R.id.dataList);
            this.noOfGroups.setVisibility(View.GONE);
            this.forwardIcon = (ImageView) view.findViewById(R.id.forward);
            this.fullView = view.findViewById(R.id.view_full);
        }
    }
}
