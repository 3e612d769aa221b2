/*
 * RecyclerView adapter for group rows: each row shows a group name, a green color tab and a nested
 * horizontal list of member cells built by GroupMembersAdapter. Binding copies at most the first
 * four members into a new list and, for groups of more than seven, adds one placeholder member
 * holding the count of members not listed. Clicks on the name, the forward icon and the whole row
 * each get their own listener bound to the row's GroupMessagesEntry.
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

public class StudentParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, for the nested adapter and for its layout manager.
     */
    public Context context;
    public List<GroupMessagesEntry> items;

    public class ParentGroupHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;
        public View colorView;
        /**
         * Nested list of member cells; it gets a fresh adapter and layout manager on every bind.
         */
        public RecyclerView groupList;
        public ImageView forwardIcon;
        public View fullView;

        public ParentGroupHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.groupName);
            this.countView = (TextView) view.findViewById(R.id.noOfGroups);
            this.colorView = view.findViewById(R.id.colorView);
            this.groupList = (RecyclerView) view.findViewById(R.id.dataList);
            // 8 is View.GONE, so the member count that onBindViewHolder writes into this view stays hidden.
            this.countView.setVisibility(View.GONE);
            this.forwardIcon = (ImageView)view.findViewById(R.id.forward);
            this.fullView = view.findViewById(R.id.view_full);
        }
    }

    // Number of items in the list
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    // Binds the item at the given position to its holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ParentGroupHolder groupHolder = (ParentGroupHolder)holder;
        GroupMessagesEntry entry = this.items.get(position);
        // A null entry is skipped, so the recycled holder keeps whatever the previous bind set.
        if(entry != null) {
            List<GroupMember> members = entry.members;
            groupHolder.titleView.setText(entry.name);
            // The title and the forward icon use different listener classes, each given this
            // adapter and the entry.
            groupHolder.titleView.setOnClickListener(new GroupMessagingClickListener(this,entry));
            groupHolder.forwardIcon.setOnClickListener(new GroupMessageItemClickListener(this,entry));
            groupHolder.countView.setText(ViewUtils.newBuilder("").append(members.size()).toString());
            // setBackgroundTintList exists only from API 21, so older devices keep the view's own
            // background.
            if(Build.VERSION.SDK_INT >= 21) {
                groupHolder.colorView.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.green)));
            }
            ArrayList<GroupMember> tempMembers = new ArrayList<>();
            int count = members.size();

            // The loop visits every member but keeps only indexes 0 to 3.
            for(int index = 0; index < count; ++index) {
                if(index < 4) {
                    tempMembers.add(members.get(index));
                }
            }

            // Extra cell showing how many members are not listed
            if(count > 7) {
                // With 10 members, four are listed and more is 10 - 4 = 6. With 5 to 7 members,
                // only four are shown and no placeholder is added.
                int more = members.size() - 4;
                // The placeholder GroupMember carries only the count, in image.
                GroupMember member = new GroupMember();
                member.image = String.valueOf(more);
                tempMembers.add(member);
            }

            GroupMembersAdapter groupAdapter = new GroupMembersAdapter(this.context, tempMembers);
            // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false means the order is not
            // reversed.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, 0, false);
            // Holders are recycled, so the spacing decoration is added only once; adding it on
            // every bind would stack the spacing.
            if(groupHolder.groupList.getItemDecorationCount() == 0) {
                groupHolder.groupList.addItemDecoration(new ItemSpacingDecoration());
            }
            // Tells RecyclerView that changes to the nested adapter's content do not change the
            // nested list's own size.
            groupHolder.groupList.setHasFixedSize(true);
            groupHolder.groupList.setLayoutManager(layoutManager);
            groupHolder.groupList.setAdapter(groupAdapter);
            // The whole-row listener is set last, alongside the separate title and icon listeners.
            groupHolder.fullView.setOnClickListener(new GroupMessageRowClickListener(this, entry));
        }
    }

    // Creates the holder for a new cell
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View adapter = ViewUtils.inflate(viewGroup, R.layout.student_parent_view,
                viewGroup, false);
        return new ParentGroupHolder(adapter);
    }

    public StudentParentAdapter(Context context, List<GroupMessagesEntry> items) {
        this.context = context;
        this.items = items;
    }
}
